/*
 * Shows recorded sport sessions in a RecyclerView, one item_sport row per Sport in the caller's
 * list. Every position reports TYPE_SPORT, so onCreateViewHolder always inflates the same layout,
 * and the holder caches the date, distance, time, velocity, calorie and image views.
 * onBindViewHolder formats each field, with a fallback for missing values, and loads the preview
 * image file through Glide under a cache key built from the session's update time.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jalmevan.sport.R;
import com.jalmevan.sport.model.Sport;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SportAdapter extends RecyclerView.Adapter<SportAdapter.SportViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Sport> sportArr;

    /**
     * The only view type, returned for every position, so the switch in onCreateViewHolder always
     * finds a layout.
     */
    static final int TYPE_SPORT = 1;

    public SportAdapter(Context context, ArrayList<Sport> sportArr) {
        this.mContext = context;
        this.sportArr = sportArr;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public SportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_SPORT:
                view = this.inflater.inflate(R.layout.item_sport, parent, false);
                break;
        }
        return new SportViewHolder(view);
    }

    public static class SportViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDatetime;
        public TextView tvDistance;
        public TextView tvTotalTime;
        public TextView tvVelocity;
        public TextView tvCalorie;
        public ImageView ivImage;

        public SportViewHolder(View itemView) {
            super(itemView);

            tvDatetime = itemView.findViewById(R.id.datetime);
            tvDistance = itemView.findViewById(R.id.distance);
            tvTotalTime = itemView.findViewById(R.id.total_time);
            tvVelocity = itemView.findViewById(R.id.velocity);
            tvCalorie = itemView.findViewById(R.id.calorie);
            ivImage = itemView.findViewById(R.id.image);
        }
    }

    @Override
    public void onBindViewHolder(SportViewHolder holder, int position) {
        Sport sport = this.sportArr.get(position);
        if (sport == null) {
            return;
        }

        // Cleared first so a recycled row never keeps another session's date when createDate is
        // null or formatting throws.
        holder.tvDatetime.setText("");
        Date createDate = sport.getCreateDate();
        if (createDate != null) {
            // Gives month, day, 24-hour time and the short weekday name in the default locale,
            // e.g. "03月05日 14:30 Tue" in English.
            SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm E");
            try {
                holder.tvDatetime.setText(format.format(createDate));
            } catch (Exception ex) { }
        }

        // Divides the total distance by 1000 and rounds to two decimals, e.g. 5234 gives "5.23".
        // String.format uses the default locale, so some locales print a decimal comma.
        String distance = String.format("%.2f", sport.getTotalDistance() / 1000f);
        holder.tvDistance.setText(distance);

        String totalTime = sport.getTotalTimeLabel();
        // Missing labels fall back to zero-valued text in the same shape as a real value.
        if (totalTime == null || totalTime.equals("")) {
            totalTime = "00:00:00";
        }
        holder.tvTotalTime.setText(totalTime);

        String velocity = sport.getVelocityLabel();
        if (velocity == null || velocity.equals("")) {
            velocity = "00'00''";
        }
        holder.tvVelocity.setText(velocity);

        // The unit 千卡 is appended to the raw total, e.g. 320 gives "320千卡".
        String calorie = sport.getTotalCal() + "千卡";
        holder.tvCalorie.setText(calorie);

        String previewFileName = sport.getPreviewFileName();

        // The preview loads only when the path is non-empty and the file exists. Otherwise the
        // image view shows the placeholder: clearing drops a recycled row's preview (or its load).
        Glide.with(mContext).clear(holder.ivImage);
        if (previewFileName != null && !previewFileName.equals("")) {
            File file = new File(previewFileName);
            if (file.exists()) {
                Uri pic = Uri.fromFile(file);
                Date updateDate = sport.getUpdateDate();
                if (updateDate == null) {
                    updateDate = new Date();
                }

                // The formatted update time becomes the Glide signature, so a preview rewritten
                // after an update gets a new cache key instead of reusing the cached image. With
                // no update date the current time is used, which changes the key whenever binds
                // are at least a second apart.
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = dateFormat.format(updateDate);

                RequestOptions options = new RequestOptions();
                options.signature(new ObjectKey(date))
                        .centerCrop()
                        .placeholder(R.drawable.__picker_logo_gray)
                        .error(R.drawable.__picker_logo_gray);
                // The 0.1 thumbnail shows a tenth-size image while the full-size load completes.
                Glide.with(mContext).load(pic).apply(options).thumbnail(0.1f).into(holder.ivImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null entries still count as rows; onBindViewHolder returns early for them.
        return this.sportArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_SPORT;
    }
}
