/*
 * Drives a signed-in Home through the more-functions page, JPush notification opens, static
 * screens, the crash handler and the menu exit. Most tests begin with ProfileSettingsTest.signIn,
 * which seeds user 1001 and returns Home's controller; screens are then reached by clicking and
 * picking up the intent each click launched. In the push test the order of steps matters:
 * foreground replaces the task list the ActivityManager reports, so each openPush sees the app
 * state set just before it. Exits go through ProfileSettingsTest.exits, so the process keeps
 * running.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static th.landenia.ProfileSettingsTest.exits;
import static th.landenia.ProfileSettingsTest.signIn;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import stub.bracelet.Host;
import stub.server.BackendServer;
import th.landenia.manager.UserManager;
import th.landenia.ui.activity.AboutUsActivity;
import th.landenia.ui.activity.FamilyGamesActivity;
import th.landenia.ui.activity.GrowthRecordActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.MoreFunctionActivity;
import th.landenia.ui.activity.PhysicalTestActivity;
import th.landenia.ui.activity.SpalshActivity;
import th.landenia.ui.activity.T9ProductsActivity;
import th.landenia.ui.activity.WeightEvaluteActivity;
import th.landenia.ui.activity.WeightResultActivity;

/** More functions, push, static screens, crash report and exit. */
public class MoreTest extends JobTestBase {

    /**
     * Returns the last URL the shadow WebView was asked to load; the cast fails if the id names a
     * view that is not a WebView.
     */
    private static String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    @Test
    public void moreOpensAboutProductsAndDials() {
        // Index 2 of the title bar's children is the button that opens the more-functions page;
        // startNextMore clicks the same index.
        ActivityController<HomeActivity> home = signIn();
        ((ViewGroup) home.get().findViewById(R.id.title_navigation)).getChildAt(2).performClick();
        MoreFunctionActivity more = startNext(MoreFunctionActivity.class);
        click(more, R.id.about_abc);
        assertTrue(loadedUrl(startNext(AboutUsActivity.class), R.id.abtWebView).startsWith("http"));
        click(more, R.id.bc_products);
        assertTrue(loadedUrl(startNext(T9ProductsActivity.class), R.id.product_view).contains("products"));
        // The call intent is only inspected, not started, so the assertions see its action and
        // tel: data as the page built them.
        click(more, R.id.one_key_call);
        Intent call = peekNext();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /** A notification the user opened, as JPush broadcasts it. */
    private static void openPush(int type) {
        // The extra is a JSON object whose Msg_Type is the type, so type 4 gives {"Msg_Type":4}.
        // Sent through the application, it reaches any receiver the app registered for this
        // action, and the wait returns once something is launched.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"Msg_Type\":" + type + "}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitUntil("the push", () -> peekNext() != null);
    }

    /** The app's task in front, with the given activity on top. */
    private static void foreground(Class<?> top) {
        // Installs one running task, with login at its base and the given class on top, as the
        // only task the shadow ActivityManager reports, so app code that reads running tasks sees
        // the app in front.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, top);
        task.baseActivity = new ComponentName(app, LoginActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void pushOpensTheMatchingScreen() throws Exception {
        // app not running: its launcher gets the action
        openPush(4);
        // Msg_Type 4 must come out as the launcher's push_action extra 4.
        assertEquals(4, next(SpalshActivity.class).getIntExtra("push_action", 0));
        // running without Home: login, then Home opens the screen
        foreground(LoginActivity.class);
        openPush(4);
        Intent toLogin = next(LoginActivity.class);
        // The login intent sent by the push is built into a real activity, so signing in from it
        // carries the pending action on to Home, which then opens WeightEvaluteActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        signInFrom(login);
        next(WeightEvaluteActivity.class);
        // Home running: the screen opens at once, or Home on its tab
        foreground(HomeActivity.class);
        // Type 3 opens its screen directly, while type 8 goes to Home and sets the static
        // currentTab to 3.
        openPush(3);
        next(FamilyGamesActivity.class);
        openPush(8);
        next(HomeActivity.class);
        assertEquals(3, HomeActivity.currentTab);
        // the running Home comes back (onResume shows currentTab) instead of a second one
        Context app = RuntimeEnvironment.getApplication();
        // Read from the parsed manifest through the package manager, so changing Home's launchMode
        // there fails this assertion.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, HomeActivity.class), 0).launchMode);
    }

    /**
     * Same steps as ProfileSettingsTest.signIn, but on a login screen the caller already built
     * from the push intent; Home's controller is not kept.
     */
    private static void signInFrom(LoginActivity login) {
        ProfileSettingsTest.seedUser();
        ProfileSettingsTest.login(login, ProfileSettingsTest.PHONE, "secret1");
        Robolectric.buildActivity(HomeActivity.class, next(HomeActivity.class)).setup();
    }

    @Test
    public void staticScreensShowTheirLayouts() {
        HomeActivity home = signIn().get();
        home.findViewById(R.id.btn_physical_test).performClick();
        PhysicalTestActivity test = startNext(PhysicalTestActivity.class);
        // submit_enroll and the second game must both answer with the same fixed message, found as
        // text on screen after the click.
        click(test, R.id.submit_enroll);
        assertTrue(shows(test, "敬请期待"));
        home.findViewById(R.id.btn_games).performClick();
        FamilyGamesActivity games = startNext(FamilyGamesActivity.class);
        click(games, R.id.familygameGame2);
        assertTrue(shows(games, "敬请期待"));
        Activity growth = start(GrowthRecordActivity.class);
        assertTrue(shows(growth, growth.getString(R.string.title_growthrecord)));
        Activity result = start(WeightResultActivity.class);
        assertTrue(shows(result, result.getString(R.string.title_weight_result)));
    }

    @Test
    public void crashWhileSignedInIsReported() throws Exception {
        HomeActivity home = signIn().get();
        // The thread does nothing but throw, so its uncaught-exception handler always runs with
        // this message.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in test");
        });
        crashing.setUncaughtExceptionHandler(appCrashHandler); // the one the app installed for every thread
        // The handler's System.exit is refused on the crashing thread, not here, so exits relies
        // on its flag and not on its catch. join makes sure the flag is set before the old
        // security manager is put back.
        boolean exited = exits(() -> {
            crashing.start();
            try {
                crashing.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(exited);
        // The report reaches the server after the handler has run, so it is polled; it must
        // contain the seeded id 1001 and the exception message.
        waitUntil("the report", () -> !BackendServer.problems().isEmpty());
        String report = BackendServer.problems().get(0);
        assertTrue(report, report.contains("用户ID：1001") && report.contains("boom in test"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitFromHomeMenuClearsUserStopsBleAndFinishesAll() {
        Host.enableBle();
        ActivityController<HomeActivity> home = signIn();
        Activity more = startNextMore(home);
        // onCreateOptionsMenu is called by hand on a RoboMenu, so the exit item exists and can be
        // passed to onOptionsItemSelected without an action bar.
        RoboMenu menu = new RoboMenu(home.get());
        home.get().onCreateOptionsMenu(menu);
        assertTrue(exits(() -> home.get().onOptionsItemSelected(menu.findItem(R.id.menu_exit))));
        assertNull(UserManager.getInstance().getCurrentUser());
        // The stopped service is identified by its intent action, which must be the Bluetooth
        // service's.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals("th.landenia.ui.service.BluetoothService", stopped.getAction());
        assertTrue(home.get().isFinishing() && more.isFinishing());
    }

    /**
     * Opens a second activity above Home, which the exit must also finish.
     */
    private static Activity startNextMore(ActivityController<HomeActivity> home) {
        ((ViewGroup) home.get().findViewById(R.id.title_navigation)).getChildAt(2).performClick();
        return startNext(MoreFunctionActivity.class);
    }
}
