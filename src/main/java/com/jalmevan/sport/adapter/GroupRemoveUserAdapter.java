/*
 * Shows group members, each with a checkbox and a remove button, from a list of JSON rows the
 * caller owns. A row's "type" picks its layout: 0 for a member, 1 for an add button, any other
 * value for a remove button; the two buttons share one layout. Only member rows are bound. The
 * checkbox writes a "choose" flag back into its row. The remove button asks for confirmation, then
 * deleteUser logs in if needed and posts the removal on a background thread. On success it drops
 * the row on the UI thread and rebinds the list.
 */
package com.jalmevan.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.R;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.util.ArrayList;

public class GroupRemoveUserAdapter extends RecyclerView.Adapter<GroupRemoveUserAdapter.GroupUserViewHolder> {
    public static final int TYPE_USER = 1;
    public static final int TYPE_ADD_BUTTON = 2;
    public static final int TYPE_REMOVE_BUTTON = 3;

    private Context mContext;
    private ArrayList<JSONObject> objArr;
    private LayoutInflater inflater;
    /**
     * Group id sent with every removal request.
     */
    private String groupUuid;

    public GroupRemoveUserAdapter(Context mContext, ArrayList<JSONObject> objArr, String groupUuid) {
        this.mContext = mContext;
        this.objArr = objArr;
        this.inflater = LayoutInflater.from(mContext);
        this.groupUuid = groupUuid;
    }

    @Override
    public GroupUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The add and remove button rows inflate the same layout, and onBindViewHolder does not
        // bind them further.
        View v = null;
        switch (viewType) {
            case TYPE_USER:
                v = inflater.inflate(R.layout.item_person_remove, parent, false);
                break;
            case TYPE_ADD_BUTTON:
                v = inflater.inflate(R.layout.item_person_button, parent, false);
                break;
            case TYPE_REMOVE_BUTTON:
                v = inflater.inflate(R.layout.item_person_button, parent, false);
                break;
        }

        return new GroupUserViewHolder(v);
    }

    public void onBindViewHolder(GroupUserViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // The options are rebuilt on every bind; a member avatar shows the person drawable while
        // loading and on failure.
        RequestOptions avatarOp = new RequestOptions();
        avatarOp.centerCrop().placeholder(R.drawable.person).error(R.drawable.person);
        RequestOptions addOp = new RequestOptions();
        addOp.centerCrop().placeholder(R.drawable.add_grey).error(R.drawable.add_grey);
        RequestOptions removeOp = new RequestOptions();
        removeOp.centerCrop().placeholder(R.drawable.remove_grey).error(R.drawable.remove_grey);

        if (type == TYPE_USER) {
            // obj is final, so the checkbox, the dialog and deleteUser all act on this exact row
            // object.
            final JSONObject obj = objArr.get(position);
            String userUuid = obj.getString("uuid");
            String headImg = obj.getString("headImgUrl");
            String name = obj.getString("name");
            // choose is 1 when the member is ticked. Any other value shows unticked, including a
            // missing key, which reads as 0.
            int choose = obj.getIntValue("choose");
            try {
                Glide.with(mContext).load(headImg).apply(avatarOp).thumbnail(0.1f).into(holder.ivImage);
            } catch (Exception e) {
            }
            holder.tvName.setText(name);
            // The recycled row's listener still belongs to the member it showed before: dropped
            // first, so setting this member's state does not write into that member.
            holder.chooseCheckBox.setOnCheckedChangeListener(null);
            holder.chooseCheckBox.setChecked(choose == 1);
            holder.chooseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The flag is written back into the caller's row object, which is how the
                    // choice outlives this view. The write is made under the lock on the adapter
                    // class.
                    synchronized (GroupRemoveUserAdapter.class) {
                        obj.put("choose", (isChecked ? 1 : 0));
                    }
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap builds a new dialog. Only the positive button starts a removal;
                    // cancel or a touch outside just closes it.
                    final OptionMaterialDialog confirmDialog = new OptionMaterialDialog(mContext);
                    confirmDialog.setTitle("删除成员").setTitleTextColor(R.color.colorPrimary)
                            .setTitleTextSize(22.5f)
                            .setMessage("您确定删除成员？")
                            .setPositiveButtonTextColor(R.color.colorPrimary)
                            .setPositiveButtonTextSize(24)
                            .setNegativeButtonTextSize(24)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // obj and userUuid are the ones captured when this row was
                                    // bound, so the tapped member is the one removed.
                                    deleteUser(obj, userUuid);

                                    confirmDialog.dismiss();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            })
                            .setCanceledOnTouchOutside(true)

                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * The network calls run on a new thread, and every view change goes back through
     * runOnUiThread, so mContext must be an Activity. The removal request is sent whether or not
     * the login step below succeeded.
     */
    private void deleteUser(JSONObject obj, String userUuid) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // On errCode "1", the returned token and isServerLogin are set together under the
                // Constants lock, so later calls skip this step. Any other reply, or no reply,
                // leaves the flag false, and the next call tries again.
                if (!Constants.isServerLogin) {
                    JSONObject input = new JSONObject();
                    input.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
                    // The stored user id is 3DES-encoded by MiscUtil before it is sent as "uuid".
                    String jsonStr = HttpUtils.post(Constants.API_URL + "user/login/app/v3", input.toJSONString());
                    if (jsonStr != null) {
                        JSONObject resp = JSONObject.parseObject(jsonStr);
                        String errCode = resp.getString("errCode");
                        if (errCode.equals("1")) {
                            JSONObject dataSource = resp.getJSONObject("dataSource");
                            String token = dataSource.getString("token");
                            synchronized (Constants.class) {
                                Constants.token = token;
                                Constants.isServerLogin = true;
                            }
                        }
                    }
                }

                // The body sent is {"groupUuid": ..., "users": [{"userUuid": ...}]}, a one-element
                // list holding just this member.
                JSONObject body = new JSONObject();
                body.put("groupUuid", groupUuid);
                JSONArray usersArr = new JSONArray();
                JSONObject userObj = new JSONObject();
                userObj.put("userUuid", userUuid);
                usersArr.add(userObj);
                body.put("users", usersArr);
                String jsonResp = HttpUtils.post(Constants.API_URL + "safe/removeFromSportGroup", body.toJSONString());
                // A null response is treated as a network failure: it only shows a message, and
                // the row stays in the list.
                if (jsonResp != null) {
                    JSONObject resp = JSON.parseObject(jsonResp);
                    String errCode = resp.getString("errCode");
                    // errCode "1" means success; any other code shows the server's errDesc text.
                    if (errCode.equals("1")) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "删除成员成功", Toast.LENGTH_SHORT).show();
                                // Removes the member's own row: an earlier removal may have
                                // moved it since it was bound. notifyDataSetChanged then rebinds
                                // every row.
                                objArr.remove(obj);
                                notifyDataSetChanged();
                            }
                        });
                    } else {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, resp.getString("errDesc"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "网络访问失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    @Override
    public int getItemCount() {
        return objArr.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: {"type":0} is a member, {"type":1} the add button and {"type":2} the remove
        // button. A row without "type" reads as 0 and counts as a member.
        JSONObject obj = objArr.get(position);
        if (obj.getIntValue("type") == 0) {
            return TYPE_USER;
        } else {
            if (obj.getIntValue("type") == 1) {
                return TYPE_ADD_BUTTON;
            } else {
                return TYPE_REMOVE_BUTTON;
            }
        }
    }

    public static class GroupUserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivImage;
        private Button removeButton;
        private CheckBox chooseCheckBox;

        /**
         * Looks up all four views once per holder; onBindViewHolder uses them only for member
         * rows.
         */
        public GroupUserViewHolder(View v) {
            super(v);
            tvName = v.findViewById(R.id.name);
            ivImage = v.findViewById(R.id.avatar);
            removeButton = v.findViewById(R.id.remove_button);
            chooseCheckBox = v.findViewById(R.id.choose_checkbox);
        }
    }

}
