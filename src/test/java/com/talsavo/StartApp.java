/*
 * Launches, one after another, every activity that the package manager lists for the launcher
 * intent of the app's package. After each launch it lets the main looper run its posted work, then
 * prints the screen's title and the text of every visible TextView in its view tree. It asserts
 * nothing, so it passes whenever each launch and setup finishes without throwing.
 */
package com.talsavo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * Starts the app under Robolectric: launches each launcher activity of the manifest and prints the
 * texts on its screen. Run with mvn -q test -Dtest=StartApp (outside the default test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launchEachLauncherActivity() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.qvik.shivpuran");
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        for (ResolveInfo entry : entries) {
            // The resolved name must load and be an Activity subclass; otherwise asSubclass throws
            // ClassCastException and the test fails.
            Class<? extends Activity> type = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Drains posted tasks so that text set after setup is already in the views when they
            // are printed.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + entry.activityInfo.name + " (title: " + activity.getTitle() + ")");
            print(activity.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk at that point, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
