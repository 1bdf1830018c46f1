package com.jalmevan.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Date;

import apiserver.ApiServer;

/** What the run-job tests share: the user's taps and dialogs, and a finished run in the database. */
final class RunTestSupport {

    private RunTestSupport() {
    }

    /** A tap of the user's, not a double tap: MiscUtil.isFastClick() measures real time between taps. */
    static void tap(View view) {
        ReflectionHelpers.setStaticField(MiscUtil.class, "lastClickTime", 0L);
        view.performClick();
        idle();
    }

    /**
     * Stops the stand-in server and closes the app's cached database, whose file lies in this
     * test's storage: a later test must not get it (DbUtilsTest opens it without startApp()).
     */
    static void stopApp(ApiServer server) throws Exception {
        server.stop();
        Field field = DbUtils.class.getDeclaredField("roomDb");
        field.setAccessible(true);
        MyRoomDatabase db = (MyRoomDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The showing dialog with this title (OptionMaterialDialog shows an AlertDialog). */
    static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    static void tapButton(String title, int which) {
        tap(dialog(title).getButton(which));
    }

    /** A finished run of this type as RunActivity leaves it. */
    static Sport finishedSport(int sportType, Date date, int metres, int seconds, int cal) {
        Sport sport = new Sport();
        sport.setSportType(sportType);
        sport.setCreateDate(date);
        sport.setUpdateDate(new Date(date.getTime() + seconds * 1000L));
        sport.setTotalDistance(metres);
        sport.setTotalTime(seconds);
        sport.setTotalCal(cal);
        sport.setTotalTimeLabel(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        int pace = (int) (seconds / (metres / 1000.0));
        sport.setVelocitySecond(pace);
        sport.setVelocityLabel(String.format("%02d'%02d''", pace / 60, pace % 60));
        sport.setIsComplete(1);
        return sport;
    }
}
