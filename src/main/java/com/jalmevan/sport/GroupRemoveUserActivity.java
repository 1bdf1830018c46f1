/*
 * Fetches a group's member list from the server and shows it in a RecyclerView. onCreate takes
 * groupUuid from the intent, and init, run once the view fields exist, sets up the toolbar and an
 * empty list shared with GroupRemoveUserAdapter, then calls loadData. loadData requests the list
 * on a background thread and builds the rows in a local list. It changes the shared list only
 * inside its UI-thread callback, followed by a notify to the adapter.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.adapter.GroupRemoveUserAdapter;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;

import java.util.ArrayList;

/**
 * Lists the group's members; each row's button removes that member (GroupRemoveUserAdapter does
 * the request). The view fields are assigned by GroupRemoveUserActivity_ before init() runs.
 */
public class GroupRemoveUserActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    LinearLayout llLoading;

    String groupUuid = null;

    private ToolbarHelper toolbarHelper;
    private ArrayList<JSONObject> objArr;
    private GroupRemoveUserAdapter groupRemoveUserAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            groupUuid = intent.getStringExtra("groupUuid");
        }
    }

    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "删除成员", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // loadData refills this same instance in place with clear and addAll; assigning a new list
        // here later would leave the adapter holding the old one.
        objArr = new ArrayList<JSONObject>();
        // The adapter keeps this list and removes rows from it itself.
        groupRemoveUserAdapter = new GroupRemoveUserAdapter(this, objArr, groupUuid);
        recyclerView.setAdapter(groupRemoveUserAdapter);

        loadData();
    }

    void loadData() {
        // Without a uuid no request is sent, so the loading view stays hidden and the list stays
        // empty.
        if (groupUuid == null) {
            return;
        }

        // Shown before the thread starts; the UI callback hides it again on every outcome, success
        // or error.
        llLoading.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String strResult = HttpUtils.get(Constants.API_URL + "safe/sportGroupUserList?uuid=" + groupUuid);

                final ArrayList<JSONObject> users = new ArrayList<JSONObject>();
                String errDesc = "网络访问失败！";
                // A null result keeps the default network-failure message.
                if (strResult != null) {
                    try {
                        JSONObject resp = JSON.parseObject(strResult);
                        // Only errCode 1 counts as success. A missing errCode reads as 0 and takes
                        // the error path, which uses the server's errDesc or a generic message.
                        // Any exception while parsing, such as a body that is not a JSON object,
                        // falls into the catch.
                        if (resp.getIntValue("errCode") == 1) {
                            JSONArray respArr = resp.getJSONArray("dataSource");
                            // A success with no dataSource still clears errDesc, so the screen
                            // ends up with an empty list instead of an error.
                            if (respArr != null) {
                                for (int i = 0; i < respArr.size(); i++) {
                                    JSONObject obj = respArr.getJSONObject(i);
                                    // type 0: a member row
                                    obj.put("type", 0);
                                    users.add(obj);
                                }
                            }
                            errDesc = null;
                        } else {
                            errDesc = resp.getString("errDesc");
                            if (errDesc == null) {
                                errDesc = "加载失败";
                            }
                        }
                    } catch (Exception e) {
                        errDesc = "加载失败";
                    }
                }

                // A final copy so the UI-thread runnable can read the outcome.
                final String finalErrDesc = errDesc;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llLoading.setVisibility(View.INVISIBLE);
                        // On error the rows already shown are kept unchanged.
                        if (finalErrDesc != null) {
                            Toast.makeText(GroupRemoveUserActivity.this, finalErrDesc, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clearing first replaces the rows, so calling loadData again does not
                        // duplicate members.
                        objArr.clear();
                        objArr.addAll(users);
                        groupRemoveUserAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }
}
