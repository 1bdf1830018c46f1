/*
 * Starts the app's launcher activity against a local ApiServer, with a shared storage directory
 * added. It follows each activity that the one on screen starts, until none is pending. Then it
 * prints the last activity's toolbar texts, bottom tabs with the selected one marked, visible
 * texts and any dialog showing. Nothing is asserted; the output is read by hand.
 */
package com.jalmevan.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/**
 * Starts the app in its host, as a freshly installed app is started from the launcher, and prints
 * the screen that shows: `mvn -B -ntp test -Dtest=StartApp`. The host's part only (its server, its
 * shared storage, the launcher tap): no taps on the app's screens and no grants. Not a test: the
 * plain `mvn test` run excludes it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 takes a free port; the server is stopped in finally even if a start throws.
        ApiServer server = ApiServer.start(0);
        try {
            Constants.API_URL = server.url();
            // Adds shared external storage to the environment.
            ShadowEnvironment.addExternalDir("sdcard");
            Application app = RuntimeEnvironment.getApplication();

            // The launcher activity is looked up from the app's manifest; the first match is used,
            // and an app with none throws here.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setClassName(app, found.get(0).activityInfo.name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            System.out.println("launcher: " + intent.getComponent().getClassName());
            Activity shown = start(intent);
            // follow the hand-ons to the activity that shows
            for (Intent next = shadowOf(shown).getNextStartedActivity(); next != null && next.getComponent() != null;
                 next = shadowOf(shown).getNextStartedActivity()) {
                System.out.println(shown.getClass().getSimpleName() + (shown.isFinishing() ? " (finished)" : "")
                        + " -> " + next.getComponent().getClassName());
                shown = start(next);
            }
            print(shown);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component name; the unchecked cast assumes it is an
        // Activity.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Toolbar and tabs are printed only when found; the dialog only if it is still showing.
     */
    private static void print(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("\n=== " + activity.getClass().getName() + " shows ===");
        Toolbar toolbar = find(root, Toolbar.class);
        if (toolbar != null) {
            System.out.println("toolbar: " + texts(toolbar));
        }
        BottomNavigationView tabs = find(root, BottomNavigationView.class);
        if (tabs != null) {
            Menu menu = tabs.getMenu();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < menu.size(); i++) {
                titles.add(menu.getItem(i).getTitle() + (menu.getItem(i).isChecked() ? " (selected)" : ""));
            }
            System.out.println("tabs: " + titles);
        }
        System.out.println("texts: " + texts(root));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /**
     * Depth-first, checking a view before its children; returns the first match, the view itself
     * included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views (buttons too), in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * A view that is not shown is skipped with its whole subtree. Empty texts are left out, and
     * line breaks become spaces so each text prints on one line.
     */
    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
