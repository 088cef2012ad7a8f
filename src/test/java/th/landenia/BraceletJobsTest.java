/*
 * End-to-end tests of the signed-in user's bracelet features under Robolectric, with a
 * SimulatedBracelet answering the app's writes and BackendServer holding the server records. Each
 * test seeds a backend user with register, signs in through the login screen and runs connect. It
 * then works the screens with click, type and the wheels in the last dialog, and checks what the
 * bracelet was sent and what the backend, PrefStore and UserManager hold. Work posted to the main
 * looper runs only when a helper idles it, and waitUntil polls for results that arrive later.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.bracelet.Host;
import stub.bracelet.SimulatedBracelet;
import stub.server.BackendServer;
import th.landenia.manager.UserManager;
import th.landenia.ui.activity.ActivateBraceletActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.SportAnalysisActivity;
import th.landenia.ui.widget.SwitchButton;
import th.landenia.ui.widget.spinnerwheel.AbstractWheel;
import th.landenia.util.PrefStore;

/** Bracelet jobs from the signed-in user's screens, with the simulated bracelet answering. */
public class BraceletJobsTest extends JobTestBase {

    /**
     * Address of the bracelet under test; activation is expected to store "ddeeff", its last three
     * octets in lower case, as DevID.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    private final SimulatedBracelet bracelet = new SimulatedBracelet("T9", MAC);

    @Before
    public void enableBle() {
        Host.enableBle();
    }

    @Test
    public void activationBindsTheBraceletAfterATimeout() {
        register("", "");
        bracelet.ignore("");
        ActivateBraceletActivity activate = signIn(ActivateBraceletActivity.class).get();
        connect();
        // The first activation attempt is left to time out: the screen shows ble_delay and no next
        // screen has been started.
        waitUntil("the timeout", () -> shows(activate, activate.getString(R.string.ble_delay)));
        assertNull(peekNext());

        bracelet.ignore(null);
        // After ignore(null), a second press of the activate button binds the bracelet and opens
        // HomeActivity.
        click(activate, R.id.acitvateButton);
        startNext(HomeActivity.class);
        assertEquals("ddeeff", user().get("DevID"));
        assertEquals(MAC, user().get("MacID"));

        start(LoginActivity.class); // signs in again with the saved name and password
        startNext(HomeActivity.class);
        // A fresh sign-in puts the stored binding into the current user.
        assertEquals("ddeeff", UserManager.getInstance().getCurrentUser().devId);
        assertEquals(MAC, UserManager.getInstance().getCurrentUser().deviceAddress);
    }

    @Test
    public void dataSyncUploadsWhatTheBraceletRecorded() {
        register("ddeeff", MAC);
        // The expected distances are steps times the stride given to setStrides, over 100: 3000 ×
        // 60 / 100 = 1800.0 for the first sport entry and 1000 × 120 / 100 = 1200.0 for the
        // second.
        bracelet.setDay(2, 2024, 5, 6).setStrides(60, 120).setSport(2, 0, 1800, 3000).setSport(2, 1, 600, 1000)
                .setSleep(2, 1, 3600, 20).setSleep(2, 4, 1800, 50);
        HomeActivity home = signIn(HomeActivity.class).get();
        connect();
        click(home, R.id.tab_data_sync);

        bracelet.reject("00000601"); // history flag not cleared
        click(home, R.id.btn_sync_now);
        waitUntil("the prompt", () -> shows(home, home.getString(R.string.prompt_current_not_cleared)));
        // The rejected command is still the last one written, so the app sent nothing after the
        // rejection.
        assertEquals("00000601", last());

        bracelet.reject(null);
        click(home, R.id.btn_sync_now);
        // A successful sync shows up as the need_refresh flag in PrefStore turning true.
        waitUntil("the reset", () -> Boolean.TRUE.equals(PrefStore.getValue("need_refresh", 1)));
        assertTrue(shows(home, home.getString(R.string.prompt_shutdown_success)));
        assertEquals("FFFFFF00", last());
        long quiet = System.currentTimeMillis() + 5500; // the reply timeout is 5 s
        // Waits in real time past the reply timeout; a write still waiting for an answer would
        // have shown ble_connect_timeout by then.
        waitUntil("the time a timeout would take", () -> System.currentTimeMillis() > quiet);
        assertFalse(shows(home, home.getString(R.string.ble_connect_timeout)));

        // a day's walk and run come in the order of the clock's milliseconds when they were read
        List<String> sport = new ArrayList<>();
        for (Map<String, String> record : BackendServer.activities()) {
            sport.add(fields(record, "LogDate", "TypeID", "Duration", "Steps", "Distance", "Calories"));
        }
        // Sorting takes away the upload order; the date and then TypeID decide the order of the
        // strings.
        Collections.sort(sport);
        assertEquals("[[2024-05-06, 1, 1800, 3000, 1800.0, 52.5], [2024-05-06, 3, 600, 1000, 1200.0, 17.5]]", sport.toString());
        List<Map<String, String>> sleep = BackendServer.sleeps();
        // sleep.get(1) and sleep.get(4) match the entries set with 1 and 4, and their Duration is
        // the given seconds over 60: 3600 gives 60 and 1800 gives 30.
        assertEquals(24, sleep.size());
        assertEquals("[ddeeff, 60, 1]", fields(sleep.get(1), "DevID", "Duration", "Condition"));
        assertEquals("[30, 2]", fields(sleep.get(4), "Duration", "Condition"));
    }

    @Test
    public void configSyncSendsTheWheelValues() {
        register("ddeeff", MAC);
        HomeActivity home = signIn(HomeActivity.class).get();
        connect();
        click(dialog(), R.id.menu_one); // "profile changed" dialog: not now
        click(home, R.id.tab_config_sync);

        type(home, R.id.et_config_sync_weight_input, "");
        int sent = bracelet.getWritten().size();
        click(home, R.id.btn_config_sync_save);
        assertTrue(shows(home, home.getString(R.string.prompt_input_non_empty)));
        // With the weight field empty, the save stops at the prompt and no command reaches the
        // bracelet.
        assertEquals(sent, bracelet.getWritten().size());

        click(home, R.id.tv_config_sync_height);
        ((AbstractWheel) dialog().findViewById(R.id.wheel_height)).setCurrentItem(150 - 70);
        // The height wheel's index is the height minus 70, so index 80 selects 150.
        click(dialog(), R.id.tv_height_picker_confirm);
        click(home, R.id.iv_config_sync_female);
        click(home, R.id.et_config_sync_weight);
        ((AbstractWheel) dialog().findViewById(R.id.wheel_weight)).setCurrentItem(40 - 10);
        // The weight wheel starts at 10, so index 30 selects 40.
        click(dialog(), R.id.tv_weight_picker_confirm);
        type(home, R.id.et_config_sync_weight_input, "250");
        click(home, R.id.btn_config_sync_save);
        waitUntil("the success toast", () -> shows(home, home.getString(R.string.config_sync_ok)));

        assertEquals("5001", bracelet.getSetting(0x12));
        assertEquals("4000", bracelet.getSetting(0x11));
        assertEquals("0100", bracelet.getSetting(0x1A));
        assertEquals("0025", bracelet.getSetting(0x15)); // 250 * 2000 / 40 = 012500
        assertEquals("0100", bracelet.getSetting(0x16));
        // After a tap on the female icon Gender is stored as 0, and the typed target comes back as
        // 250.0.
        assertEquals("[150, 40, 0, 250.0]", fields(user(), "Height", "Weight", "Gender", "Cal"));
        assertEquals("150", PrefStore.getValue("user_height", 0));
        assertEquals("40", UserManager.getInstance().getCurrentUser().weight);

        bracelet.reject("FF11");
        // With FF11 rejected, the same save shows the update-failed prompt.
        click(home, R.id.btn_config_sync_save);
        waitUntil("the failure", () -> shows(home, home.getString(R.string.prompt_user_info_update_failed)));
    }

    @Test
    public void profileChangedDialogSendsTheProfile() {
        register("ddeeff", MAC);
        HomeActivity home = signIn(HomeActivity.class).get();
        connect();
        // menu_two on the profile-changed dialog starts a profile sync with no wheel input.
        click(dialog(), R.id.menu_two);
        waitUntil("the success toast", () -> shows(home, home.getString(R.string.config_sync_ok)));
        assertEquals("4001", bracelet.getSetting(0x12));
        assertEquals("140", PrefStore.getValue("user_height", 0));
        // The stored target is the registered HowMuchCalorie of 300, kept as "300.0".
        assertEquals("300.0", PrefStore.getValue("user_target", 0));
    }

    @Test
    public void homeConnectsTheBoundBraceletAndAgainAfterTheLinkDrops() {
        register("ddeeff", MAC);
        new SimulatedBracelet("T9", "11:22:33:44:55:66").install(); // a neighbour's, heard at the same strength
        ActivityController<HomeActivity> controller = signIn(HomeActivity.class);
        connect();
        bracelet.drop();
        controller.pause().stop().destroy(); // Home closed in the background; signed in again later
        start(LoginActivity.class);
        startNext(HomeActivity.class);
        // The check is on the bound bracelet at MAC, even though a second bracelet with the same
        // name also advertises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(bracelet.isConnected());
    }

    @Test
    public void alarmsLoadChangeAndSwitchAfterAnAnalysisScreen() {
        register("ddeeff", MAC);
        for (int i = 0; i < 12; i++) {
            // Alarm i is set to hour 6 + i and minute 5 × i, so alarm 3 shows 09:15 and alarm 7
            // shows 13:35.
            bracelet.setAlarm(i, 6 + i, 5 * i);
        }
        // Alarms 1 and 9 start switched on; the row checks below look at alarm 1 (on) and alarm 3
        // (off).
        bracelet.setAlarmOn(1, true).setAlarmOn(9, true);
        ActivityController<HomeActivity> controller = signIn(HomeActivity.class);
        HomeActivity home = controller.get();
        connect();
        click(home, R.id.tab_alarm_set);
        waitUntil("the alarms", () -> shows(home, home.getString(R.string.prompt_alarms_loaded)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the list out
        ListView list = (ListView) home.findViewById(R.id.elasticList_alarmList);
        assertEquals("09:15", title(list, 3));
        assertTrue(toggle(list, 1).isChecked());
        assertFalse(toggle(list, 3).isChecked());

        // to the sport analysis screen (arc menu) and back
        ((View) find(home.findViewById(R.id.arc_menu), home.getString(R.string.arc_sport)).getParent()).performClick();
        // Pausing Home, then opening and finishing the analysis screen and resuming, checks that
        // the alarm list still works after the round trip.
        controller.pause();
        startNext(SportAnalysisActivity.class).finish();
        controller.resume();

        // Child 3 is adapter position 3 while the list is not scrolled.
        list.performItemClick(list.getChildAt(3), 3, 3);
        ((AbstractWheel) dialog().findViewById(R.id.wheel_hour)).setCurrentItem(7);
        ((AbstractWheel) dialog().findViewById(R.id.wheel_minute)).setCurrentItem(45);
        click(dialog(), R.id.tv_wheel_confirm);
        waitUntil("the row", () -> "07:45".equals(title(list, 3)));
        // The new time reaches both the row and the bracelet's alarm 3.
        assertEquals("07:45", bracelet.getAlarm(3));

        // Switching the row on reaches the bracelet, which then reports alarm 3 as on.
        toggle(list, 3).setChecked(true);
        waitUntil("the switch", () -> bracelet.isAlarmOn(3));
        assertEquals("0A02", bracelet.getSetting(0x17)); // alarms 1, 3 and 9
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the 105 ack redraws the rows
        assertEquals("07:45", title(list, 3));

        // Scrolls so that position 2 is the first row shown; child indexes then count from there.
        list.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.performItemClick(list.getChildAt(3), 5, 5); // scrolled: row 5 is the fourth shown
        ((AbstractWheel) dialog().findViewById(R.id.wheel_hour)).setCurrentItem(8);
        ((AbstractWheel) dialog().findViewById(R.id.wheel_minute)).setCurrentItem(20);
        click(dialog(), R.id.tv_wheel_confirm);
        waitUntil("the row", () -> "08:20".equals(title(list, 3)));
        assertEquals("13:35", title(list, 5)); // row 7
    }

    // ---- helpers

    /** A user who signs in as kid/pw: boy, 140 cm, 35 kg, target 300. */
    private static void register(String devId, String mac) {
        // putUser takes tag and value pairs in turn; UserID 1001 is the key that user() reads
        // back.
        putUser("UserID", "1001", "LoginName", "kid", "Password", "pw", "NickName", "Kid", "Gender", "1", "Height", "140",
                "Weight", "35", "Birthday", "2015-05-01", "GradeId", "1", "HowMuchCalorie", "300", "DevID", devId, "MacID", mac);
    }

    private static Map<String, String> user() {
        return BackendServer.users().get("1001");
    }

    /** Signs in as kid/pw through the login screen; the controller of the screen that follows. */
    private static <T extends Activity> ActivityController<T> signIn(Class<T> expected) {
        // Logs in on the login screen, then builds the expected screen from the intent that
        // next(expected) returns and runs it through setup.
        ProfileSettingsTest.login(start(LoginActivity.class), "kid", "pw");
        ActivityController<T> screen = Robolectric.buildActivity(expected, next(expected)).setup();
        settle(); // Home's first load answered: its banner can't replace one a test looks for
        return screen;
    }

    /** Starts the service the app asked for, then the bracelet advertises until the app connects. */
    private void connect() {
        // The service must be started before the bracelet advertises; the 300 ms idle lets the
        // scan and connection run, and the assertion fails the test here if they did not.
        Host.startRequestedServices();
        bracelet.install();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(bracelet.isConnected());
    }

    private String last() {
        List<String> written = bracelet.getWritten();
        return written.get(written.size() - 1);
    }

    private static String fields(Map<String, String> record, String... tags) {
        StringBuilder b = new StringBuilder();
        for (String tag : tags) {
            // Builds text in the form of a List's toString, e.g. "[30, 2]"; a missing tag shows as
            // null.
            b.append(b.length() == 0 ? "[" : ", ").append(record.get(tag));
        }
        return b.append(']').toString();
    }

    /** The content of the menu dialog shown last. */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after each click lets the work that the click posted run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        // Depth-first search that returns the first TextView whose text equals the given string
        // exactly, or null when none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String title(ListView list, int row) {
        // row is a child index among the rows shown, not an adapter position, so it shifts when
        // the list scrolls.
        return ((TextView) list.getChildAt(row).findViewById(R.id.twTitle)).getText().toString();
    }

    private static SwitchButton toggle(ListView list, int row) {
        return (SwitchButton) list.getChildAt(row).findViewById(R.id.sbtToggle);
    }
}
