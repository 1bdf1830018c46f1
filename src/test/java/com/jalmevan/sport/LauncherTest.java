/*
 * Checks that the manifest's launcher entry resolves to SplashActivity_. It also checks that the
 * splash starts MainActivity and finishes itself, and that the home screen shows an alert dialog
 * on this first start.
 */
package com.jalmevan.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherHandsOnToTheHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Of the activities matching the launcher intent, the first must be the splash, since that
        // is what the launcher opens.
        assertEquals(SplashActivity_.class.getName(), app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);

        SplashActivity_ splash = Robolectric.buildActivity(SplashActivity_.class, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes as soon as it hands over.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
