/*
 * Lists left-menu entries in a RecyclerView, one item_left_menu row per JSON object in the
 * caller's list, showing only its "name" field. The holder looks up its views once, and
 * onBindViewHolder sets the text for each position.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.R;

import java.util.ArrayList;

public class LeftMenuAdapter extends RecyclerView.Adapter<LeftMenuAdapter.LeftMenuViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned by the caller and read on every bind and count, so edits show up only after the
     * adapter is notified.
     */
    private ArrayList<JSONObject> menuArr;

    public LeftMenuAdapter(Context context, ArrayList<JSONObject> menuArr) {
        this.mContext = context;
        this.menuArr = menuArr;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public LeftMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.item_left_menu, parent, false);
        return new LeftMenuViewHolder(view);
    }

    public static class LeftMenuViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivImage;

        public LeftMenuViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            ivImage = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(LeftMenuViewHolder holder, int position) {
        JSONObject obj = this.menuArr.get(position);
        String name = obj.getString("name");
        // A missing "name" gives null, which TextView shows as empty text.
        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        return this.menuArr.size();
    }
}
