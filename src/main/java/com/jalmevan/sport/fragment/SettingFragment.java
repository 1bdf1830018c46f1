/*
 * Builds the settings tab: a header with avatar and name that opens login or profile, two short
 * fixed-height lists of setting rows, a logout row, and links to the agreement and privacy pages.
 * onCreateView only looks up views. onActivityCreated, which runs after it, fills the lists and
 * wires every click handler. onResume refreshes the header and shows or hides the logout row
 * according to the login state held in static Constants fields. The same Constants flags (isLogin,
 * isServerLogin, isMaintenanceMode, dbInit) drive the branching in the handlers, and the logout
 * and background server-login paths write back to them; local account data comes from the Room
 * database obtained through DbUtils.
 */
package com.jalmevan.sport.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.HelpActivity_;
import com.jalmevan.sport.MyRecommendActivity_;
import com.jalmevan.sport.ProfileActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.RunSettingActivity_;
import com.jalmevan.sport.RunSettingHonorActivity_;
import com.jalmevan.sport.RunSettingHuaweiActivity_;
import com.jalmevan.sport.RunSettingOppoActivity_;
import com.jalmevan.sport.RunSettingVivoActivity_;
import com.jalmevan.sport.UploadLogActivity_;
import com.jalmevan.sport.WebContentActivity_;
import com.jalmevan.sport.WxLoginActivity_;
import com.jalmevan.sport.adapter.SettingAdapter;
import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.dao.UserDao;
import com.jalmevan.sport.dao.WxUserDao;
import com.jalmevan.sport.model.AppConf;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Setting;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.MyRoomDatabase;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below stay null until onCreateView runs, so every handler that touches them is
 * installed afterwards, in onActivityCreated.
 */
public class SettingFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private AvatarImageView ivAvatar;
    private TextView tvName;

    private ListView listView2;
    private ListView listView3;
    private LinearLayout llLogout;

    /**
     * Row models for the two lists, rebuilt on each onActivityCreated call; a row's index here is
     * the position its list's click handler switches on.
     */
    private ArrayList<Setting> mList2;
    private ArrayList<Setting> mList3;

    /**
     * Request codes passed to startActivityForResult; the upload-log flow uses
     * CODE_UPLOADLOG_LOGIN both for the login screen and for the upload screen opened after a
     * background login.
     */
    private int CODE_HELP = 4;
    private int CODE_UPLOADLOG_LOGIN = 10;
    private int CODE_MY_RECOMMEND = 11;

    private TextView tvAgreenment;
    private TextView tvPrivate;

    /**
     * Written only by the logout confirm button: true once the user row was marked logged out and
     * the conf row written, then read straight away to pick the success or failure toast.
     */
    private boolean logout = false;

    /**
     * The strings go into a Bundle rather than fields so the platform can hand them back when it
     * recreates the fragment.
     */
    public static SettingFragment newInstance(String param1, String param2) {
        SettingFragment fragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built without newInstance, leaving both
        // fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Only looks views up; onActivityCreated, called after this returns, fills them and
        // attaches the listeners.
        listView2 = rootView.findViewById(R.id.list_view2);
        listView3 = rootView.findViewById(R.id.list_view3);
        ivAvatar = rootView.findViewById(R.id.ivAvatar);
        tvName = rootView.findViewById(R.id.tvName);
        llLogout = rootView.findViewById(R.id.logout);
        tvAgreenment = rootView.findViewById(R.id.agreenment_txt);
        tvPrivate = rootView.findViewById(R.id.private_txt);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The lists are rebuilt on every call, so a recreated activity gets fresh adapters.
        mList2 = new ArrayList<Setting>();

        mList2.add(new Setting(R.drawable.sport_setting, "运动设置"));
        mList2.add(new Setting(R.drawable.help, "使用帮助"));
        SettingAdapter sa = new SettingAdapter(getContext(), mList2);
        listView2.setAdapter(sa);

        // Sums the height of each row measured with unspecified (0, 0) specs and sets it as the
        // list height, so every row shows without the list scrolling; two rows measuring 60 px
        // each give a 120 px list.
        int count = sa.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = sa.getView(i, null, listView2);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView2.getLayoutParams();
        params.height = totalHeight;

        mList3 = new ArrayList<Setting>();
        mList3.add(new Setting(R.drawable.update, "检查更新"));
        mList3.add(new Setting(R.drawable.feedback, "在线反馈"));

        // The upload-log row exists only when Constants.dbInit is set, so position 2 of the second
        // list is reachable only then.
        if (Constants.dbInit) {
            mList3.add(new Setting(R.drawable.maintenance, "上传日志"));
        }

        SettingAdapter sa3 = new SettingAdapter(getContext(), mList3);
        listView3.setAdapter(sa3);

        // Same height calculation as the first list, here over two or three rows.
        int count3 = sa3.getCount();
        int totalHeight3 = 0;
        for (int i = 0; i < count3; i++) {
            View listItem = sa3.getView(i, null, listView3);
            listItem.measure(0, 0);
            totalHeight3 += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params3 = listView3.getLayoutParams();
        params3.height = totalHeight3;

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                switch (position) {
                    case 0: {
                        // Picks a maker-specific run-settings screen from four MiscUtil device
                        // checks tried in this order; the first match wins, and the generic screen
                        // is used when none matches.
                        if(MiscUtil.isOppo()) {
                            intent = new Intent(getActivity(), RunSettingOppoActivity_.class);
                        }else if(MiscUtil.isVivo()) {
                            intent = new Intent(getActivity(), RunSettingVivoActivity_.class);
                        }else if(MiscUtil.isHuawei()) {
                            intent = new Intent(getActivity(), RunSettingHuaweiActivity_.class);
                        }else if(MiscUtil.isHonor()) {
                            intent = new Intent(getActivity(), RunSettingHonorActivity_.class);
                        }else{
                            intent = new Intent(getActivity(), RunSettingActivity_.class);
                        }
                        startActivity(intent);
                        break;
                    }//运动设置
                    case 1: {
                        intent = new Intent(getActivity(), HelpActivity_.class);
                        startActivityForResult(intent, CODE_HELP);
                        break;
                    }//使用帮助
                    case 2: {
                        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "#扑溜#推荐这个超棒的APP,请打开以下网址下载\nhttps://www.runapp.example/#download");
                        shareIntent.setType("text/plain");
                        startActivity(shareIntent);
                        break;
                    }//分享
                    case 3: {
                        intent = new Intent(getActivity(), MyRecommendActivity_.class);
                        startActivityForResult(intent, CODE_MY_RECOMMEND);
                        break;
                    }//我的推荐
                }
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent;
                switch (position) {
                    case 0: {
                        // Compares the installed version code with the number stored as the
                        // comment of the "latest_ver" conf entry: installed 12 against "13" opens
                        // the store listing, while 13 against "13" reports up to date. A missing
                        // entry is also reported as up to date.
                        AppConf appConf = MiscUtil.appConfMap.get("latest_ver");
                        if (appConf != null) {
                            int currentVersionCode = MiscUtil.getLocalVersion(getActivity());
                            int latestVersionCode = Integer.parseInt(appConf.getComment());
                            if (currentVersionCode >= latestVersionCode) {
                                Toast.makeText(getActivity(), "已经是最新版", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    // The market URI opens this package's page in an installed app
                                    // store; with none installed startActivity throws
                                    // ActivityNotFoundException and a toast says so.
                                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(marketIntent);
                                } catch (ActivityNotFoundException anfe) {
                                    Toast.makeText(getActivity(), "没有应用市场!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getActivity(), "已经是最新版", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }//检查更新
                    case 1: {
                        openWX();
                        break;
                    }//在线反馈
                    case 2: {
                        // Branch order matters: maintenance mode blocks everything, a user not
                        // logged in locally goes to the login screen, a user with a server session
                        // goes straight to upload, and only the remaining case, logged in locally
                        // but not on the server, runs the login request below.
                        if(Constants.isMaintenanceMode){
                            Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }else if(!Constants.isLogin){
                            intent = new Intent(getActivity(), WxLoginActivity_.class);
                            startActivityForResult(intent, CODE_UPLOADLOG_LOGIN);
                        }else if(Constants.isServerLogin){
                            intent = new Intent(getActivity(), UploadLogActivity_.class);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getActivity(), "连接服务器中...", Toast.LENGTH_SHORT).show();
                            // The login request runs off the main thread. Every UI step it
                            // triggers is posted back with runOnUiThread, through the activity
                            // taken here, since the user may leave the screen before the reply.
                            final FragmentActivity activity = getActivity();
                            new Thread(new Runnable() {
                                public void run() {
                                    JSONObject jsonObj = new JSONObject();
                                    // The request body carries the user's uuid after passing it
                                    // through MiscUtil.encode3DesSafe.
                                    jsonObj.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
                                    String resultStr = HttpUtils.post(Constants.API_URL + "user/login/app", jsonObj.toJSONString());
                                    // Only a non-null response whose errCode is "1" counts as
                                    // success. A null response, a reply that does not parse, or any
                                    // other code falls through to the failure toast below.
                                    if(resultStr != null) {
                                        JSONObject rsJsonObj = HttpUtils.parseReply(resultStr);
                                        String errCode = rsJsonObj == null ? null : rsJsonObj.getString("errCode");
                                        if("1".equals(errCode)) {
                                            // The session token is read from dataSource.token in
                                            // the reply.
                                            JSONObject dataSourceJsonObj = rsJsonObj.getJSONObject("dataSource");
                                            String token = dataSourceJsonObj.getString("token");
                                            // Token and server-login flag are written together
                                            // under the Constants class lock, so other code that
                                            // locks the same object sees both change at once.
                                            synchronized (Constants.class){
                                                Constants.token = token;
                                                Constants.isServerLogin = true;
                                            }
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    // Nothing opens once the user has left
                                                    // the screen.
                                                    if (!isAdded()) {
                                                        return;
                                                    }
                                                    Intent intent = new Intent(activity, UploadLogActivity_.class);
                                                    startActivityForResult(intent, CODE_UPLOADLOG_LOGIN);
                                                }
                                            });
                                            // Returning here skips the failure toast once the
                                            // login succeeded.
                                            return;
                                        }
                                    }
                                    // Posted to the captured activity because toasts and view work
                                    // must run on the main thread.
                                    activity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(activity, "连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            }).start();
                        }
                        break;
                    }//上传日志
                }
            }
        });

        // Reset each time the handlers are installed.
        logout = false;
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button performs the logout; the dismiss listener further down
                // updates the header however the dialog closes.
                final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
                mMaterialDialog.setTitle("安全退出")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setTitleTextSize(22.5f)
                        .setMessage("确定安全退出？")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24f)
                        .setNegativeButtonTextSize(24f)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A failed attempt after an earlier logout must not pass for one.
                                logout = false;
                                try {
                                    // Three getDbV2 calls fetch the database and its two DAOs; the
                                    // transaction below is opened on the first result.
                                    MyRoomDatabase userDatabase = DbUtils.getDbV2(
                                            getActivity().getApplicationContext());
                                    UserDao userDao = DbUtils.getDbV2(
                                            getActivity().getApplicationContext()).userDao();
                                    ConfDao confDao = DbUtils.getDbV2(
                                            getActivity().getApplicationContext()).confDao();
                                    List<User> userList = userDao.findById(Constants.userId);
                                    // With no user row for Constants.userId nothing is written and
                                    // logout stays false, so the failure toast shows.
                                    if(userList != null && userList.size() > 0){
                                        // Marking the user logged out and recording the last user
                                        // id commit together; endTransaction in the finally block
                                        // rolls both back if anything throws before
                                        // setTransactionSuccessful.
                                        userDatabase.beginTransaction();
                                        try {
                                            User mUser = userList.get(0);
                                            mUser.setIsLogin(0);
                                            userDao.update(mUser);
                                            // The newest conf row, highest id first, gets the last
                                            // user id; when the table is empty a new row is
                                            // inserted instead.
                                            List<Conf> confList = confDao.findAllOrderByIdDesc();
                                            if(confList != null && confList.size() > 0){
                                                Conf mConf = confList.get(0);
                                                mConf.setLastUserId(Constants.userId);
                                                confDao.update(mConf);
                                            }else{
                                                Conf mConf = new Conf();
                                                mConf.setLastUserId(Constants.userId);
                                                confDao.insert(mConf);
                                            }
                                            userDatabase.setTransactionSuccessful();
                                        } finally {
                                            userDatabase.endTransaction();
                                        }
                                        // Reached only after the transaction committed; any
                                        // exception above skips it and is swallowed by the empty
                                        // catch.
                                        logout = true;
                                    }
                                } catch (Exception e) {

                                }
                                // The static login flags are cleared only on success, so a failed
                                // logout leaves the session as it was.
                                if(logout) {
                                    Constants.isLogin = false;
                                    Constants.isServerLogin = false;
                                    Toast.makeText(getContext(), "退出成功", Toast.LENGTH_SHORT).show();
                                    mMaterialDialog.dismiss();
                                }else{
                                    Toast.makeText(getContext(), "退出失败", Toast.LENGTH_SHORT).show();
                                    mMaterialDialog.dismiss();
                                }
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every dismissal, including cancel and touching outside; while
                        // still logged in it leaves the header alone, otherwise it shows the login
                        // prompt and default avatar and collapses the logout row to zero height.
                        if (Constants.isLogin) {
                            return;
                        }
                        tvName.setText("点我登录");
                        RequestOptions options = new RequestOptions();
                        options.centerCrop()
                                .placeholder(R.drawable.person)
                                .error(R.drawable.person);

                        Glide.with(getActivity()).load(R.drawable.person).apply(options).thumbnail(0.1f).into(ivAvatar);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llLogout.getLayoutParams();
                        params.height = 0;
                        llLogout.setLayoutParams(params);

                    }
                }).show();
            }
        });

        // Avatar and name follow the same three-way rule: a toast in maintenance mode, the login
        // screen when logged out, the profile otherwise.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constants.isMaintenanceMode){
                    Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                }else if(!Constants.isLogin){
                    login();
                }else{
                    showProfile();
                }
            }
        });

        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constants.isMaintenanceMode){
                    Toast.makeText(getActivity(), "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                }else if(!Constants.isLogin){
                    login();
                }else{
                    showProfile();
                }
            }
        });

        // Both legal links open the shared web content screen, passing page title and address as
        // the "title" and "url" extras.
        tvAgreenment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebContentActivity_.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://www.runapp.example/agreement.html");
                startActivity(intent);

            }
        });

        tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebContentActivity_.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://www.runapp.example/private.html");
                startActivity(intent);

            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every return to the tab, so changes made by the login, profile or logout flows
        // show up here.
        if(Constants.isLogin){
            String textString = "";
            try {
                // With the database ready the header comes from stored rows; otherwise from the
                // nickname, avatar address and user code held in Constants.
                if(Constants.dbInit) {
                    UserDao userDao = DbUtils.getDbV2(getActivity().getApplicationContext()).userDao();
                    WxUserDao wxUserDao = DbUtils.getDbV2(getActivity().getApplicationContext()).wxUserDao();
                    List<User> userList = userDao.findById(Constants.userId);
                    if (userList != null && userList.size() > 0) {
                        User mUser = userList.get(0);
                        // A linked WxUser row supplies nickname and avatar; without one the
                        // account's user name is shown and the avatar is left as previously
                        // loaded.
                        List<WxUser> wxUserList = wxUserDao.findByCreateUserId(mUser.getId());
                        if (wxUserList != null && wxUserList.size() > 0) {
                            WxUser wxUser = wxUserList.get(0);
                            textString = wxUser.getNickName();
                            String headImgUrl = wxUser.getHeadImgUrl();
                            RequestOptions options = new RequestOptions();
                            options.centerCrop()
                                    .placeholder(R.drawable.person)
                                    .error(R.drawable.person);
                            Glide.with(getActivity()).load(headImgUrl).apply(options).thumbnail(0.1f).into(ivAvatar);
                        }else {
                            textString = mUser.getUserName();
                        }
                        // The user code goes on a second line, so nickname "Ann" with code "A7"
                        // shows "Ann" above "用户编号：A7". If no user row matches, the text stays
                        // empty.
                        textString = textString + "\n用户编号：" + mUser.getUserCode();
                    }
                }else{
                    RequestOptions options = new RequestOptions();
                    options.centerCrop()
                            .placeholder(R.drawable.person)
                            .error(R.drawable.person);
                    Glide.with(getActivity()).load(Constants.headImgUrl).apply(options).thumbnail(0.1f).into(ivAvatar);
                    textString = Constants.nickName;
                    textString = textString + "\n用户编号：" + Constants.userCode;
                }
            } catch (Exception e) {

            }
            // Any exception above is swallowed, and whatever text was built before it is shown,
            // possibly empty.
            tvName.setText(textString);
        }else{
            tvName.setText("点我登录");
            RequestOptions options = new RequestOptions();
            options.centerCrop()
                    .placeholder(R.drawable.person)
                    .error(R.drawable.person);
            Glide.with(getActivity()).load(R.drawable.person).apply(options).thumbnail(0.1f).into(ivAvatar);
        }

        // Height 0 hides the logout row while logged out; when logged in, new WRAP_CONTENT params
        // bring it back at its content size.
        if(!Constants.isLogin){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llLogout.getLayoutParams();
            params.height = 0;
            llLogout.setLayoutParams(params);

        }else{
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            llLogout.setLayoutParams(params);

        }
    }

    /**
     * Both screens start without a result; onResume refreshes the header when the user returns.
     */
    private void showProfile(){
        Intent intent = new Intent(getActivity(), ProfileActivity_.class);
        startActivity(intent);
    }

    private void login(){
        Intent intent = new Intent(getActivity(), WxLoginActivity_.class);
        startActivity(intent);
    }

    //判断手机是否安装了QQ
    public static boolean isQQClientAvailable(Context context) {
        // Walks the installed packages and returns true at the first whose name matches either of
        // the two listed QQ package names, ignoring case; a null list gives false.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    //判断intent是否有效
    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity resolves the intent, checked before it is started.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    //打开客服QQ会话
    public void openQQ() {
        // Two checks in turn: a QQ client must be installed, and the chat URI must resolve to an
        // activity; each failure shows its own toast.
        if (isQQClientAvailable(getContext())) {
            final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            if (isValidIntent(getContext(), intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), "系统错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), "没有安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    public void openWX(){
        final FragmentActivity activity = getActivity();
        // Returns quietly when the fragment is not attached, since the SDK is created with the
        // activity as context.
        if(activity == null){
            return;
        }
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        // 微信客服会话所需的最低SDK版本
        if (wxAPI.getWXAppSupportAPI() >= 671090490) {
            // The request names the corp id and the customer-service page, and sendReq hands it to
            // the WeChat client through the SDK.
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID";
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
            wxAPI.sendReq(req);
        }
    }

}
