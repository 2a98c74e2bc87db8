/*
 * Robolectric tests of the dashboard screen. They check that the app's launch intent names
 * DashboardActviity, that its five buttons show, and that each tap starts the expected activity or
 * view intent. A second check covers the process lifecycle: once the dashboard is up, the process
 * must reach STARTED and onMoveToForeground must have run exactly once. @Config swaps in
 * ForegroundCountingApp, so the counter lives on the very application object that
 * RuntimeEnvironment returns.
 */
package com.mellatro.photoeditorframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.mellatro.photoeditorframe.Activity.DashboardActviity;
import com.mellatro.photoeditorframe.Activity.GalleryActivity;
import com.mellatro.photoeditorframe.Activity.MyCreaionActivity;
import com.mellatro.photoeditorframe.AppUpdate.AdsActivity;
import com.mellatro.photoeditorframe.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = DashboardTest.ForegroundCountingApp.class)
public class DashboardTest {

    /** Counts the calls that reach onMoveToForeground; it declares no lifecycle method itself. */
    public static class ForegroundCountingApp extends MyApplication {
        /**
         * Starts at zero on the application built for each test; the first test expects exactly
         * one increment.
         */
        int foregroundCalls;

        @Override
        public void onMoveToForeground() {
            foregroundCalls++;
            // Calls through so the superclass still does its own work; the subclass only observes
            // the call.
            super.onMoveToForeground();
        }
    }

    @Before
    public void setUp() {
        // Runs before each test, before any activity is built.
        Host.prepare();
    }

    @Test
    public void startOpensDashboardAndForegroundGoesThroughTheAdapter() {
        ForegroundCountingApp app = (ForegroundCountingApp) RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest's launcher entry, so this checks what
        // the device would open first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(DashboardActviity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start, resume and visible, so the views are attached and the
        // process lifecycle has moved before anything is read.
        DashboardActviity activity = Robolectric.buildActivity(DashboardActviity.class, launch).setup().get();

        for (int id : new int[]{R.id.ll_create, R.id.ll_my_creation, R.id.ll_more_apps, R.id.more_app, R.id.ll_rate_us}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // The activity starting is what moves the process lifecycle to STARTED, and that move is
        // what emits ON_START.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // only MyApplication_LifecycleAdapter can deliver ON_START to this subclass
        assertEquals(1, app.foregroundCalls);
    }

    @Test
    public void dashboardButtonsStartTheirScreens() {
        // No intent is given here, so buildActivity supplies a default one.
        DashboardActviity activity = Robolectric.buildActivity(DashboardActviity.class).setup().get();
        // getNextStartedActivity removes intents in start order, so each assertion reads the
        // intent from the click just before it.
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.ll_create).performClick();
        assertEquals(GalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_my_creation).performClick();
        assertEquals(MyCreaionActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.ll_more_apps).performClick();
        assertEquals(AdsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.more_app).performClick();
        // This button opens a URL held in string resources, through a view intent rather than a
        // screen of the app.
        Intent privacy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(activity.getString(R.string.privacy_policy), privacy.getDataString());

        activity.findViewById(R.id.ll_rate_us).performClick();
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the market details page for this package's id.
        assertEquals("market://details?id=com.mellatro.photoeditorframe", rate.getDataString());
    }
}
