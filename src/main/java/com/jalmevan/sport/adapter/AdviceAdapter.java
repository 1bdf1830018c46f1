/*
 * Shows a grid of picked photo tiles plus an "add" tile, from a list of JSON rows that the caller
 * owns and that this adapter edits in place. A row whose "type" reads as 0 is the add tile;
 * fastjson's getIntValue also gives 0 when the key is absent. Any other value is a photo whose
 * "fileName" holds a local file path. getItemViewType picks the layout and onBindViewHolder loads
 * the photo. The close icon removes its row, appends an add tile if none remains, then rebinds
 * everything.
 */
package com.jalmevan.sport.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jalmevan.sport.R;

import java.io.File;
import java.util.ArrayList;

public class AdviceAdapter extends RecyclerView.Adapter<AdviceAdapter.AdviceViewHolder> {
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    private Context mContext;
    private ArrayList<JSONObject> objArr;
    private LayoutInflater inflater;

    public AdviceAdapter(Context mContext, ArrayList<JSONObject> objArr) {
        this.mContext = mContext;
        this.objArr = objArr;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public AdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two TYPE_ values reach here, because getItemViewType returns nothing else.
        View v = null;
        switch (viewType) {
            case TYPE_ADD:
                v = inflater.inflate(R.layout.item_advice_add, parent, false);
                break;
            case TYPE_PHOTO:
                v = inflater.inflate(R.layout.item_advice_photo, parent, false);
                break;
        }

        return new AdviceViewHolder(v);
    }

    /**
     * Only photo rows are bound; the add tile is shown as inflated and gets no listener here.
     */
    public void onBindViewHolder(final AdviceViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            try {
                JSONObject obj = objArr.get(position);
                String fileName = obj.getString("fileName");
                Uri fileUri = Uri.fromFile(new File(fileName));
                // A new time-based signature on each bind makes Glide treat the load as new, so a
                // file rewritten at the same path is not served from Glide's cache.
                String cacheKey = String.valueOf(System.currentTimeMillis());
                RequestOptions photoOp = new RequestOptions();
                photoOp.signature(new ObjectKey(cacheKey)).centerCrop().placeholder(R.drawable.logo_grey).error(R.drawable.logo_grey);
                Glide.with(mContext).load(fileUri).apply(photoOp).thumbnail(0.1f).into(holder.ivImage);
            } catch (Exception e) {
            }

            holder.ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position was captured at bind time, and the bounds check keeps a stale index
                    // past the end from throwing. notifyDataSetChanged below rebinds every row,
                    // which refreshes the captured positions.
                    if (position < objArr.size()) {
                        objArr.remove(position);
                    }

                    // Example: removing one photo from [photo, photo, photo] leaves no type-0 row,
                    // so an add row is appended. Removing one from [photo, add] finds the add row,
                    // and nothing is appended.
                    boolean addButton = true;
                    for (int i = 0; i < objArr.size(); i++) {
                        JSONObject row = objArr.get(i);
                        if (row.getIntValue("type") == 0) {
                            addButton = false;
                            break;
                        }
                    }

                    if (addButton) {
                        JSONObject addRow = new JSONObject();
                        addRow.put("type", 0);
                        objArr.add(addRow);
                    }

                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject row = objArr.get(position);
        if (row.getIntValue("type") == 0) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    @Override
    public int getItemCount() {
        return objArr.size();
    }

    public static class AdviceViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        private ImageView ivClose;

        public AdviceViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.iv_photo);
            ivClose = itemView.findViewById(R.id.close);
        }
    }
}
