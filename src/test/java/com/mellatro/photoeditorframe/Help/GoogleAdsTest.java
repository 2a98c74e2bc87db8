/*
 * Checks the dashboard when no ad loads. The native slot stays empty, an interstitial load is
 * requested as the dashboard starts, tapping My Creation opens MyCreaionActivity at once, and a
 * second load is requested after the tap. Loads are counted from lines logged under the
 * "GoogleAds" tag that start with "interstitial".
 */
package com.mellatro.photoeditorframe.Help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.mellatro.photoeditorframe.Activity.DashboardActviity;
import com.mellatro.photoeditorframe.Activity.MyCreaionActivity;
import com.mellatro.photoeditorframe.MyApplication;
import com.mellatro.photoeditorframe.R;
import com.mellatro.photoeditorframe.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdsTest {
    /** Interstitial loads asked for so far: each one ends in "No fill", which GoogleAds logs. */
    private static long interstitialLoads() {
        return ShadowLog.getLogsForTag("GoogleAds").stream().filter(l -> l.msg.startsWith("interstitial")).count();
    }

    @Test
    public void withNoAdLoadedMyCreationOpensAtOnceAndSlotsStayEmpty() {
        Host.prepare();
        MyApplication.updateModel = null;

        DashboardActviity dashboard = Robolectric.buildActivity(DashboardActviity.class).setup().get();
        Host.idle();
        assertEquals(0, ((LinearLayout) dashboard.findViewById(R.id.ll_native)).getChildCount());
        // One interstitial load is asked for as the dashboard starts.
        assertEquals(1, interstitialLoads());

        dashboard.findViewById(R.id.ll_my_creation).performClick();
        assertEquals(MyCreaionActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        Host.idle();
        // The tap asks for another interstitial, raising the count to two.
        assertEquals(2, interstitialLoads());
    }
}
