/*
 * Feeds a ListView-style widget with icon-and-title rows from a list of JSON objects, each holding
 * a drawable resource id under "iconId" and a label under "title". getView reuses the recycled row
 * view when one is offered and otherwise inflates one, then sets both fields from the row at that
 * position.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.R;

import java.util.ArrayList;

public class FeedbackSelectionAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<JSONObject> mList;

    public FeedbackSelectionAdapter(Context context, ArrayList<JSONObject> list) {
        this.mContext = context;
        mList = list;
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
        // The id is just the position, so ids do not stay with a row when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_selection, null);
        }

        ImageView ivFeedback = convertView.findViewById(R.id.iv_setting);
        TextView tvTitle = convertView.findViewById(R.id.title);
        JSONObject row = mList.get(position);
        int iconId = row.getIntValue("iconId");
        String title = row.getString("title");
        RequestOptions options = new RequestOptions();
        options.fitCenter().placeholder(R.drawable.logo_grey).error(R.drawable.logo_grey);
        // Glide loads the resource id like any other image and falls back to the grey logo if it
        // cannot be loaded.
        Glide.with(mContext).load(iconId).apply(options).thumbnail(0.1f).into(ivFeedback);
        tvTitle.setText(title);

        return convertView;
    }
}
