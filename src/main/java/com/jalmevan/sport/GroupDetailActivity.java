/*
 * Shows one running group: its name, distance goal, period and comment, a five-column grid of
 * members, and edit, delete and quit buttons that depend on the user's role. Starting values come
 * from the launching intent in onCreate. init wires the toolbar, grid and buttons. Every onResume
 * calls loadData, which fetches the group, the user's manager status and the member list on one
 * worker thread, then posts view updates with runOnUiThread. The group fields are shared state:
 * loadData overwrites them with server values, and the edit and ranking buttons pass them on.
 * Delete and quit both go through confirmAndPost, which asks first, posts, and closes the screen
 * on success.
 */
package com.jalmevan.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.adapter.GroupUserAdapter;
import com.jalmevan.sport.util.DisplayUtil;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class GroupDetailActivity extends BaseActivity {

    Toolbar toolbar;
    ToolbarHelper toolbarHelper = new ToolbarHelper();

    /**
     * The grid's adapter reads objArr, the same list object for the screen's whole life, so
     * loadData refills it in place instead of replacing it.
     */
    SwipeMenuRecyclerView recyclerView;
    private ArrayList<JSONObject> objArr;
    private GroupUserAdapter groupUserAdapter;

    LinearLayout moreUser;
    LinearLayout llQuitBtn;
    LinearLayout llDeleteBtn;
    LinearLayout llEditBtn;

    TextView tvGroupName;
    TextView tvGroupDistance;
    TextView tvGroupDistanceType;
    TextView tvGroupComment;

    LinearLayout llLoading;

    LinearLayout lldistanceBtn;

    /**
     * These start as intent extras and are replaced by server values in loadData. The buttons read
     * them at click time, so they forward whatever the last load stored.
     */
    String groupUuid = null;
    String groupName = null;
    String groupDistance = null;
    String groupDistanceType = null;
    String groupComment = null;
    /**
     * Compared with Constants.userUuid to decide whether the current user created the group. When
     * this is null, the user counts as creator nowhere.
     */
    String createUserUuid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the data fields are read here. The views are not bound yet; init runs later, from
        // GroupDetailActivity_.onViewChanged, once the layout is set, so it already sees these
        // values.
        Intent intent = getIntent();
        if (intent != null) {
            groupUuid = intent.getStringExtra("groupUuid");
            groupName = intent.getStringExtra("groupName");
            groupDistance = intent.getStringExtra("groupDistance");
            groupDistanceType = intent.getStringExtra("groupDistanceType");
            groupComment = intent.getStringExtra("groupComment");
            createUserUuid = intent.getStringExtra("createUserUuid");
        }
    }

    void init() {
        // The last argument is the right-side toolbar text, whose view gets the ranking click
        // handler below.
        toolbarHelper.setMiddleTitle(this, toolbar, "跑团详情", false, R.drawable.ic_left, -1, -1, "跑量排行");

        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Does the same as lldistanceBtn below: both open the ranking screen for this group with
        // the same two extras.
        toolbarHelper.rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, GroupDistanceActivity_.class);
                intent.putExtra("groupUuid", groupUuid);
                intent.putExtra("groupDistanceType", groupDistanceType);
                startActivity(intent);
            }
        });

        // Five columns: 14 members plus the add entry, or 13 members plus add and remove entries,
        // fill 15 cells, which is three full rows.
        GridLayoutManager manager = new GridLayoutManager(this, 5);

        recyclerView.setLayoutManager(manager);

        objArr = new ArrayList<JSONObject>();
        // The adapter gets the current groupName; loadData later updates its groupName field
        // directly, so a rename reaches it without building a new adapter.
        groupUserAdapter = new GroupUserAdapter(this, objArr, groupUuid, groupName,null);
        recyclerView.setAdapter(groupUserAdapter);

        tvGroupName.setText(groupName);
        tvGroupDistance.setText(groupDistance + "公里（KM）");
        // loadData sets groupDistanceType to one of 月, 周 or 天, so this label reads 每月, 每周 or 每天
        // after a load.
        tvGroupDistanceType.setText("每" + groupDistanceType);

        tvGroupComment.setText(groupComment);

        lldistanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, GroupDistanceActivity_.class);
                intent.putExtra("groupUuid", groupUuid);
                intent.putExtra("groupDistanceType", groupDistanceType);
                startActivity(intent);
            }
        });

        llEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the current field values. After a load has run, these are the server's
                // values, not the extras this screen was opened with.
                Intent intent = new Intent(GroupDetailActivity.this, GroupEditActivity_.class);
                intent.putExtra("groupName", groupName);
                intent.putExtra("groupUuid", groupUuid);
                intent.putExtra("groupDistance", groupDistance);
                intent.putExtra("groupDistanceType", groupDistanceType);
                intent.putExtra("groupComment", groupComment);
                startActivity(intent);
            }
        });

        llDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject req = new JSONObject();
                // Deletion sends only the group's uuid, under the key "uuid".
                req.put("uuid", groupUuid);
                confirmAndPost("删除跑团", "您确定删除跑团?", "safe/deleteSportGroup", req, "删除");
            }
        });


        llQuitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving removes this member, in the request that GroupRemoveUserAdapter sends
                // for a member.
                JSONObject user = new JSONObject();
                user.put("userUuid", Constants.userUuid);
                // The body is {"groupUuid": …, "users": [{"userUuid": …}]}, a one-element list
                // holding the current user.
                JSONArray users = new JSONArray();
                users.add(user);
                JSONObject req = new JSONObject();
                req.put("groupUuid", groupUuid);
                req.put("users", users);
                confirmAndPost("退出跑团", "您确定退出跑团?", "safe/removeFromSportGroup", req, "退出");
            }
        });

    }

    /**
     * Asks with this title and message, then posts req to path off the main thread. On success it
     * toasts the action's 成功 and closes the screen; on failure it toasts the server's errDesc.
     */
    private void confirmAndPost(String title, String message, String path, JSONObject req, String action) {
        // A new dialog is built on each call, so its buttons capture this call's path, request and
        // action word.
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(GroupDetailActivity.this);

        mMaterialDialog
                .setTitle(title)
                .setTitleTextColor(R.color.colorPrimary)
                .setTitleTextSize(22.5f)
                .setMessage(message)
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(24.0f)
                .setNegativeButtonTextSize(24.0f)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();

                        // The loading row is shown before the request and hidden on the UI thread
                        // as soon as the post returns, whatever the outcome.
                        llLoading.setVisibility(View.VISIBLE);

                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result is treated as a network failure below; any
                                // non-null text is parsed as a JSON response.
                                String strResult = HttpUtils.post(Constants.API_URL + path, req.toJSONString());

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        llLoading.setVisibility(View.INVISIBLE);
                                    }
                                });

                                String errDesc = null;
                                if (strResult != null) {
                                    JSONObject resp = JSONObject.parseObject(strResult);
                                    // Success is errCode "1", compared as a string here.
                                    // finish() closes the detail screen of the group
                                    // deleted or left.
                                    if (resp.getString("errCode").equals("1")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(GroupDetailActivity.this, action + "成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }
                                        });
                                        // Returning here skips the failure toast at the end of
                                        // run.
                                        return;
                                    } else {
                                        errDesc = resp.getString("errDesc");
                                        // A missing errDesc becomes "" so the toast below
                                        // falls back to the bare action + "失败".
                                        if (errDesc == null) {
                                            errDesc = "";
                                        }
                                    }
                                } else {
                                    // Used as the error text when the post returned nothing.
                                    errDesc = "网络连接失败";
                                }

                                // Copied into a local that is never reassigned, because the inner
                                // Runnable can only capture effectively final variables.
                                String finalerr = errDesc;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example with action 删除: errDesc "X" gives the toast
                                        // "X,删除失败", and an empty errDesc gives just "删除失败".
                                        if (!finalerr.equals("")) {
                                            Toast.makeText(GroupDetailActivity.this, finalerr + "," + action + "失败", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(GroupDetailActivity.this, action + "失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });

                        thread.start();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Both buttons dismiss the dialog themselves; touching outside also dismisses
                    // it without sending anything, and nothing runs on dismiss.
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back from the edit or ranking screen shows the group
        // as the server now has it.
        loadData();
    }

    public void loadData() {
        // Without a group uuid nothing is fetched, and the buttons keep their current visibility.
        if (groupUuid == null) {
            return;
        }

        // All three action buttons stay hidden until the member list step decides which ones to
        // show for this user's role.
        llQuitBtn.setVisibility(View.INVISIBLE);
        llEditBtn.setVisibility(View.INVISIBLE);
        llDeleteBtn.setVisibility(View.INVISIBLE);


        // Three GETs run in order on one thread: group details, manager check, member list. A
        // failure in one step does not stop the later steps.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult = HttpUtils.get(Constants.API_URL + "safe/sportGroup?uuid=" + groupUuid);

                if (strResult != null) {
                    JSONObject resp = JSONObject.parseObject(strResult);

                    // getIntValue returns 0 for a missing errCode, so a response without one
                    // counts as failure here.
                    if (resp != null && resp.getIntValue("errCode") == 1) {
                        JSONObject obj = resp.getJSONObject("dataSource");

                        if (obj != null) {
                            String name = obj.getString("name");
                            // A missing distance reads as 0, which would show as "0公里（KM）".
                            int distance = obj.getIntValue("distance");
                            int distanceType = obj.getIntValue("distanceType");
                            String comment = obj.getString("comment");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvGroupName.setText(name);
                                    tvGroupDistance.setText(distance + "公里（KM）");
                                    // the edit button hands on the group as it is now
                                    groupName = name;
                                    groupUserAdapter.groupName = name;
                                    groupDistance = distance + "";
                                    groupComment = comment;
                                    // 0 maps to month, 1 to week and 2 to day. Any other value
                                    // leaves both the label and groupDistanceType unchanged.
                                    switch (distanceType) {
                                        case 0:
                                            tvGroupDistanceType.setText("每月");
                                            groupDistanceType = "月";
                                            break;
                                        case 1:
                                            tvGroupDistanceType.setText("每周");
                                            groupDistanceType = "周";
                                            break;
                                        case 2:
                                            tvGroupDistanceType.setText("每天");
                                            groupDistanceType = "天";
                                            break;
                                    }

                                    tvGroupComment.setText(comment);
                                }
                            });
                        }
                    }
                }

                boolean isManager = false;
                // The user counts as manager only on errCode 1. A network failure or any other
                // code leaves isManager false.
                strResult = HttpUtils.get(Constants.API_URL + "safe/sportGroup/user/isManager?group_uuid=" + groupUuid + "&user_uuid=" + Constants.userUuid);
                if (strResult != null) {
                    JSONObject resp = JSONObject.parseObject(strResult);

                    if (resp != null && resp.getIntValue("errCode") == 1) {
                        isManager = true;
                        groupUserAdapter.isManager = true;

                    }
                }

                strResult = HttpUtils.get(Constants.API_URL + "safe/sportGroupUserList?uuid=" + groupUuid);
                // Filled here and handed to the adapter's list on the UI thread, so two loads
                // running at once do not stack their members in it.
                ArrayList<JSONObject> items = new ArrayList<JSONObject>();

                if (strResult != null) {
                    JSONObject resp = JSONObject.parseObject(strResult);
                    if (resp.getIntValue("errCode") == 1) {
                        JSONArray respArr = resp.getJSONArray("dataSource");

                        // The creator and managers get one member slot less
                        int len = 14;
                        if ((createUserUuid != null && createUserUuid.equals(Constants.userUuid)) || isManager) {
                            // Example: with 20 members, a plain member sees 14 plus the add entry,
                            // and the creator or a manager sees 13 plus add and remove, 15 cells
                            // either way.
                            len = 13;
                        }

                        for (int i = 0; i < respArr.size() && i < len; i++) {
                            JSONObject obj = respArr.getJSONObject(i);
                            // The type field tags each entry: 0 for a member, 1 for the add entry,
                            // 2 for the remove entry.
                            obj.put("type", 0);
                            items.add(obj);
                        }

                        JSONObject addButton = new JSONObject();
                        addButton.put("type", 1);
                        items.add(addButton);

                        // More than two items means at least two members plus the add entry. With
                        // one member there are exactly two items, so no remove entry is offered.
                        if (items.size() > 2) {
                            if ((createUserUuid != null && createUserUuid.equals(Constants.userUuid)) || isManager) {
                                JSONObject removeButton = new JSONObject();
                                removeButton.put("type", 2);
                                items.add(removeButton);
                            }
                        }

                        // These final copies let the UI Runnable read values that were chosen on
                        // this thread.
                        boolean finalIsManager = isManager;
                        int finalLen = len;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With every member shown, the "more" row collapses to zero
                                // height. Otherwise it is shown with a 15dp top margin.
                                if (respArr.size() <= finalLen) {
                                    ViewGroup.LayoutParams layoutParams = moreUser.getLayoutParams();
                                    layoutParams.height = 0;
                                    moreUser.setLayoutParams(layoutParams);
                                } else {
                                    LinearLayout.LayoutParams params =
                                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.topMargin = DisplayUtil.dip2px(GroupDetailActivity.this, 15);
                                    moreUser.setLayoutParams(params);
                                }

                                // The shared list is swapped on the UI thread, in the same step
                                // that notifies the adapter.
                                objArr.clear();
                                objArr.addAll(items);
                                groupUserAdapter.notifyDataSetChanged();

                                // The creator gets edit and delete but no quit. A manager who is
                                // not the creator gets all three buttons, and everyone else gets
                                // only quit.
                                if (createUserUuid != null && createUserUuid.equals(Constants.userUuid)) {
                                    llEditBtn.setVisibility(View.VISIBLE);
                                    llDeleteBtn.setVisibility(View.VISIBLE);
                                } else if (finalIsManager) {
                                    llQuitBtn.setVisibility(View.VISIBLE);
                                    llEditBtn.setVisibility(View.VISIBLE);
                                    llDeleteBtn.setVisibility(View.VISIBLE);
                                } else {
                                    llQuitBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                        // Returning here skips the fallback below, which runs only when the member
                        // list could not be loaded.
                        return;
                    } else {
                        // The server's errDesc is toasted, if present, and then the fallback below
                        // still runs.
                        String errDesc = resp.getString("errDesc");
                        if (errDesc != null) {


                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GroupDetailActivity.this, errDesc, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

                // Fallback after a failed member fetch: items is still empty at this point, so the
                // grid shows only the add entry.
                JSONObject addButton = new JSONObject();
                addButton.put("type", 1);
                items.add(addButton);

                boolean finalIsManager = isManager;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The "more" row always collapses here, since no members are listed.
                        ViewGroup.LayoutParams layoutParams = moreUser.getLayoutParams();
                        layoutParams.height = 0;
                        moreUser.setLayoutParams(layoutParams);

                        objArr.clear();
                        objArr.addAll(items);
                        groupUserAdapter.notifyDataSetChanged();

                        // Role-based buttons are still shown, using the manager result from the
                        // earlier step.
                        if (createUserUuid != null && createUserUuid.equals(Constants.userUuid)) {
                            llEditBtn.setVisibility(View.VISIBLE);
                            llDeleteBtn.setVisibility(View.VISIBLE);
                        } else if (finalIsManager) {
                            llQuitBtn.setVisibility(View.VISIBLE);
                            llEditBtn.setVisibility(View.VISIBLE);
                            llDeleteBtn.setVisibility(View.VISIBLE);
                        } else {
                            llQuitBtn.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        thread.start();
    }
}
