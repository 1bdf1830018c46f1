/*
 * Shows a list of task photo tiles from a mixed list of objects, where each TaskPhoto entry loads
 * its local image file with Glide and any other entry gets an empty tile. The cache signature
 * comes from the photo's update time, so an edited photo at the same path is reloaded rather than
 * taken from Glide's cache.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jalmevan.sport.R;
import com.jalmevan.sport.model.TaskPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class TaskPhotoAdapter extends RecyclerView.Adapter<TaskPhotoAdapter.TaskPhotoViewHolder> {
    private Context mContext;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_HEADER = 3;
    public static final int TYPE_MORE = 4;
    private LayoutInflater inflater;
    /**
     * Holds TaskPhoto objects mixed with other entries; only TaskPhoto entries get an image.
     */
    private ArrayList<Object> photoArr;

    // 构造函数
    public TaskPhotoAdapter(Context context, ArrayList<Object> photos) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        photoArr = photos;
    }

    @NonNull
    @Override
    public TaskPhotoAdapter.TaskPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch(viewType){
            // An item that is not a photo (TYPE_MORE) gets the same tile, left without an image.
            case TYPE_PHOTO:
            default:
                view = inflater.inflate(R.layout.item_task_photo, parent, false);
                break;
        }
        return new TaskPhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskPhotoAdapter.TaskPhotoViewHolder holder, int position) {
        // Entries that are not photos bind nothing, so their tile keeps the layout's default
        // content.
        if (getItemViewType(position) == TYPE_PHOTO) {
            try {
                // 获得任务照片对象
                TaskPhoto taskPhoto = (TaskPhoto) photoArr.get(position);
                String fileName = taskPhoto.getFileName();
                // new File throws on a null path, so a missing file name becomes an empty path.
                if (fileName == null) {
                    fileName = "";
                }
                Uri uri = Uri.fromFile(new File(fileName));
                // Without an update date the current time becomes the signature, so each bind
                // makes a new cache key and the image is loaded again every time.
                String signature = String.valueOf(System.currentTimeMillis());
                Date updateDate = taskPhoto.getUpdateDate();
                if (updateDate != null) {
                    signature = String.valueOf(updateDate.getTime());
                }
                // 加载图片
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.signature(new ObjectKey(signature)).centerCrop().placeholder(R.drawable.no_photo).error(R.drawable.no_photo);
                // thumbnail(0.1f) first shows a version at a tenth of the size while the full
                // image loads.
                Glide.with(mContext).load(uri).apply(requestOptions).thumbnail(0.1f).into(holder.ivPhoto);
            } catch (Exception e) {}
        }
    }

    @Override
    public int getItemCount() {
        return photoArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only TYPE_PHOTO or TYPE_MORE comes back from here; TYPE_ADD and TYPE_HEADER are never
        // returned by this method.
        if (photoArr.get(position) instanceof TaskPhoto) {
            return TYPE_PHOTO;
        } else {
            return TYPE_MORE;
        }
    }

    public static class TaskPhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;

        public TaskPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }
    }
}
