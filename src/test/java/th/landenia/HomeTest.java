/*
 * Tests the home screen's week list, tabs and arc menu, and supplies the helpers other tests use
 * to reach a signed-in Home with known data. signIn registers and binds a user through the app's
 * own request builders, then logs in through the login screen; upload posts one day's sport and
 * sleep and waits until the backend has stored them; pull, rows and offline drive and read the
 * list. Requests run on background threads, so each step polls BackendServer or the screen with
 * waitUntil instead of asserting at once.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import stub.bracelet.Host;
import stub.server.BackendServer;
import th.landenia.helper.ApiRequests;
import th.landenia.helper.XmlBuilder;
import th.landenia.manager.UserManager;
import th.landenia.model.SleepInfo;
import th.landenia.model.SportInfo;
import th.landenia.model.UserInfo;
import th.landenia.net.RequestManager;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.widget.ArcLayout;
import th.landenia.util.DateUtils;
import th.landenia.util.PrefStore;

public class HomeTest extends JobTestBase {

    /**
     * The app counts days as fixed 86400000 ms blocks, so uploads step back whole days of this
     * length.
     */
    static final long DAY = 86400000L;

    @Test
    public void homeListsTheLastWeekAndReloads() {
        HomeActivity home = signIn();
        // A freshly registered user has no data, so the week list starts empty.
        waitUntil("the empty week", () -> shows(home, "暂无数据"));

        // One day ago falls inside the listed week and seven days ago falls outside it, which the
        // absent 999 steps confirm.
        upload(home, 1, 5400, 4321, 2500, 150, 2, 90);
        upload(home, 7, 600, 999, 100, 10, 2, 60);
        pull(home.findViewById(R.id.refresh_layout));
        waitUntil("the pulled rows", () -> shows(home, "数据加载成功"));
        // 5400 s shows as 1.5 h and 2500 m as 2.5 km; 39.9 is 28 × 0.95 × 1.5, the same sleep-kcal
        // rule the sleep chart uses.
        assertTrue(rows(home).contains("63.3%|" + DateUtils.formatDate(System.currentTimeMillis() - DAY)
                + "|　　运动了4321步,耗时1.5小时,距离为2.5公里,消耗了150大卡能量；睡眠了1.5小时，消耗了39.9大卡能量"));
        assertFalse(rows(home).contains("999步"));

        // a finished data sync leaves need_refresh set: showing Home again reloads
        upload(home, 2, 600, 1234, 100, 10, 2, 60);
        PrefStore.putValue("need_refresh", true);
        // Leaving Home and coming back is what makes it read need_refresh and reload.
        click(home, R.id.tab_data_sync);
        click(home, R.id.tab_home);
        waitUntil("the reload", () -> rows(home).contains("1234步"));

        offline(home);
        pull(home.findViewById(R.id.refresh_layout));
        // Checked straight after pull with no wait: the failure message appears without any
        // request being answered.
        assertTrue(shows(home, "网络连接失败"));
    }

    @Test
    public void tabsSwitchFragmentsAndArcMenuOpensAndCloses() {
        HomeActivity home = signIn();
        int[] tabs = { R.id.tab_data_sync, R.id.tab_config_sync, R.id.tab_alarm_set, R.id.tab_home };
        int[] roots = { R.id.layout_data_sync, R.id.layout_config_sync, R.id.layout_alarm_set, R.id.layout_home };
        String[] titles = { "数据同步", "智能替换", "闹铃设置", "首页" };
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            for (int j = 0; j < roots.length; j++) {
                View root = home.findViewById(roots[j]);
                // A root that is null or hidden counts as not shown, so exactly the clicked tab's
                // root may be visible.
                assertEquals(i == j, root != null && root.isShown());
            }
            assertTrue(home.findViewById(tabs[i]).isSelected());
            assertTrue(shows(home, titles[i]));
        }

        // each item's screen: HealthToolsTest; the title bar's: ProfileSettingsTest.settings and MoreTest
        ArcLayout arc = openArcMenu(home);
        // Opening starts an animation on each item.
        assertNotNull(arc.getChildAt(0).getAnimation());
        arc.getChildAt(0).performClick();
        arc.getChildAt(0).performClick(); // a double tap closes it once
        // Runs the close animation out before checking the arc's state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(arc.isExpanded());
    }

    /** Waits for the arc menu to show, then touches its centre button to open it. */
    static ArcLayout openArcMenu(HomeActivity home) {
        View menu = home.findViewById(R.id.arc_menu);
        // The menu becomes visible only some time after Home starts, so touching it earlier would
        // not open it.
        waitUntil("the arc menu", () -> menu.getVisibility() == View.VISIBLE);
        // A single ACTION_DOWN at 0,0 on the centre layout is enough to expand the arc; no
        // ACTION_UP is sent.
        menu.findViewById(R.id.menu_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ArcLayout arc = menu.findViewById(R.id.arc_layout);
        assertTrue(arc.isExpanded());
        return arc;
    }

    /**
     * Registers a child of 8 or 9 (whatever the year) and binds a bracelet through the app's own
     * requests, then signs in on the login screen. Never in the last two minutes of a day, so that
     * the days a test uploads and the app shows stay the same.
     */
    static HomeActivity signIn() {
        LocalTime now = LocalTime.now();
        if (now.isAfter(LocalTime.of(23, 58))) {
            try {
                // LocalTime.MAX is the last instant of the day, so the extra 1000 ms carries the
                // sleep just past midnight.
                Thread.sleep(Duration.between(now, LocalTime.MAX).toMillis() + 1000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // March 1 of nine years ago: 8 years old before that day in the current year, 9 from it
        // on.
        String birthday = (LocalDate.now().getYear() - 9) + "-03-01";
        Context app = RuntimeEnvironment.getApplication();
        // Height 130 and weight 28 here are the values the health-tool tests expect on screen and
        // in their kcal sums.
        String user = XmlBuilder.buildRegistration("kid@t9.cn", "123456", "Kid", 1, birthday, "130", "28", "1", "");
        RequestManager.register(ApiRequests.newRequest(app, params("userXml", user), "UserRegister", null));
        // Relies on the first registration after BackendServer.reset getting UserID 1001.
        waitUntil("the registration", () -> BackendServer.users().containsKey("1001"));
        user = XmlBuilder.buildUserProfile("1001", "Kid", 1, birthday, "130", "28", 1, "A1B2C3", "AA:BB:CC:DD:EE:FF");
        RequestManager.register(ApiRequests.userEditRequest(app, params("userXml", user), null));
        // Binding is complete only once the backend record holds the device id, so login sees a
        // bound bracelet.
        waitUntil("the binding", () -> "A1B2C3".equals(BackendServer.users().get("1001").get("DevID")));
        Host.enableBle();
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "kid@t9.cn");
        type(login, R.id.password, "123456");
        click(login, R.id.login_button);
        // Logging in asks for Home; startNext builds it from that intent.
        HomeActivity home = startNext(HomeActivity.class);
        settle(); // Home's first load answered: its banner can't replace one a test looks for
        return home;
    }

    /** Uploads one day's sport, and sleep items as (condition, minutes) pairs, as the data sync does. */
    static void upload(Context context, int daysAgo, int seconds, int steps, float metres, float kcal, int... sleep) {
        // Needs a signed-in user, so upload only works after signIn.
        UserInfo user = UserManager.getInstance().getCurrentUser();
        long day = System.currentTimeMillis() - daysAgo * DAY;
        // One sport record plus one sleep record per (condition, minutes) pair; e.g. three pairs
        // add 4 records to the backend.
        int expected = BackendServer.activities().size() + BackendServer.sleeps().size() + 1 + sleep.length / 2;
        SportInfo sport = new SportInfo();
        sport.sportDate = day;
        sport.sportDuration = seconds;
        sport.sportSteps = steps;
        sport.sportDistance = metres;
        sport.sportCalories = kcal;
        Map<Long, List<SportInfo>> sports = new HashMap<>();
        // Both the sport and the sleep maps are keyed by the same timestamp, so the two uploads
        // describe the same day.
        sports.put(day, Arrays.asList(sport));
        String xml = XmlBuilder.buildSportUpload(user, sports);
        RequestManager.register(ApiRequests.iosUploadRequest(context, params("iosDataXml", xml), null));
        List<SleepInfo> items = new ArrayList<>();
        for (int i = 0; i < sleep.length; i += 2) {
            SleepInfo item = new SleepInfo();
            item.sleepTime = day;
            item.sleepQuality = sleep[i];
            // Minutes become seconds here, so 90 is sent as 5400.
            item.sleepDuration = sleep[i + 1] * 60;
            items.add(item);
        }
        Map<Long, List<SleepInfo>> sleeps = new HashMap<>();
        sleeps.put(day, items);
        xml = XmlBuilder.buildSleepUpload(user, sleeps);
        RequestManager.register(ApiRequests.saveSleepRequest(context, params("sleepXml", xml), null));
        // Waits on the combined counts because the two requests may be stored in either order.
        waitUntil("the upload", () -> BackendServer.activities().size() + BackendServer.sleeps().size() == expected);
    }

    /** The texts of the list's rows on screen, joined with '|'. */
    static String rows(HomeActivity home) {
        ViewGroup layout = home.findViewById(R.id.refresh_layout);
        StringBuilder b = new StringBuilder();
        // Another view may come before the list inside refresh_layout, so the list is child 0 when
        // it is a ListView, else child 1.
        texts(layout.getChildAt(0) instanceof ListView ? layout.getChildAt(0) : layout.getChildAt(1), b);
        return b.toString();
    }

    /**
     * Parent before children, hidden views included; every TextView's text is followed by '|'.
     */
    static void texts(View view, StringBuilder b) {
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), b);
        }
    }

    /** Drags the list down past the refresh threshold and lets go. */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then moves to 300 and 310, then up at 310, all at x 50 and time t; the
        // 300-pixel drag passes the threshold.
        for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
                { MotionEvent.ACTION_MOVE, 310 }, { MotionEvent.ACTION_UP, 310 } }) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
        // Lets the refresh that the release started run, along with whatever it posts straight
        // away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void offline(Context context) {
        // Clearing both the wifi and mobile entries leaves the app seeing no network at all.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    /**
     * A one-entry map, the shape the ApiRequests builders take.
     */
    static Map<String, Object> params(String name, Object value) {
        Map<String, Object> params = new HashMap<>();
        params.put(name, value);
        return params;
    }
}
