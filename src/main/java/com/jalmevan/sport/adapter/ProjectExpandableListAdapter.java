/*
 * Backs an ExpandableListView with one group per JSON object and no children. getGroupCount
 * follows the list size and getChildrenCount is zero, so getGroupView is the only method that
 * builds a view. It inflates item_project_list_group when no recycled view is given, writes the
 * fixed label "1" and picks the arrow drawable from the expanded state. The other lookups return
 * null or zero, and children are never selectable.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.R;

import java.util.List;

public class ProjectExpandableListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<JSONObject> projectArr;
    private LayoutInflater inflater;

    public ProjectExpandableListAdapter(Context context, List<JSONObject> projectArr) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.projectArr = projectArr;
    }

    @Override
    public int getGroupCount() {
        return this.projectArr.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has zero children, so expanding a group only flips its arrow.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // All ids are 0, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_project_list_group, null);
        }

        // A new holder is made on each call instead of being stored on the view, so the view
        // lookups run on every call.
        holder = new GroupViewHolder();
        holder.mGroupName = convertView.findViewById(R.id.name);
        holder.mGroupName.setText("1");

        holder.mGroupArrow = convertView.findViewById(R.id.arrow);
        // Expanded groups get the down arrow and collapsed ones the up arrow. This runs on every
        // call, so a reused view always shows the current state.
        if(isExpanded){
            holder.mGroupArrow.setBackgroundResource(R.drawable.ic_arrow_down_primary);
        }else{
            holder.mGroupArrow.setBackgroundResource(R.drawable.ic_arrow_up_primary);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class GroupViewHolder {
        TextView mGroupName;
        ImageView mGroupArrow;
    }

    private class ChildViewHolder {
        TextView mChildName;
    }
}
