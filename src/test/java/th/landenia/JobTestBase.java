/*
 * Gives every test a clean, repeatable process before it runs: it resets the app's process-wide
 * singletons and flags, starts one backend HTTP server per JVM and points the app at it, and
 * clears that server's data. Its helpers drive the main looper by hand while the app's request
 * threads answer in real time, so tests act, then poll with waitUntil or settle. Activities the
 * app asks for are taken from the shadow application with next and started with startNext, as the
 * system would start them.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.frontia.Frontia;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.bracelet.Host;
import stub.server.BackendServer;
import th.landenia.ble.BleManager;
import th.landenia.ble.BluetoothHelper;
import th.landenia.manager.DataCache;
import th.landenia.manager.UserManager;
import th.landenia.net.http.HttpThread;
import th.landenia.net.soap.SoapThread;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.base.BaseActivity;

/** Runs the app under Robolectric against the stand-in server on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /**
     * Started once per JVM and kept across tests, so the server URL property stays valid; later
     * tests only reset its data.
     */
    private static HttpServer server;

    /** The handler the app installed for uncaught exceptions (kept out of the JVM: it ends the process). */
    protected static Thread.UncaughtExceptionHandler appCrashHandler;

    /** Each test starts from the same state, whatever ran before it and whenever it runs. */
    @Before
    public void resetState() throws Exception {
        // the app's own zone, which has no daylight saving (the app counts days as 86400000 ms)
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        appCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // With no default handler, an uncaught exception gets the thread group's default handling,
        // which leaves the process running.
        Thread.setDefaultUncaughtExceptionHandler(null);
        if (server == null) {
            // Port 0 lets the system choose a free port, which is then read back for the URL.
            server = BackendServer.start(0);
            System.setProperty("landenia.server", "http://127.0.0.1:" + server.getAddress().getPort());
        }
        BackendServer.reset();
        // Fixed defaults so no test depends on what an earlier one changed on the server.
        BackendServer.pushSwitch = true;
        BackendServer.version = "1.0.0";
        System.clearProperty("frontia.uid");
        Frontia.setCurrentAccount(null);
        UserManager.getInstance().setCurrentUser(null);
        DataCache.getInstance().setRecords(new ArrayList<>());
        // Clears activities left by an earlier test and sends Home back to its first tab.
        BaseActivity.activityStack.clear();
        HomeActivity.currentTab = 0;
        Host.reset();
        // BleManager is a process-wide singleton: forget the connection of an earlier test
        BleManager.initialized = false;
        BleManager.connected = false;
        for (Field f : BleManager.class.getDeclaredFields()) {
            // Only fields that are neither static nor final are nulled on the singleton instance;
            // the two static flags are reset above.
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
                f.setAccessible(true);
                f.set(BleManager.getInstance(), null);
            }
        }
        // Taken again from this test's environment, so the helper does not keep an adapter from an
        // earlier one.
        BluetoothHelper.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** Puts a user on the stand-in server, from tag/value pairs; returns its record. */
    protected static Map<String, String> putUser(String... tagsAndValues) {
        Map<String, String> user = new LinkedHashMap<>();
        // Needs an even count of arguments; a repeated tag keeps its last value.
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            user.put(tagsAndValues[i], tagsAndValues[i + 1]);
        }
        // Keyed by the UserID value, so a record with the same UserID replaces the earlier one.
        BackendServer.users().put(user.get("UserID"), user);
        return user;
    }

    /** Runs until every request in flight has been answered and its answer handled. */
    protected static void settle() {
        BooleanSupplier answered = () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof SoapThread || t instanceof HttpThread);
        // Handling an answer on the main looper can start another request, so the check is
        // repeated after idling until no request thread is left.
        do {
            waitUntil("the requests in flight", answered);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!answered.getAsBoolean());
    }

    /** Runs the main looper until the condition holds (background threads answer in real time). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // A 10-second limit; the main looper runs before each check, so work posted by answers is
        // already handled when the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the request threads time to answer between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app asked for, waited for and checked against the expected class, unstarted. */
    protected static Intent next(Class<? extends Activity> expected) {
        waitUntil(expected.getSimpleName(), () -> peekNext() != null);
        // Takes the intent off the queue, unlike peekNext, so the same intent is never returned
        // twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts, the way the system would, the next activity the app asked for. */
    protected static <T extends Activity> T startNext(Class<T> expected) {
        // setup takes the activity through create, start and resume, as launching it would.
        return Robolectric.buildActivity(expected, next(expected)).setup().get();
    }

    protected static Intent peekNext() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Whether the activity's window shows the text somewhere (a label, a banner, a field). */
    protected static boolean shows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        // Parent before children, hidden views and field contents included, so a match does not
        // prove the text is visible.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, so dialogs and new screens it opens are ready for the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
