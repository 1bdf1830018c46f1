/*
 * Shows the signed-in user's running groups in a RecyclerView, loaded from the server on a
 * background thread. Each time the fragment resumes or becomes visible again, loadData checks the
 * static Constants flags. In maintenance mode, or with no login, it swaps the list for a tip
 * panel. Otherwise it shows the spinner, fetches safe/sportGroupList and, back on the UI thread,
 * refills objArr and refreshes the adapter. objArr is only changed on the UI thread, and the row
 * click handler reads from it. Taps on a row, the login button and the create button each start
 * another activity.
 */
package com.jalmevan.sport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.GroupAddActivity_;
import com.jalmevan.sport.GroupDetailActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.WxLoginActivity_;
import com.jalmevan.sport.adapter.GroupAdapter;
import com.jalmevan.sport.util.HttpUtils;

import java.util.ArrayList;

/**
 * "跑团" tab: the running groups of the user, from GET safe/sportGroupList. A tap opens the
 * group, 创建跑团 opens the form. Without login it asks for one; in maintenance mode it says so.
 */
public class GroupFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private RecyclerView recyclerView;
    private LinearLayout llContent;
    private LinearLayout llTip;
    private TextView tvTip;
    private TextView tvLogin;
    private LinearLayout llCreate;
    private TextView tvEmpty;
    private LinearLayout llLoading;

    private ArrayList<JSONObject> objArr;
    private GroupAdapter groupAdapter;

    public GroupFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings are stored as arguments so they survive recreation; onCreate reads them
     * back.
     */
    public static GroupFragment newInstance(String param1, String param2) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        llContent = view.findViewById(R.id.content);
        llTip = view.findViewById(R.id.tip);
        tvTip = view.findViewById(R.id.tip_txt);
        tvLogin = view.findViewById(R.id.login_btn);
        llCreate = view.findViewById(R.id.create_btn);
        tvEmpty = view.findViewById(R.id.empty_txt);
        llLoading = view.findViewById(R.id.loading_ll);

        objArr = new ArrayList<JSONObject>();
        // GroupAdapter has no click hook, so each bound row gets one here.
        groupAdapter = new GroupAdapter(getContext(), objArr) {
            @Override
            public void onBindViewHolder(final GroupViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, not captured at bind time, because the
                        // row may have moved since. NO_POSITION, or an index past the end of
                        // objArr, is ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION && pos < objArr.size()) {
                            openGroup(objArr.get(pos));
                        }
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(groupAdapter);

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked again at tap time, so the login screen never opens while
                // maintenance mode is on.
                if (Constants.isMaintenanceMode) {
                    Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), WxLoginActivity_.class);
                startActivity(intent);
            }
        });

        llCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isMaintenanceMode) {
                    Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), GroupAddActivity_.class);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /** MainActivity switches tabs by hide/show, which does not resume the fragment. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData();
        }
    }

    /**
     * Opens the group's detail screen with the extras GroupDetailActivity reads.
     */
    private void openGroup(JSONObject obj) {
        String distanceType;
        // getIntValue reads a missing key as 0. So 1 gives 周, 2 gives 天, and 0 or any other value
        // gives 月.
        switch (obj.getIntValue("distanceType")) {
            case 1:
                distanceType = "周";
                break;
            case 2:
                distanceType = "天";
                break;
            default:
                distanceType = "月";
        }
        Intent intent = new Intent(getActivity(), GroupDetailActivity_.class);
        intent.putExtra("groupUuid", obj.getString("uuid"));
        intent.putExtra("groupName", obj.getString("name"));
        // The distance is passed as text: a distance of 100 becomes "100", and a missing value
        // becomes "0".
        intent.putExtra("groupDistance", obj.getIntValue("distance") + "");
        intent.putExtra("groupDistanceType", distanceType);
        intent.putExtra("groupComment", obj.getString("comment"));
        intent.putExtra("createUserUuid", obj.getString("createUserUuid"));
        startActivity(intent);
    }

    /**
     * Reloads the list. Does nothing before the views exist or while detached.
     */
    public void loadData() {
        // The activity is captured once so the worker thread can post back through it; the isAdded
        // check later guards against a detached fragment.
        final FragmentActivity activity = getActivity();
        if (activity == null || getView() == null) {
            return;
        }

        // Maintenance is tested before login, so in maintenance mode the tip hides the login
        // button even for signed-out users.
        if (Constants.isMaintenanceMode) {
            showTip("系统维护中，请稍后再试！", false);
            return;
        }
        if (!Constants.isLogin) {
            showTip("登录后查看和创建跑团", true);
            return;
        }

        // The tip is hidden and the list shown before the request, so the previous list stays
        // visible under the spinner.
        llTip.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.VISIBLE);

        // The request runs off the UI thread. Each call starts its own thread, and whichever
        // thread finishes last sets the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null result keeps the default message 网络访问失败.
                String strResult = HttpUtils.get(Constants.API_URL + "safe/sportGroupList");

                final ArrayList<JSONObject> groups = new ArrayList<JSONObject>();
                String errDesc = "网络访问失败";
                if (strResult != null) {
                    try {
                        JSONObject resp = JSON.parseObject(strResult);
                        // errCode 1 is the only success value. For example, {"errCode":1} with no
                        // dataSource gives an empty list and no error, while any other code shows
                        // the server's errDesc, or 加载失败 when errDesc is absent.
                        if (resp.getIntValue("errCode") == 1) {
                            JSONArray respArr = resp.getJSONArray("dataSource");
                            if (respArr != null) {
                                for (int i = 0; i < respArr.size(); i++) {
                                    groups.add(respArr.getJSONObject(i));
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
                        // Any parse or type error in the response ends here with 加载失败.
                        errDesc = "加载失败";
                    }
                }

                // errDesc is reassigned above, so the inner Runnable needs this final copy.
                final String finalErrDesc = errDesc;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached or its views destroyed meanwhile.
                        if (!isAdded() || getView() == null) {
                            return;
                        }
                        // The spinner is hidden on both success and failure.
                        llLoading.setVisibility(View.INVISIBLE);
                        // On failure the list shown before stays.
                        if (finalErrDesc != null) {
                            Toast.makeText(activity, finalErrDesc, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // objArr is refilled in place rather than reassigned, and
                        // notifyDataSetChanged then redraws every row.
                        objArr.clear();
                        objArr.addAll(groups);
                        groupAdapter.notifyDataSetChanged();
                        // The empty text shows only when the server returned zero groups.
                        tvEmpty.setVisibility(objArr.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }
        }).start();
    }

    /**
     * Replaces the list and spinner with a message. showLogin is true only for the signed-out
     * case, so only that case offers the login button.
     */
    private void showTip(String tip, boolean showLogin) {
        llContent.setVisibility(View.GONE);
        llLoading.setVisibility(View.INVISIBLE);
        llTip.setVisibility(View.VISIBLE);
        tvTip.setText(tip);
        tvLogin.setVisibility(showLogin ? View.VISIBLE : View.GONE);
    }
}
