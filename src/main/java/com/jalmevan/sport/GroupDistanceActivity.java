/*
 * Shows a group's distance ranking as a one-column list. onCreate reads the group uuid, name and
 * sportType from the intent. When sportType is 0, init sets the range to the whole current month
 * and shows both dates. Every onResume calls loadData, which fetches the list for that range on a
 * worker thread and refills the shared list on the UI thread.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.adapter.GroupDistanceAdapter;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GroupDistanceActivity extends BaseActivity {

    Toolbar toolbar;
    ToolbarHelper toolbarHelper = new ToolbarHelper();

    TextView tvStartDate;

    TextView tvEndDate;

    SwipeMenuRecyclerView recyclerView;
    private ArrayList<JSONObject> objArr;
    private GroupDistanceAdapter groupDistanceAdapter;

    String groupUuid = null;
    String groupName = null;
    /**
     * Stays 0 when the intent has no sportType extra, which selects the current-month range.
     */
    int sportType = 0;
    String strStartDate;
    String strEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            groupUuid = intent.getStringExtra("groupUuid");
            groupName = intent.getStringExtra("groupName");
            sportType = intent.getIntExtra("sportType", 0);
        }
    }

    void init() {
        toolbarHelper.setMiddleTitle(this, toolbar, "跑量排行", false, R.drawable.ic_left, -1, -1);

        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One column, so the grid works as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(manager);

        objArr = new ArrayList<JSONObject>();
        // The adapter reads objArr, which loadData refills in place.
        groupDistanceAdapter = new GroupDistanceAdapter(this, objArr, groupUuid, groupName);
        recyclerView.setAdapter(groupDistanceAdapter);

        // Dates are computed only when sportType is 0.
        if (sportType == 0) {
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
            SimpleDateFormat dateDayFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Range covers the current month, from its first to its last day
            try {
                // The start is the first day of the current month, as yyyy-MM-01.
                strStartDate = dateFormat.format(date) + "-01";

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // The end is the first day of the next month minus one day. For a 30-day month,
                // day 01 of the next month minus one day gives day 30; months of 28, 29 and 31
                // days follow the same way.
                calendar.add(Calendar.MONTH, 1);

                String tStr = dateFormat.format(calendar.getTime()) + "-01";
                // strEndDate briefly holds the next month's first day. If parsing throws, it keeps
                // that value and the labels stay unset.
                strEndDate = tStr;
                Date nextMonthDate = dateDayFormat.parse(tStr);

                calendar.setTime(nextMonthDate);
                calendar.add(Calendar.DATE, -1);
                tStr = dateDayFormat.format(calendar.getTime());

                strEndDate = tStr;

                tvStartDate.setText(strStartDate);
                tvEndDate.setText(strEndDate);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    /**
     * The list is fetched on the worker thread, then refilled and redrawn on the UI thread.
     */
    public void loadData() {
        if (groupUuid == null) {
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The dates go into the query as yyyy-MM-dd strings.
                String strResult = HttpUtils.get(Constants.API_URL + "safe/sportGroupDistanceList?uuid=" + groupUuid +
                        "&startDate="+strStartDate+"&endDate="+strEndDate);

                if (strResult != null) {
                    JSONObject resp = JSONObject.parseObject(strResult);

                    if (resp != null && resp.getIntValue("errCode") == 1) {
                        JSONArray respArr = resp.getJSONArray("dataSource");

                        // A missing dataSource leaves the current list as it is.
                        if (respArr != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is cleared and refilled on the UI thread, so the
                                    // adapter never sees a half-filled list.
                                    objArr.clear();
                                    for (int i = 0; i < respArr.size(); i++) {
                                        JSONObject obj = respArr.getJSONObject(i);

                                        objArr.add(obj);
                                    }

                                    groupDistanceAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });

        thread.start();
    }
}
