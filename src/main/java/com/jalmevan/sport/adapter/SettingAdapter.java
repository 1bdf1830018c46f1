/*
 * Feeds an AdapterView from a list of Setting items, inflating one item_setting row per item and
 * filling in its icon and title. The list is kept by reference, so changes the caller makes to it
 * appear after notifyDataSetChanged.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevan.sport.R;
import com.jalmevan.sport.model.Setting;

import java.util.ArrayList;

/**
 * Rows of the settings lists: an icon and a title per Setting.
 */
public class SettingAdapter extends BaseAdapter {
    private ArrayList<Setting> mList;
    private LayoutInflater inflater;

    public SettingAdapter(Context context, ArrayList<Setting> mList) {
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available. A row is inflated, and its two
        // child views are cached in a ViewHolder stored as the tag, so later binds skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_setting, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = convertView.findViewById(R.id.icon);
            holder.tvTitle = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Setting setting = mList.get(position);
        // setImageResource takes a drawable resource id, so getIcon must return one.
        holder.ivIcon.setImageResource(setting.getIcon());
        holder.tvTitle.setText(setting.getTitle());
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
    }
}
