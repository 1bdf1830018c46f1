/*
 * Runs a countdown focus timer, shown as a ring that fills as time passes and a row of minute and
 * second digits. Tapping start records startDate and schedules onTimerTick every 500 ms on a Timer
 * thread. Each tick derives elapsed time from the wall clock, sets the ring's sweep and posts
 * digit updates to the UI thread. Pause and resume shift startDate by the paused interval, so
 * elapsed time leaves the pause out. At zero the timer is cancelled and a result activity opens.
 * Stop, continueTomato and resetTomato restore the ring, digits and buttons to the configured
 * duration, and button visibility serves as the timer's state.
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalmevan.sport.R;
import com.jalmevan.sport.TomatoResultActivity_;
import com.jalmevan.sport.util.DisplayUtil;
import com.jalmevan.sport.widget.AnimCircleView;
import com.jalmevan.sport.widget.CircleView;

import java.util.Timer;
import java.util.TimerTask;

public class TomatoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Progress ring whose public index field is a sweep in degrees from 0 to 360, written both by
     * the timer thread and by the reset paths.
     */
    private AnimCircleView animCircleView;
    private CircleView circleView;
    private LinearLayout llCountDown;
    private LinearLayout llPauseLabel;
    private LinearLayout llParent;
    private LinearLayout firstWrapper;
    private LinearLayout startBtn;
    private LinearLayout pauseBtn;
    private LinearLayout resumeBtn;
    private LinearLayout stopBtn;
    private TextView startBtnText;
    private TextView stopBtnText;
    private TextView pauseLabel;
    private TextView countdownFirst;
    private TextView countdownSecond;
    private TextView countdownThird;
    private TextView countdownFourth;
    private TextView countdownFifth;
    /**
     * Wall-clock start of the countdown in ms. Resume moves it forward, so "now minus startDate"
     * counts only running time.
     */
    private long startDate;
    /**
     * Moment of the last pause, read by the resume handler.
     */
    private long pauseDate;
    /**
     * A new Timer is created on each start. It is cancelled on finish, stop, continueTomato,
     * resetTomato and onDestroy.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * While this is true, every tick returns before changing anything.
     */
    private boolean isPause = false;
    /**
     * Duration read by ticks and the digit display. Stop, continueTomato and resetTomato restore
     * it from totalTimeConf.
     */
    private int totalTime = 25;// 倒计时分钟数
    private int totalTimeConf = 25;// 倒计时分钟数


    /**
     * Runs on the Timer thread, so view changes are posted through runOnUiThread. The exception is
     * the ring's index field, which is set directly before its invalidate is posted.
     */
    private void onTimerTick() {
        Activity activity = getActivity();


        if (isPause) {
            return;
        }
        if (activity == null) {
            return;
        }
        long currentMs = System.currentTimeMillis();
        long passedMs = currentMs - startDate;
        // Degrees per millisecond. For 25 minutes this is 360 / 1,500,000 = 0.00024, so after
        // 750,000 ms the ring sweeps 180 degrees.
        float msFactor = 360f / (totalTime * 60 * 1000);

        // Once the ring is full it is no longer updated, while the digits keep counting down.
        if (animCircleView.index < 360f) {
            // 进度
            float passedIndex = msFactor * passedMs;
            animCircleView.index = passedIndex;
            // Clamped because a late tick can push elapsed time past the full duration.
            if (animCircleView.index > 360f) {
                animCircleView.index = 360f;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    animCircleView.invalidate();
                }
            });
        }
        // 设置倒计时
        long countDown = totalTime * 60 * 1000 - passedMs;
        // Clamped at zero so the display reads 00:00 and the finish branch below runs.
        if (countDown < 0) {
            countDown = 0;
        }
        // Remaining whole seconds, with the fraction dropped, so 61,999 ms becomes 61 s.
        int tmpRest = (int) (countDown / 1000);

        // At 60 s or more the minute digits are written and tmpRest keeps only the leftover
        // seconds. For example, 1,499,500 ms left gives 1499 s, which is 24 minutes and 59
        // seconds.
        if (tmpRest >= 60) {
            int minutes = tmpRest / 60;
            int rest = tmpRest - minutes * 60;
            // 显示
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The minute digits come from integer division. With 24 minutes the three
                    // views get 0, 2 and 4, and the first one is hidden.
                    countdownFirst.setText(minutes / 100 + "");
                    countdownSecond.setText(minutes / 10 + "");
                    countdownThird.setText(minutes % 10 + "");

                    // INVISIBLE hides the hundreds digit but keeps its slot in the layout;
                    // onActivityCreated already gave its wrapper zero width.
                    if (minutes < 100) {
                        countdownFirst.setVisibility(View.INVISIBLE);
                    }


                }
            });

            tmpRest = rest;
        } else {
            // Under a minute, the minute digits read 00 and tmpRest already holds the seconds.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    countdownSecond.setText("0");
                    countdownThird.setText("0");
                }
            });
        }


        // Copied into a local that is never reassigned, so the posted runnable can capture it.
        int finalTmpRest = tmpRest;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countdownFourth.setText(finalTmpRest / 10 + "");
                countdownFifth.setText(finalTmpRest % 10 + "");

            }
        });

        // The timer is cancelled from its own thread so no later tick runs. The ring is then
        // recoloured and the result screen started on the UI thread.
        if (countDown == 0) {
            timer.cancel();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    circleView.completeColor(Color.parseColor("#409EFF"));
                    circleView.invalidate();
                    Intent intent = new Intent(TomatoFragment.this.getActivity(), TomatoResultActivity_.class);
                    TomatoFragment.this.getActivity().startActivity(intent);
                }
            });
        }
    }

    public TomatoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TomatoFragment.
     */
    public static TomatoFragment newInstance(String param1, String param2) {
        TomatoFragment fragment = new TomatoFragment();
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tomato, container, false);
        llParent = view.findViewById(R.id.parent);
        circleView = view.findViewById(R.id.circle);
        animCircleView = view.findViewById(R.id.animCircle);
        llCountDown = view.findViewById(R.id.countdown);
        llPauseLabel = view.findViewById(R.id.pause_label_wrapper);
        pauseLabel = view.findViewById(R.id.pause_label);
        firstWrapper = view.findViewById(R.id.first_wrapper);
        countdownFirst = view.findViewById(R.id.first);
        countdownSecond = view.findViewById(R.id.second);
        countdownThird = view.findViewById(R.id.third);
        countdownFourth = view.findViewById(R.id.four);
        countdownFifth = view.findViewById(R.id.five);
        startBtn = view.findViewById(R.id.start);
        startBtnText = view.findViewById(R.id.start_txt);
        pauseBtn = view.findViewById(R.id.pause);
        stopBtn = view.findViewById(R.id.stop);
        resumeBtn = view.findViewById(R.id.resume);
        stopBtnText = view.findViewById(R.id.stop_txt);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ring, the progress ring, and the countdown and pause-label containers are sized from
        // 65% of the screen width. For example, a 1080 px screen gives 702 px.
        int screenWidth = DisplayUtil.getScreenMetrics(
                getActivity()).x;
        ViewGroup.LayoutParams params = circleView.getLayoutParams();
        int targetWidth = (int) (screenWidth * 0.65);

        params.width = targetWidth;
        params.height = targetWidth;

        ViewGroup.LayoutParams paramsAnimCircle = animCircleView
                .getLayoutParams();
        paramsAnimCircle.width = targetWidth;
        paramsAnimCircle.height = targetWidth;

        ViewGroup.LayoutParams cdParam = llCountDown.getLayoutParams();
        cdParam.height = targetWidth;

        ViewGroup.LayoutParams plParam = llPauseLabel.getLayoutParams();
        plParam.height = targetWidth;

        int paddingTop = DisplayUtil.dip2px(this.getActivity(), screenWidth / 10);
        llParent.setPadding(0, paddingTop, 0, 0);

        // Initial minute digits for totalTime: 25 gives 0, 2 and 5. The seconds digits keep their
        // layout text.
        countdownFirst.setText(totalTime / 100 + "");
        int firstV = totalTime / 100;

        int tmpTime = totalTime - firstV * 100;

        countdownSecond.setText(tmpTime / 10 + "");
        countdownThird.setText(totalTime % 10 + "");

        // Measuring with unspecified specs gives the digit's natural size. That size is fixed on
        // all five digits, so the row keeps its width as the text changes.
        countdownFirst.measure(0, 0);       //must call measure!
        int w = countdownFirst.getMeasuredWidth();
        int h = countdownFirst.getMeasuredHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                w, h);
        // The pause label is pushed down by one digit height plus 15 dip.
        int pauseLabelPadding = h + DisplayUtil.dip2px(this.getActivity(), 15);

        llPauseLabel.setPadding(0, pauseLabelPadding, 0, 0);
        countdownFirst.setLayoutParams(layoutParams);
        countdownSecond.setLayoutParams(layoutParams);
        countdownThird.setLayoutParams(layoutParams);
        countdownFourth.setLayoutParams(layoutParams);
        countdownFifth.setLayoutParams(layoutParams);
        // Below 100 minutes the hundreds wrapper gets zero width, so only four digits take space.
        if (totalTime < 100) {
            LinearLayout.LayoutParams first = new LinearLayout.LayoutParams(
                    0, pauseLabelPadding);
            firstWrapper.setLayoutParams(first);
            llCountDown.forceLayout();
        }

        // 点击倒计时事件
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler locks on the class object and checks its own button's visibility,
                // so a tap on a button already hidden does nothing.
                synchronized (TomatoFragment.class) {
                    if (startBtn.getVisibility() == View.VISIBLE) {
                        startBtn.setVisibility(View.INVISIBLE);
                        pauseBtn.setVisibility(View.VISIBLE);
                        stopBtn.setVisibility(View.INVISIBLE);
                        // 记录开始时间
                        startDate = System.currentTimeMillis();
                        // A fresh Timer is made for each start. The first tick comes after 500 ms
                        // and then every 500 ms, so the display can trail real time by up to half
                        // a second.
                        timer = new Timer();
                        task = new TimerTask() {
                            @Override
                            public void run() {
                                onTimerTick();

                            }
                        };

                        timer.schedule(task, 500, 500);

                    }
                }
            }
        });

        // 暂停按钮点击事件
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                synchronized (TomatoFragment.class) {
                    if (pauseBtn.getVisibility() == View.VISIBLE) {
                        pauseBtn.setVisibility(View.INVISIBLE);
                        // Pausing makes ticks return early. The pause time is kept so that resuming
                        // moves startDate on by the paused interval.
                        pauseDate = System.currentTimeMillis();
                        isPause = true;
                        resumeBtn.setVisibility(View.VISIBLE);
                        stopBtn.setVisibility(View.VISIBLE);
                        pauseLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // 继续按钮点击事件
        resumeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                synchronized (TomatoFragment.class) {
                    if (resumeBtn.getVisibility() == View.VISIBLE) {
                        resumeBtn.setVisibility(View.INVISIBLE);
                        // For example, pausing at 10,000 ms and resuming at 13,000 ms moves
                        // startDate 3,000 ms later, so elapsed time picks up where it stopped.
                        startDate += System.currentTimeMillis() - pauseDate;
                        isPause = false;
                        stopBtn.setVisibility(View.INVISIBLE);
                        pauseBtn.setVisibility(View.VISIBLE);
                        pauseLabel.setVisibility(View.INVISIBLE);

                    }
                }
            }
        });

        // Stop is visible only while paused or after continueTomato. It cancels the timer and
        // restores the idle display at the configured duration.
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                synchronized (TomatoFragment.class) {
                    if (stopBtn.getVisibility() == View.VISIBLE) {
                        stopBtn.setVisibility(View.INVISIBLE);
                        resumeBtn.setVisibility(View.INVISIBLE);
                        pauseLabel.setVisibility(View.INVISIBLE);
                        isPause = false;
                        circleView.defaultColor();
                        circleView.invalidate();
                        if (timer != null) {
                            timer.cancel();

                        }
                        startBtn.setVisibility(View.VISIBLE);
                        startBtnText.setText("开始");

                        animCircleView.index = 0f;
                        animCircleView.invalidate();
                        // The duration is reset from totalTimeConf before the digits are
                        // rewritten, and the seconds go back to 00.
                        totalTime = totalTimeConf;
                        countdownFirst.setText(totalTime / 100 + "");
                        int firstV = totalTime / 100;

                        int tmpTime = totalTime - firstV * 100;

                        countdownSecond.setText(tmpTime / 10 + "");
                        countdownThird.setText(totalTime % 10 + "");
                        countdownFourth.setText("0");
                        countdownFifth.setText("0");

                        if (totalTime < 100) {
                            // Reuses the height measured in onActivityCreated. The other branch
                            // measures again so the hundreds digit gets its natural width back.
                            int h = countdownFirst.getMeasuredHeight();
                            LinearLayout.LayoutParams first = new LinearLayout.LayoutParams(
                                    0, h);
                            firstWrapper.setLayoutParams(first);
                            llCountDown.forceLayout();
                        } else {
                            countdownFirst.measure(0, 0);       //必须调用measure！
                            int w = countdownFirst.getMeasuredWidth();
                            int h = countdownFirst.getMeasuredHeight();
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                    w, h);

                            countdownFirst.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the fragment.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns the screen to idle at the configured duration, like the stop handler, but keeps the
     * stop button visible with its own label and relabels the start button. It touches views
     * directly, so it must run on the UI thread after onCreateView.
     */
    public void continueTomato() {
        stopBtn.setVisibility(View.VISIBLE);
        stopBtnText.setText("退出");
        resumeBtn.setVisibility(View.INVISIBLE);
        pauseBtn.setVisibility(View.INVISIBLE);
        pauseLabel.setVisibility(View.INVISIBLE);
        isPause = false;
        circleView.defaultColor();
        circleView.invalidate();
        if (timer != null) {
            timer.cancel();
        }
        startBtn.setVisibility(View.VISIBLE);
        startBtnText.setText("继续专注");

        animCircleView.index = 0f;
        animCircleView.invalidate();
        totalTime = totalTimeConf;
        countdownFirst.setText(totalTime / 100 + "");
        int firstV = totalTime / 100;

        int tmpTime = totalTime - firstV * 100;

        countdownSecond.setText(tmpTime / 10 + "");
        countdownThird.setText(totalTime % 10 + "");
        countdownFourth.setText("0");
        countdownFifth.setText("0");

        if (totalTime < 100) {
            int h = countdownFirst.getMeasuredHeight();
            LinearLayout.LayoutParams first = new LinearLayout.LayoutParams(
                    0, h);
            firstWrapper.setLayoutParams(first);
            llCountDown.forceLayout();
        } else {
            countdownFirst.measure(0, 0);       //必须调用measure！
            int w = countdownFirst.getMeasuredWidth();
            int h = countdownFirst.getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    w, h);

            countdownFirst.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same reset as continueTomato, except that the stop button is hidden and the start button
     * gets the label the stop handler uses, so start is the only action left.
     */
    public void resetTomato(){
        stopBtn.setVisibility(View.INVISIBLE);
        stopBtnText.setText("退出");
        resumeBtn.setVisibility(View.INVISIBLE);
        pauseBtn.setVisibility(View.INVISIBLE);
        pauseLabel.setVisibility(View.INVISIBLE);
        isPause = false;
        circleView.defaultColor();
        circleView.invalidate();
        if (timer != null) {
            timer.cancel();
        }
        startBtn.setVisibility(View.VISIBLE);
        startBtnText.setText("开始");

        animCircleView.index = 0f;
        animCircleView.invalidate();
        totalTime = totalTimeConf;
        countdownFirst.setText(totalTime / 100 + "");
        int firstV = totalTime / 100;

        int tmpTime = totalTime - firstV * 100;

        countdownSecond.setText(tmpTime / 10 + "");
        countdownThird.setText(totalTime % 10 + "");
        countdownFourth.setText("0");
        countdownFifth.setText("0");

        if (totalTime < 100) {
            int h = countdownFirst.getMeasuredHeight();
            LinearLayout.LayoutParams first = new LinearLayout.LayoutParams(
                    0, h);
            firstWrapper.setLayoutParams(first);
            llCountDown.forceLayout();
        } else {
            countdownFirst.measure(0, 0);       //必须调用measure！
            int w = countdownFirst.getMeasuredWidth();
            int h = countdownFirst.getMeasuredHeight();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    w, h);

            countdownFirst.setLayoutParams(layoutParams);
        }
    }


}
