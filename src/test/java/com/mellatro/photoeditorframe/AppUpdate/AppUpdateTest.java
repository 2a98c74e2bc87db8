/*
 * Drives the dashboard, update and more-apps screens under Robolectric against JSON handed to
 * Host.serve, and checks what each update Status and each app count makes the screens show. Each
 * test writes its JSON, starts activities through start and reads views by id. setUp calls
 * Host.prepare and clears the process-wide models in MyApplication, so one test's answer does not
 * carry into the next.
 */
package com.mellatro.photoeditorframe.AppUpdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellatro.photoeditorframe.Activity.DashboardActviity;
import com.mellatro.photoeditorframe.MyApplication;
import com.mellatro.photoeditorframe.R;
import com.mellatro.photoeditorframe.host.Host;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        Host.prepare();
        // Tests clear it the same way before serving newer JSON, so a kept model does not shadow
        // the new answer.
        MyApplication.updateModel = null;
        MyApplication.sadsModel = null;
    }

    private void serve(String json) throws IOException {
        File data = new File(tmp.getRoot(), "data.json");
        // Single quotes in the Java literals become double quotes before writing, so {'a':'1'} is
        // stored as {"a":"1"}. No value may hold an apostrophe, since it would turn into a quote
        // too.
        Files.write(data.toPath(), json.replace('\'', '"').getBytes());
        Host.serve(data);
    }

    private void serveUpdate(String status, int versionCode) throws IOException {
        // status goes in unquoted: "1" yields the JSON number 1, while "'1'" yields the string "1"
        // once the quotes are swapped. The single entry carries this app's own package, and its
        // Message reads "Version N is out".
        serve("{'apps':[{'apps_id':'1','app_name':'Me','pakage_name':'com.mellatro.photoeditorframe','apps_image':'',"
                + "'update':{'Message':'Version " + versionCode + " is out','New_App_Url':'https://more-apps.example/new',"
                + "'New_App_Logo':'','New_App_Title':'Frame Studio','Status':" + status + ",'Version_Code':" + versionCode + "}}]}");
    }

    private void serveApps(int count) throws IOException {
        StringBuilder apps = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // The comma goes before every entry but the first; serveApps(2) gives ids 1 and 2 with
            // packages com.example.app1 and com.example.app2.
            apps.append(i > 1 ? "," : "").append("{'apps_id':'" + i + "','app_name':'App " + i
                    + "','pakage_name':'com.example.app" + i + "','apps_image':''}");
        }
        serve("{'apps':[" + apps + "]}");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, and Host.idle follows before
        // any view is read.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Host.idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View item(Activity activity, int list, int position) {
        // The row must already be bound; otherwise findViewHolderForAdapterPosition gives null and
        // itemView throws NullPointerException.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView badge(Activity activity, int list, int position) {
        return item(activity, list, position).findViewById(R.id.tv_new);
    }

    @Test
    public void status1And2OpenUpdateScreen() throws IOException {
        // Status 1 with version code 1: the dashboard hands over to UpdateActivity and finishes
        // itself.
        serveUpdate("1", 1);
        DashboardActviity dashboard = start(DashboardActviity.class, null);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertTrue(dashboard.isFinishing());
        UpdateActivity update = start(UpdateActivity.class, next);
        assertEquals("Important Notification", text(update, R.id.tv_title));
        assertEquals("Frame Studio", text(update, R.id.tv_subtitlemain));

        // reopened after the process was restarted: the model is gone, and Download has no link
        MyApplication.updateModel = null;
        update = start(UpdateActivity.class, next);
        assertEquals("Important Notification", text(update, R.id.tv_title));
        update.findViewById(R.id.tv_updatebtn).performClick();
        assertNull(shadowOf(update).getNextStartedActivity());

        MyApplication.updateModel = null;
        serveUpdate("2", 2);
        dashboard = start(DashboardActviity.class, null);
        update = start(UpdateActivity.class, shadowOf(dashboard).getNextStartedActivity());
        assertEquals("New Update Available", text(update, R.id.tv_title));
    }

    @Test
    public void status3DialogDontShowAgainUntilNewerVersion() throws IOException {
        // Status 3 shows a dialog over the dashboard instead of opening another screen, with the
        // server's Message as its text.
        serveUpdate("3", 2);
        ActivityController<DashboardActviity> controller = Robolectric.buildActivity(DashboardActviity.class).setup();
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.tv_subtext)).getText().toString());

        // turned: the rebuilt dashboard shows the dialog once, with working buttons
        controller.recreate();
        Host.idle();
        assertFalse(dialog.isShowing());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Every dialog shown so far must be either the latest one or closed, so no second copy
        // stays on screen.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(shown == dialog || !shown.isShowing());
        }
        dialog.findViewById(R.id.tv_dontshow).performClick();
        assertFalse(dialog.isShowing());

        start(DashboardActviity.class, null);
        // After tv_dontshow, a fresh dashboard with the same version 2 opens no dialog, so the
        // latest dialog is still the dismissed one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        MyApplication.updateModel = null;
        // Version 3 is newer than the dismissed 2, so the dialog appears again.
        serveUpdate("3", 3);
        start(DashboardActviity.class, null);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusAsStringShowsNothing() throws IOException {
        // A string status starts nothing, shows no dialog and leaves the dashboard running.
        serveUpdate("'1'", 2);
        DashboardActviity dashboard = start(DashboardActviity.class, null);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void moreAppsNewAndHotBadgeHiddenOnceOpened() throws IOException {
        // Eight apps split into six in the top list and two in the lower one, so the lower title
        // tv_pop is shown.
        serveApps(8);
        DashboardActviity dashboard = start(DashboardActviity.class, null);
        dashboard.findViewById(R.id.ll_more_apps).performClick();
        AdsActivity ads = start(AdsActivity.class, shadowOf(dashboard).getNextStartedActivity());
        assertEquals(6, ((RecyclerView) ads.findViewById(R.id.recycleview_top)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) ads.findViewById(R.id.recycleview)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, ads.findViewById(R.id.tv_pop).getVisibility());
        assertEquals("New", badge(ads, R.id.recycleview_top, 0).getText().toString());
        // Lower position 1 is the eighth app, as the store link opened by the click shows.
        assertEquals("Hot", badge(ads, R.id.recycleview, 1).getText().toString());
        assertEquals(View.VISIBLE, badge(ads, R.id.recycleview, 1).getVisibility());

        item(ads, R.id.recycleview, 1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app8",
                shadowOf(ads).getNextStartedActivity().getDataString());
        Host.idle();
        // Once the row is opened its badge is hidden. A freshly started AdsActivity keeps it
        // hidden, while position 0, never opened, keeps its badge.
        assertEquals(View.GONE, badge(ads, R.id.recycleview, 1).getVisibility());

        ads = start(AdsActivity.class, null);
        assertEquals(View.GONE, badge(ads, R.id.recycleview, 1).getVisibility());
        assertEquals(View.VISIBLE, badge(ads, R.id.recycleview, 0).getVisibility());
    }

    @Test
    public void moreAppsFewAppsNoLowerTitle() throws IOException {
        // Four apps all fit in the top list, so the lower list's title stays GONE.
        serveApps(4);
        AdsActivity ads = start(AdsActivity.class, null);
        assertEquals(4, ((RecyclerView) ads.findViewById(R.id.recycleview_top)).getAdapter().getItemCount());
        assertEquals(View.GONE, ads.findViewById(R.id.tv_pop).getVisibility());
    }
}
