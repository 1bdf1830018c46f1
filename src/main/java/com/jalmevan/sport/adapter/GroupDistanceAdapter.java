/*
 * Lists group members with their distances, in the order the list already has; row position plus
 * one is the rank shown. Each row's avatar and nickname come from the nested "user" then "wxUser"
 * objects. Its integer "distance" is divided by 1000 for display. The group id and name are kept
 * from the constructor alongside the list.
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.R;
import com.jalmevan.sport.widget.RoundedCornersTransform;

import java.util.ArrayList;

public class GroupDistanceAdapter extends RecyclerView.Adapter<GroupDistanceAdapter.GroupDistanceViewHolder> {
    private Context mContext;
    private ArrayList<JSONObject> objArr;
    private LayoutInflater inflater;
    private String groupUuid;
    private String groupName;

    public GroupDistanceAdapter(Context mContext, ArrayList<JSONObject> objArr, String groupUuid, String groupName) {
        this.mContext = mContext;
        this.objArr = objArr;
        this.inflater = LayoutInflater.from(mContext);
        this.groupUuid = groupUuid;
        this.groupName = groupName;
    }

    @Override
    public GroupDistanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_group_distance, parent, false);
        return new GroupDistanceViewHolder(v);
    }

    public void onBindViewHolder(final GroupDistanceViewHolder holder, int position) {
        if (position < objArr.size()) {
            // The rank is set before any data checks, so it is right even for rows whose nested
            // user data is missing.
            holder.tvNumber.setText((position + 1) + "");
            JSONObject obj = objArr.get(position);
            JSONObject userObj = obj.getJSONObject("user");
            // If "user" or "wxUser" is absent, name, avatar and distance are left untouched, so a
            // recycled row shows the previous member's values under the new rank.
            if (userObj != null) {
                JSONObject wxUserObj = userObj.getJSONObject("wxUser");
                if (wxUserObj != null) {
                    String headImg = wxUserObj.getString("headImgUrl");
                    if (headImg != null) {
                        try {
                            // Radius 15 is passed with the context to the rounding transform, and
                            // all four corners are switched on.
                            RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(mContext, 15);
                            roundedCornersTransform.setNeedCorner(true, true, true, true);
                            RequestOptions options = new RequestOptions();
                            options.centerCrop().placeholder(R.drawable.logo_grey).error(R.drawable.logo_grey);
                            Glide.with(mContext).load(headImg).apply(options).thumbnail(0.1f).transform(roundedCornersTransform).into(holder.ivImage);
                        } catch (Exception e) {
                        }
                    }
                    String name = wxUserObj.getString("nickname");
                    // Nicknames longer than four characters are cut to the first four plus "....".
                    // For example, a seven-character name shows as its first four characters
                    // followed by four dots.
                    if (name.length() > 4) {
                        name = name.substring(0, 4) + "....";
                    }
                    holder.tvName.setText(name);

                    int distance = obj.getIntValue("distance");
                    // Example: 1500 becomes 1.5f and prints as "1.50"; the device's default locale
                    // decides the decimal separator.
                    holder.tvDistance.setText(String.format("%.2f", distance / 1000.0f));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return objArr.size();
    }

    public static class GroupDistanceViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        private TextView tvNumber;
        private TextView tvName;
        private TextView tvDistance;

        public GroupDistanceViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.image);
            tvNumber = itemView.findViewById(R.id.number);
            tvName = itemView.findViewById(R.id.name);
            tvDistance = itemView.findViewById(R.id.distance);
        }
    }
}
