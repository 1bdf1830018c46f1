/*
 * Shows a group's members in a RecyclerView as avatar tiles, mixed with add and remove buttons,
 * all drawn from one list of JSON objects whose "type" field picks the row kind through
 * getItemViewType. onCreateViewHolder inflates a layout for each kind and onBindViewHolder fills
 * it. Member tiles load the head image with Glide and, when a project is set, check permissions on
 * tap. Button tiles open the QR code screen or the remove-member screen with the group uuid and
 * name. The context must be an Activity, since the tap handlers cast it to post results to the UI
 * thread.
 */
package com.jalmevan.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.GroupQrcodeActivity_;
import com.jalmevan.sport.GroupRemoveUserActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.util.HttpUtils;

import java.io.File;
import java.util.ArrayList;

public class GroupUserAdapter extends RecyclerView.Adapter<GroupUserAdapter.GroupUserViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Backing list shared with the caller; getItemCount and getItemViewType read it live, so
     * whoever edits it must also notify the adapter.
     */
    private ArrayList<JSONObject> objArr;
    private String groupUuid;
    public String groupName;
    /**
     * Read when a tile is tapped, not when it is bound, so setting it after binding still changes
     * the permission check in the tap handlers.
     */
    public boolean isManager = false; // 是否管理员

    /**
     * Row kinds returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_USER = 1;           // 工人
    public static final int TYPE_ADD_BUTTON = 2;     // 添加员工按钮
    public static final int TYPE_REMOVE_BUTTON = 3;  // 移除员工按钮

    /**
     * May be null, and the member tap handlers then return at once.
     */
    private Project project;

    public GroupUserAdapter(Context context, ArrayList<JSONObject> objArr, String groupUuid, String groupName, Project project) {
        this.mContext = context;
        this.objArr = objArr;
        this.inflater = LayoutInflater.from(context);
        this.groupUuid = groupUuid;
        this.groupName = groupName;
        this.project = project;
    }

    @Override
    public GroupUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_USER:
                view = this.inflater.inflate(R.layout.item_person, parent, false);
                break;
            case TYPE_ADD_BUTTON:
                view = this.inflater.inflate(R.layout.item_person_button, parent, false);
                break;
            // Add and remove buttons share one layout; onBindViewHolder tells them apart by their
            // options and click target.
            case TYPE_REMOVE_BUTTON:
                view = this.inflater.inflate(R.layout.item_person_button, parent, false);
                break;
        }
        return new GroupUserViewHolder(view);
    }

    public static class GroupUserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivImage;

        public GroupUserViewHolder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.name);
            ivImage = itemView.findViewById(R.id.avatar);
        }
    }

    @Override
    public void onBindViewHolder(GroupUserViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Each kind gets its own placeholder and error drawable, so a pending or failed load still
        // shows the drawable for that kind.
        RequestOptions options = new RequestOptions();
        options.centerCrop().placeholder(R.drawable.person).error(R.drawable.person);
        RequestOptions addOptions = new RequestOptions();
        addOptions.centerCrop().placeholder(R.drawable.add_grey).error(R.drawable.add_grey);
        RequestOptions removeOptions = new RequestOptions();
        removeOptions.centerCrop().placeholder(R.drawable.remove_grey).error(R.drawable.remove_grey);
        switch (itemViewType) {
            case TYPE_USER:
                JSONObject user = this.objArr.get(position);
                final String userUuid = user.getString("uuid");
                String headImgUrl = user.getString("headImgUrl");
                String name = user.getString("name");
                // Names longer than three characters are cut to fit the tile, e.g. "ABCDE" shows
                // as "ABC"; a null name passes through unchanged.
                if (name != null && name.length() > 3) {
                    name = name.substring(0, 3);
                }
                try {
                    // Glide exceptions are swallowed so a bad URL still leaves the tile bound with
                    // its name and click handlers.
                    Glide.with(mContext).load(headImgUrl).apply(options).thumbnail(0.1f).into(holder.ivImage);
                } catch (Exception ex) { }
                holder.tvName.setText(name);
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // GroupDetailActivity passes no project: a group has no permissions to assign
                        if (project == null) return;
                        // Only the project creator (matched against the signed-in user id in
                        // Constants) or a group manager may continue; anyone else gets a toast.
                        if (project.getCreateUserId() != Constants.userId && !isManager) {
                            Toast.makeText(mContext, "仅工程创建者和团队管理员才能为用户分配权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Row 0 is treated as the project creator, so the list is expected to put
                        // the creator first.
                        if (position == 0) {
                            Toast.makeText(mContext, "工程创建者无需分配权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The manager lookup is a network call, so it runs on a new thread; its
                        // toast is posted back through runOnUiThread because a toast needs the
                        // main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = HttpUtils.get(Constants.API_URL + "safe/project/user/isManager?proj_uuid=" + project.getUuid() + "&user_uuid=" + userUuid);
                                if (msg != null) {
                                    JSONObject obj = JSONObject.parseObject(msg);
                                    // errCode 1 means the tapped user is already a manager of this
                                    // project. A null reply or any other errCode falls through to
                                    // the final post.
                                    if (obj != null && obj.getIntValue("errCode") == 1) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, "团队管理员无需分配权限", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return;
                                    }
                                }

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }).start();
                    }
                });
                // Tapping the name runs the same flow as tapping the avatar, so the two handlers
                // must be changed together.
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (project == null) return;
                        if (project.getCreateUserId() != Constants.userId && !isManager) {
                            Toast.makeText(mContext, "仅工程创建者和团队管理员才能为用户分配权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (position == 0) {
                            Toast.makeText(mContext, "工程创建者无需分配权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = HttpUtils.get(Constants.API_URL + "safe/project/user/isManager?proj_uuid=" + project.getUuid() + "&user_uuid=" + userUuid);
                                if (msg != null) {
                                    JSONObject obj = JSONObject.parseObject(msg);
                                    if (obj != null && obj.getIntValue("errCode") == 1) {
                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(mContext, "团队管理员无需分配权限", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        return;
                                    }
                                }

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }).start();
                    }
                });
                break;
            case TYPE_ADD_BUTTON:
                try {
                    File file = new File("");
                    Uri pic = Uri.fromFile(file);
                    Glide.with(mContext).load(pic).apply(addOptions).thumbnail(0.1f).into(holder.ivImage);
                } catch (Exception ex) { }

                // Opens the group's QR code screen, passing the group uuid and groupName as it
                // stands at click time.
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GroupQrcodeActivity_.class);
                        intent.putExtra("groupUuid", GroupUserAdapter.this.groupUuid);
                        intent.putExtra("groupName", GroupUserAdapter.this.groupName);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_REMOVE_BUTTON:
                try {
                    File file = new File("");
                    Uri pic = Uri.fromFile(file);
                    Glide.with(mContext).load(pic).apply(removeOptions).thumbnail(0.1f).into(holder.ivImage);
                } catch (Exception ex) { }

                // Opens the remove-member screen with the same two extras as the add button.
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, GroupRemoveUserActivity_.class);
                        intent.putExtra("groupUuid", GroupUserAdapter.this.groupUuid);
                        intent.putExtra("groupName", GroupUserAdapter.this.groupName);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The buttons are entries in the list too, so the count includes them.
        return this.objArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject obj =  this.objArr.get(position);
        // fastjson's getIntValue gives 0 when "type" is absent, so such entries bind as members. A
        // value of 1 is the add button and any other value, e.g. 2, is the remove button.
        if (obj.getIntValue("type") == 0) {
            return TYPE_USER;
        } else if (obj.getIntValue("type") == 1) {
            return TYPE_ADD_BUTTON;
        } else {
            return TYPE_REMOVE_BUTTON;
        }
    }
}
