/*
 * Renders one card per group from a list of JSON rows: the name, a distance goal in kilometres,
 * the period that goal covers, and the creation date. The list is only read by index; the adapter
 * never changes it.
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

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {
    private Context mContext;
    private ArrayList<JSONObject> objArr;
    private LayoutInflater inflater;

    public GroupAdapter(Context mContext, ArrayList<JSONObject> objArr) {
        this.mContext = mContext;
        this.objArr = objArr;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_group, parent, false);
        return new GroupViewHolder(v);
    }

    public void onBindViewHolder(final GroupViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so this check guards rather
        // than filters.
        if (position < objArr.size()) {
            JSONObject obj = objArr.get(position);
            String name = obj.getString("name");
            int distance = obj.getIntValue("distance");
            int distanceType = obj.getIntValue("distanceType");
            String createDate = obj.getString("createDate");

            holder.tvName.setText(name);
            holder.tvDistance.setText(distance + "公里(KM)");
            // distanceType 0 is monthly, 1 weekly and 2 daily. Any other value sets nothing, so a
            // recycled card keeps the period text of the group it showed before.
            switch (distanceType) {
                case 0:
                    holder.tvDistanceType.setText("每月");
                    break;
                case 1:
                    holder.tvDistanceType.setText("每周");
                    break;
                case 2:
                    holder.tvDistanceType.setText("每天");
                    break;
            }

            // Keeps only the text before the first space, dropping a time part, so "day time"
            // becomes "day". A string with no space (index -1) or one starting with a space (index
            // 0) is shown whole.
            int index = createDate.indexOf(" ");
            if (index > 0) {
                createDate = createDate.substring(0, index);
            }

            holder.tvCreateDate.setText(createDate);
        }
    }

    @Override
    public int getItemCount() {
        return objArr.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        private TextView tvName;
        private TextView tvDistance;
        private TextView tvDistanceType;
        private TextView tvCreateDate;

        public GroupViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.image);
            tvName = itemView.findViewById(R.id.name);
            tvDistance = itemView.findViewById(R.id.distance);
            tvDistanceType = itemView.findViewById(R.id.distanceType);
            tvCreateDate = itemView.findViewById(R.id.datetime);
        }
    }
}
