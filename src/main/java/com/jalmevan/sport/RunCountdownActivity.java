/*
 * Runs a short spoken countdown before a run and then opens RunActivity. A Timer ticks every 100
 * ms and posts a message to a Handler, which compares the elapsed time with start to show "2" and
 * then "1", start the matching sound, and after 2500 ms launch RunActivity with the same sport
 * type and weight. Three MediaPlayers load sounds from assets: mp3 plays as soon as it is ready,
 * while the handler starts mp2 and mp1.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Timer;
import java.util.TimerTask;

public class RunCountdownActivity extends AppCompatActivity {

    private MediaPlayer mp1, mp2, mp3;

    private Timer timer = null;
    private TimerTask task = null;
    private Object timerHandlerLock = new Object();

    /**
     * Wall-clock time in milliseconds when the timer starts; each tick measures elapsed time
     * against it.
     */
    private long start = 0;
    private TextView countdown;

    private int sportType = 0;
    private double runnerWeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_countdown);
        countdown = findViewById(R.id.countdown);
        Intent intent = getIntent();
        if(intent != null) {
            // Both default to 0 when an extra is absent and are passed on unchanged to
            // RunActivity.
            sportType = intent.getIntExtra("sportType", 0);
            runnerWeight = intent.getDoubleExtra("runnerWeight", 0);
        }
        timer = new Timer();
        // Runs on the Timer's own thread, so it does no UI work itself and only posts message 1 to
        // the handler.
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
        try {
            mp3 = new MediaPlayer();
            mp3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor fd = getResources().getAssets().
                    openFd("countdown_3.mp3");
            mp3.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            mp3.prepareAsync();
            mp3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The "3" sound plays as soon as preparation finishes; the handler never
                    // starts mp3.
                    mp3.start();
                }
            });
            mp3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp3.release();
                }
            });

            mp2 = new MediaPlayer();
            mp2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor fd2 = getResources().getAssets().
                    openFd("countdown_2.mp3");
            mp2.setDataSource(fd2.getFileDescriptor(), fd2.getStartOffset(), fd2.getLength());
            fd2.close();
            mp2.prepareAsync();
            mp2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp2.release();
                    // the ticks up to 2000 ms start it again unless it is gone
                    mp2 = null;
                }
            });

            mp1 = new MediaPlayer();
            mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor fd1 = getResources().getAssets().
                    openFd("countdown_1" + sportType + ".mp3");
            mp1.setDataSource(fd1.getFileDescriptor(), fd1.getStartOffset(), fd1.getLength());
            fd1.close();
            mp1.prepareAsync();
            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp1.release();
                    mp1 = null;
                }
            });
        }
        catch (Exception e){
            // The countdown still runs if the sounds cannot be loaded.
        }
        // Set after the sounds are loaded, so the setup time does not count toward the countdown.
        start = System.currentTimeMillis();
        // The first run is immediate and later runs come every 100 ms, so about 26 ticks pass
        // before diff exceeds 2500.
        timer.schedule(task, 0, 100);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (timerHandlerLock) {
                // For example, diff 1500 shows "2", diff 2300 shows "1" and diff 2600 leaves; up
                // to 1000 ms nothing changes and "3" stays shown.
                long diff = System.currentTimeMillis() - start;
                if (diff > 2500) {
                    // Stops further ticks before RunActivity is started and this screen is closed.
                    timer.cancel();
                    Intent intent = new Intent(RunCountdownActivity.this, RunActivity.class);
                    intent.putExtra("sportType", sportType);
                    intent.putExtra("runnerWeight", runnerWeight);
                    RunCountdownActivity.this.startActivity(intent);
                    RunCountdownActivity.this.finish();
                }
                else if(diff > 2000) {
                    countdown.setText("1");
                    if(mp1 != null) {
                        // Calling start on a player that is already playing keeps it playing. Its
                        // completion listener sets it to null, so later ticks do not replay it.
                        mp1.start();
                    }
                }
                else if(diff > 1000) {
                    countdown.setText("2");
                    if(mp2 != null) {
                        mp2.start();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks if the activity is destroyed before the 2500 ms hand-off.
        timer.cancel();
    }

    @Override
    public void onBackPressed() {
    }
}
