/*
 * Shows the user's completed workouts for one sport type in a swipeable list with summary totals,
 * and starts a new workout. onResume reads the newest Conf row for the sport type and runner
 * weight, and then loadData queries the matching completed Sport rows to fill the list, the totals
 * and a streak of consecutive weeks worked out by getWeekGap. A tap on the run view goes through
 * runFun. When location permission, the battery-optimisation exemption or a weight is missing,
 * runFun offers a settings screen, and onActivityResult then opens the countdown. A long press
 * deletes a record after confirmation, and changeSportType stores a new type and reloads the
 * figures.
 */
package com.jalmevan.sport.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalmevan.sport.Constants;
import com.jalmevan.sport.MainActivity;
import com.jalmevan.sport.R;
import com.jalmevan.sport.RunCountdownActivity;
import com.jalmevan.sport.RunResultActivity;
import com.jalmevan.sport.RunResultDebugActivity;
import com.jalmevan.sport.RunSetting2Activity_;
import com.jalmevan.sport.RunSettingActivity_;
import com.jalmevan.sport.adapter.SportAdapter;
import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemLongClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CheckinFragment extends Fragment {

    protected final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    protected final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reloaded from the newest Conf on every onResume and changed in memory by changeSportType;
     * loadData filters records by it and both countdown launches pass it on.
     */
    private int sportType = 0; // 0 跑步，1健走，2 骑行
    /**
     * Zero means no usable weight is stored; runFun treats that as unfinished setup and shows the
     * settings dialog instead of starting.
     */
    private double runnerWeight = 0.0d;
    /**
     * Request code for both settings screens; onActivityResult only reacts to this value.
     */
    private final int CODE_SETTING = 100;
    private boolean enterRun = false;
    private boolean enterAllFilesPermission = false;

    private SportAdapter sportAdapter;
    SwipeMenuRecyclerView recyclerView;
    ArrayList<Sport> sportArr;

    private LinearLayout llRun;
    private TextView tvDistance, tvTotalTime, tvTotalHour, tvTotalCalorie, tvAverageDistance, tvAverageSpeed, tvRepeat, sportTypeTxt, sportTypeTxt2;

    // 运动类型改变
    private LinearLayout btnSportType;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public CheckinFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CheckinFragment.
     */
    public static CheckinFragment newInstance(String param1, String param2) {
        // Values go through the arguments Bundle, which the framework restores when it recreates
        // the fragment, rather than through constructor parameters.
        CheckinFragment fragment = new CheckinFragment();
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

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_checkin, container, false);
        llRun = view.findViewById(R.id.run);

        // The adapter keeps this list instance, and loadData refills it in place, so the field
        // must not be reassigned after this point.
        sportArr = new ArrayList<Sport>();
        sportAdapter = new SportAdapter(getContext(), sportArr);
        recyclerView = view.findViewById(R.id.recycler_view);

        tvDistance = view.findViewById(R.id.distance);
        tvTotalTime = view.findViewById(R.id.total_time);
        tvTotalHour = view.findViewById(R.id.total_hour);
        tvTotalCalorie = view.findViewById(R.id.total_calorie);
        tvAverageDistance = view.findViewById(R.id.average_distance);
        tvAverageSpeed = view.findViewById(R.id.average_speed);
        tvRepeat = view.findViewById(R.id.repeat);

        btnSportType = view.findViewById(R.id.sport_type);
        sportTypeTxt = view.findViewById(R.id.sport_txt);
        sportTypeTxt2 = view.findViewById(R.id.sport_txt2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached here because the views found in onCreateView exist by this point.
        llRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MiscUtil.isFastClick()) {
                    return;
                }

                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // While the database is not ready this tap only sends the broadcast and returns;
                // the user has to tap again to reach runFun.
                if (Constants.dbInit == false) {
                    Intent intentDb = new Intent("com.jalmevan.sport.RunBroadcast");
                    activity.sendBroadcast(intentDb);
                    return;
                }

                runFun(activity);
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setSwipeItemClickListener(mItemClickListener);
        recyclerView.setSwipeItemLongClickListener(mItemLongClickListener);
        recyclerView.setAdapter(sportAdapter);

        btnSportType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MiscUtil.isFastClick()) {
                    return;
                }

                // The cast requires the host to be MainActivity and throws ClassCastException for
                // any other host.
                MainActivity activity = (MainActivity) getActivity();
                if (activity == null) {
                    return;
                }

                SportTypeFragment fragment = new SportTypeFragment();
                fragment.show(activity.getSupportFragmentManager());
            }
        });
    }

    public void runFun(final Activity activity) {
        // The settings dialog appears when location is not granted or, on API 23 and above, the
        // app is not exempt from battery optimisation, or no weight is known. For example,
        // permissions granted and exemption held but weight 0 gives firstSetting false and
        // noRunnerWeight true, so "yes" opens RunSetting2Activity_.
        boolean firstSetting = !EasyPermissions.hasPermissions(activity, LOCATION);

        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!hasIgnored) {
                firstSetting = true;
            }
        }

        boolean noRunnerWeight = false;
        if (runnerWeight == 0.0d) {
            noRunnerWeight = true;
        }

        if (firstSetting || noRunnerWeight) {
            // A final copy is needed because the anonymous click listener below captures it, and
            // the local it copies is reassigned above.
            final boolean finalFirstSetting = firstSetting;

            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(activity);
            mMaterialDialog.setTitle("运动设置")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setTitleTextSize(22.5f)
                    .setMessage("运动设置未完成，为保证运动数据记录准确，请先进行运动设置？")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24.0f)
                    .setNegativeButtonTextSize(24.0f)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();

                            if (finalFirstSetting) {
                                Intent intent = new Intent(activity, RunSettingActivity_.class);
                                // Both settings screens use CODE_SETTING, so returning from either
                                // one leads to the countdown through onActivityResult.
                                startActivityForResult(intent, CODE_SETTING);
                            } else {
                                Intent intent = new Intent(activity, RunSetting2Activity_.class);
                                startActivityForResult(intent, CODE_SETTING);
                            }
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining only closes the dialog, and no workout is started.
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .show();

            return;
        }

        // Only reached when every check passed; the same two extras are sent from
        // onActivityResult, so their keys must stay in step.
        Intent intent = new Intent(getActivity(), RunCountdownActivity.class);
        intent.putExtra("sportType", sportType);
        intent.putExtra("runnerWeight", runnerWeight);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a back press, continues straight on to the countdown, with the
        // weight the settings screen has just stored (onResume has not reloaded it yet).
        if (requestCode == CODE_SETTING) {
            try {
                // Any failure here, such as no Conf row or an empty or unparsable weight, is
                // swallowed, and the countdown starts with the previous runnerWeight, which may
                // still be 0.
                runnerWeight = Double.parseDouble(DbUtils.getDbV2(getContext()).confDao().findAllOrderByIdDesc().get(0).getRunnerWeight());
            } catch (Exception e) {}
            Intent intent = new Intent(getActivity(), RunCountdownActivity.class);
            intent.putExtra("sportType", sportType);
            intent.putExtra("runnerWeight", runnerWeight);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            ConfDao confDao = DbUtils.getDbV2(getContext()).confDao();

            List<Conf> confArr = confDao.findAllOrderByIdDesc();
            // The defaults are reset first so that, with no Conf row, the screen shows running and
            // runFun asks for a weight.
            sportType = 0;
            runnerWeight = 0.0d;
            if (confArr != null && confArr.size() > 0) {
                Conf conf = confArr.get(0);

                sportType = conf.getSportType();

                // This inner try keeps a bad weight string from discarding the sport type already
                // read.
                try {
                    String rw = conf.getRunnerWeight();
                    if (rw != null && rw.equals("") == false) {
                        runnerWeight = Double.parseDouble(conf.getRunnerWeight());
                    }
                } catch (Exception e) {}
            }

            // The default branch covers 0 and any value outside 1 and 2, so an unknown type is
            // labelled as running.
            switch (sportType) {
                case 1:
                    sportTypeTxt.setText("健走");
                    sportTypeTxt2.setText("健走");
                    break;
                case 2:
                    sportTypeTxt.setText("骑行");
                    sportTypeTxt2.setText("骑行");
                    break;
                default:
                    sportTypeTxt.setText("跑步");
                    sportTypeTxt2.setText("跑步");
            }

        } catch (Exception e) {
            // Only the labels fall back here; sportType keeps whatever value it had when the
            // exception was thrown, and loadData below uses that value.
            sportTypeTxt.setText("跑步");
            sportTypeTxt2.setText("跑步");
        }

        // Runs after sportType is settled so the totals match the label just shown.
        loadData();
    }

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            Intent intent = new Intent(activity, RunResultActivity.class);
            if (Constants.lbs.equals("bd")) {
            } else if (Constants.lbs.equals("tx")) {
            }

            // In debug builds the detail screen is swapped for the debug variant; the extra put
            // below goes on whichever intent is chosen.
            if (Constants.isDebug) {
                intent = new Intent(activity, RunResultDebugActivity.class);
            }
            // The position indexes sportArr directly, which works because the adapter displays
            // this same list in the same order.
            intent.putExtra("sportId", sportArr.get(position).getId());
            startActivity(intent);
        }
    };

    private SwipeItemLongClickListener mItemLongClickListener = new SwipeItemLongClickListener() {
        @Override
        public void onItemLongClick(View itemView, final int finalPosition) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
            mMaterialDialog.setTitle("删除运动数据")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setTitleTextSize(22.5f)
                    .setMessage("您确定删除运动数据？无法恢复！！！")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24.0f)
                    .setNegativeButtonTextSize(24.0f)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();

                            // The record is looked up when "确定" is pressed, using the position
                            // captured at the long press.
                            Sport sport = sportArr.get(finalPosition);
                            try {
                                SportDao sportDao = DbUtils.getDbV2(activity.getApplicationContext()).sportDao();
                                sportDao.delete(sport);

                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();

                                // The reload refreshes both the list and the totals; if the delete
                                // throws, neither the toast nor the reload happens.
                                loadData();
                            } catch (Exception e) {}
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
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .show();
        }
    };

    public void loadData() {
        if (getActivity() == null) {
            return;
        }

        // The totals are ints: the distance is in metres and the time in seconds, as the
        // conversions below assume.
        int totalDistance = 0;
        int totalTime = 0;

        int repeat = 0;
        int totalRepeat = 0;
        Date lastDate = null;

        int totalCal = 0;

        try {
            SportDao sportDao = DbUtils.getDbV2(getContext()).sportDao();
            // Rows come newest id first, and the streak logic below depends on that order.
            List<Sport> sportArrTmp = sportDao.findBySportTypeAndIsCompleteOrderByIdDesc(sportType, 1);

            if (sportArrTmp != null && sportArrTmp.size() > 0) {
                for (int i=0; i < sportArrTmp.size(); i++) {
                    Sport sport = sportArrTmp.get(i);
                    totalDistance += sport.getTotalDistance();
                    totalTime += sport.getTotalTime();
                    totalCal += sport.getTotalCal();

                    Date date = sport.getCreateDate();
                    if (lastDate == null) {
                        lastDate = date;
                    } else {
                        // The gap is counted from lastDate, the newest record of the current
                        // streak, not from the previous record. If gap equals repeat+1 the streak
                        // grows by one week; a larger gap starts a new streak anchored at this
                        // record; a smaller gap means a week already counted. For example, weeks
                        // 10, 10, 9, 8, 5 give gaps 0, 1, 2, 5, so repeat reaches 2 and then
                        // resets.
                        int gap = getWeekGap(lastDate, date);

                        int gapTmp = repeat + 1;
                        if (gap == gapTmp) {
                            repeat++;
                            if (totalRepeat < repeat) {
                                totalRepeat = repeat;
                            }
                        } else if (gap > gapTmp) {
                            lastDate = date;
                            repeat = 0;
                        }
                    }

                }
            }

            // Refilling the adapter's own list keeps the adapter bound to the current data.
            sportArr.clear();
            sportArr.addAll(sportArrTmp);
            sportAdapter.notifyDataSetChanged();

            // String.format without a Locale uses the default locale, so the decimal separator can
            // be a comma.
            tvDistance.setText(String.format("%.2f", (totalDistance / 1000.0f)));
            // The count of completed records of this type is shown as the number of sessions.
            tvTotalTime.setText(sportArrTmp.size() + "");
            // Seconds become hours; for example 5400 gives "1.5".
            tvTotalHour.setText(String.format("%.1f", (totalTime / 3600.0f)));

            tvTotalCalorie.setText(totalCal + "");

            if (sportArrTmp.size() > 0) {
                // Mean kilometres per record; for example 12000 m over 3 records gives "4.00".
                float averageDistance = totalDistance / 1000.0f / sportArrTmp.size();
                tvAverageDistance.setText(String.format("%.2f", averageDistance));
            } else {
                tvAverageDistance.setText("0.00");
            }

            // This guard avoids dividing by a zero distance.
            if (totalTime > 0 && totalDistance > 0) {
                // seconds per kilometre, shown as mm'ss''
                int secondsPerKm = (int)(totalTime / (totalDistance / 1000.0f));
                String pad = "";
                String minutesText = "";

                // Whole minutes, zero-padded to two digits; for example 1000 s over 3 km gives 333
                // s, so the minutes part is 5 and is shown as "05'".
                int part = secondsPerKm / 60;
                if (part < 10) {
                    pad = pad + "0";
                }
                minutesText = pad + part + "'";

                pad = "";
                // The remaining seconds after the minutes; in the same example 333 - 300 gives 33,
                // so the result is "05'33''".
                part = secondsPerKm - (part * 60);
                if (part < 10) {
                    pad = pad + "0";
                }
                String secondsText = pad + part + "''";

                tvAverageSpeed.setText(minutesText + secondsText);
            } else {
                tvAverageSpeed.setText("0'00''");
            }

            if (sportArrTmp.size() > 0) {
                // Adding one counts the streak's first week; totalRepeat only counts the later
                // weeks that continued it.
                tvRepeat.setText((++totalRepeat) + "");
            } else {
                tvRepeat.setText("0");
            }

        } catch (Exception e) {
        }

    }

    public void changeSportType(int sportType) {
        // The field is set before the store so that loadData below filters by the new type even if
        // the database write fails.
        this.sportType = sportType;

        try {
            ConfDao confDao = DbUtils.getDbV2(getContext()).confDao();

            List<Conf> confArr = confDao.findAllOrderByIdDesc();
            // The choice is written to the newest Conf row, or to a new row when none exists,
            // because onResume re-reads the type from there and would otherwise undo it.
            if (confArr != null && confArr.size() > 0) {
                Conf conf = confArr.get(0);
                conf.setSportType(sportType);
                confDao.update(conf);
            } else {
                Conf conf = new Conf();
                conf.setSportType(sportType);
                confDao.insert(conf);
            }

        } catch (Exception e) {}

        // Unlike onResume there is no default branch, so a value outside 0 to 2 leaves the labels
        // unchanged.
        switch (sportType) {
            case 0:
                sportTypeTxt.setText("跑步");
                sportTypeTxt2.setText("跑步");
                break;
            case 1:
                sportTypeTxt.setText("健走");
                sportTypeTxt2.setText("健走");
                break;
            case 2:
                sportTypeTxt.setText("骑行");
                sportTypeTxt2.setText("骑行");
                break;
        }

        loadData();
    }

    /**
     * Returns how many weeks date lies after otherDate; the caller passes the newer record first.
     * Within one week-based year it subtracts the week-of-year numbers from the "w" pattern, whose
     * week start and first-week rule follow the default locale. The years compared are week-based
     * too, since "w" numbers the last days of December as week 1 of the next year.
     */
    int getWeekGap(Date date, Date otherDate) {
        int gap = 0;

        int ay = weekYear(date);
        int by = weekYear(otherDate);
        if (ay == by) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("w");
            String aw = simpleDateFormat.format(date);
            String bw = simpleDateFormat.format(otherDate);
            gap = Integer.parseInt(aw) - Integer.parseInt(bw);
        } else {
            // getDay gives 0 for Sunday through 6 for Saturday, so subtracting that many days
            // reaches the Sunday of the date's week at the same time of day. For example, a
            // Wednesday gives 3 and moves back three days. At most 6 days in milliseconds,
            // 518400000, still fits in an int.
            int w = date.getDay();
            Date na = new Date(date.getTime() - w * 24 * 3600 * 1000);

            int nay = weekYear(na);
            // If that Sunday already falls in otherDate's year, the same-year branch handles the
            // rest. Otherwise the loop steps back a week at a time until the years match, and i
            // counts the weeks.
            if (nay == by) {
                gap = getWeekGap(na, otherDate);
            } else {
                int i=0;
                while (nay != by) {
                    // The 7L keeps this product in long arithmetic.
                    na = new Date(na.getTime() - 7L * 24 * 3600 * 1000);
                    i++;
                    nay = weekYear(na);
                }

                // Once the loop ends, na shares otherDate's week year, so the recursive call takes
                // the same-year branch, and i adds the weeks stepped back.
                gap = i + getWeekGap(na, otherDate);
            }
        }

        return gap;
    }

    private static int weekYear(Date date) {
        // The uppercase Y pattern formats the week-based year with the default locale's week
        // rules, the same rules as the "w" pattern used in getWeekGap.
        return Integer.parseInt(new SimpleDateFormat("Y").format(date));
    }
}
