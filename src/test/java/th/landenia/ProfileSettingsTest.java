/*
 * Exercises a signed-in user's profile edit, settings page, password change and LeYu bind,
 * checking what reached the BackendServer through its users map. signIn, seedUser, login, settings
 * and exits are static so that MoreTest and RegistrationTest can reuse them. seedUser always
 * writes user 1001 with PHONE and secret1, and every test here relies on that. exits swaps the JVM
 * security manager around a single step and always puts the previous one back.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import java.io.InputStream;
import java.net.URL;
import java.security.Permission;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;
import th.landenia.manager.UserManager;
import th.landenia.ui.activity.HelpActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.LeyuBindActivity;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.PwdModifyActivity;
import th.landenia.ui.activity.T9SetActivity;
import th.landenia.ui.activity.UserInfoActivity;
import th.landenia.util.PrefStore;

/** Profile, settings, password and LeYu jobs from a signed-in Home. */
public class ProfileSettingsTest extends JobTestBase {

    /**
     * Login name of seeded user 1001, reused by MoreTest when it signs in from a push.
     */
    static final String PHONE = "13800000001";

    /** A bound user on the server, signed in through the login screen; returns Home's controller. */
    static ActivityController<HomeActivity> signIn() {
        seedUser();
        login(start(LoginActivity.class), PHONE, "secret1");
        // Home is built from the intent the login screen launched, so it receives whatever extras
        // login put there.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, next(HomeActivity.class)).setup();
        settle(); // Home's first load answered: its banner can't replace one a test looks for
        return home;
    }

    static void seedUser() {
        // Every profile field is set. BaiDuId, LyId and ImgUrl are empty so that the bind and
        // avatar checks can wait for them to become non-empty, and DevID D1 must survive the
        // profile edit.
        putUser("UserID", "1001", "LoginName", PHONE, "Password", "secret1", "NickName", "Tom", "Gender", "1",
                "Height", "120", "Weight", "25", "Birthday", "2015-03-05", "GradeId", "1", "HowMuchCalorie", "300",
                "BaiDuId", "", "LyId", "", "DevID", "D1", "MacID", "00:11:22:33:44:55", "ImgUrl", "");
    }

    /**
     * Types both fields, then presses login; the outcome comes later, so callers wait for the next
     * intent or for a message.
     */
    static void login(LoginActivity login, String name, String password) {
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        click(login, R.id.login_button);
    }

    /**
     * The last dialog Robolectric saw shown; callers read it right after the click that opens one.
     */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileEditChangesServerUserAndHome() throws Exception {
        ActivityController<HomeActivity> home = signIn();
        home.get().findViewById(R.id.iv_user_avatar).performClick();
        UserInfoActivity info = startNext(UserInfoActivity.class);
        click(info, R.id.user_info_birthday); // the picker opens on the shown birthday
        dialog().findViewById(R.id.birthday_confirm).performClick();
        // The picker opens on the seeded 2015-03-05, and confirming it unchanged shows the date
        // without leading zeros.
        assertEquals("2015-3-5", text(info, R.id.user_info_birthday));

        RegistrationTest.fillProfile(info); // every field other than Tom's

        // album pick, then crop, answered as the picker and cropper would
        click(info, R.id.user_info_avatar);
        dialog().findViewById(R.id.avatar_pick_photo).performClick();
        // The picker and cropper are answered by hand. A content URI returned from the pick makes
        // the activity start the CROP intent, and the crop result hands back a 160 by 160 bitmap
        // in the data extra.
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        // A single colour fills the crop, so the later sameAs checks compare it pixel for pixel.
        cropped.eraseColor(0xFF336699);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        click(info, R.id.user_info_submit);
        Map<String, String> u = BackendServer.users().get("1001");
        // The upload counts as done once ImgUrl becomes non-empty, which is why seedUser leaves it
        // empty.
        waitUntil("the avatar upload", () -> !u.get("ImgUrl").isEmpty());
        waitUntil("the toast", () -> shows(info, info.getString(R.string.register_upload_successed)));
        // One joined string checks every field at once: Lele, gender 0 for the female choice,
        // 2012-05-09, 130, 30, relation 2 stored as GradeId, and the seeded DevID D1 unchanged.
        assertEquals("Lele|0|2012-05-09|130|30|2|D1", u.get("NickName") + "|" + u.get("Gender") + "|"
                + u.get("Birthday") + "|" + u.get("Height") + "|" + u.get("Weight") + "|" + u.get("GradeId") + "|" + u.get("DevID"));
        // ImgUrl is a path relative to the server address in the landenia.server property;
        // fetching it proves that the uploaded bytes decode back to the cropped bitmap.
        String url = System.getProperty("landenia.server") + u.get("ImgUrl");
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(cropped)); // the image is served back
        }

        info.finish();
        // Pausing and resuming Home, then draining the main looper, makes its onResume run and any
        // work it posted finish before the nickname and avatar are checked.
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lele", UserManager.getInstance().getCurrentUser().nickname);
        assertTrue(((BitmapDrawable) ((ImageView) home.get().findViewById(R.id.iv_user_avatar))
                .getDrawable()).getBitmap().sameAs(cropped));
    }

    /** Settings, opened from Home's title bar (its left button). */
    static T9SetActivity settings(ActivityController<HomeActivity> home) {
        ((ViewGroup) home.get().findViewById(R.id.title_navigation)).getChildAt(0).performClick();
        return startNext(T9SetActivity.class);
    }

    @Test
    public void settingsPushBaiduVersionHelpAndExit() {
        T9SetActivity set = settings(signIn());
        CompoundButton push = (CompoundButton) set.findViewById(R.id.set_push_switch);
        // The push switch starts checked; turning it off must stop JPush and clear the saved
        // preference.
        assertTrue(push.isChecked());
        push.performClick();
        settle();
        assertFalse(push.isChecked());
        assertTrue(JPushInterface.isPushStopped(set));
        assertFalse(PrefStore.isPushEnabled());
        // With pushSwitch false the server refuses the next switch request: JPush is first
        // restarted, then the failure message shows and both the switch and JPush go back off.
        BackendServer.pushSwitch = false; // the server refuses: the switch goes back, once
        push.performClick();
        assertTrue(JPushInterface.isInited() && !JPushInterface.isPushStopped(set));
        waitUntil("the push failure", () -> shows(set, set.getString(R.string.set_push_status_failed)));
        settle();
        assertFalse(push.isChecked());
        assertTrue(JPushInterface.isPushStopped(set));

        // frontia.uid is the id the set_baidu_bind click must send; the status view stays visible
        // while unbound and is gone once the bind succeeds.
        System.setProperty("frontia.uid", "bd42");
        assertEquals(View.VISIBLE, set.findViewById(R.id.set_baidu_status).getVisibility());
        click(set, R.id.set_baidu_bind);
        waitUntil("the Baidu bind", () -> set.findViewById(R.id.set_baidu_status).getVisibility() == View.GONE);
        assertEquals("bd42", BackendServer.users().get("1001").get("BaiDuId"));

        // 9.0 must count as newer than the installed version and open the update dialog, while 1.0
        // must not.
        BackendServer.version = "9.0";
        click(set, R.id.set_version);
        waitUntil("the update dialog", () -> dialog() != null && dialog().findViewById(R.id.version_title) != null);
        assertTrue(((TextView) dialog().findViewById(R.id.version_title)).getText().toString().contains("9.0"));
        dialog().findViewById(R.id.version_cancel).performClick();
        BackendServer.version = "1.0";
        click(set, R.id.set_version);
        waitUntil("no update", () -> shows(set, set.getString(R.string.update_no_need)));

        click(set, R.id.set_help);
        HelpActivity help = startNext(HelpActivity.class);
        assertTrue(shadowOf((WebView) help.findViewById(R.id.hepWebView)).getLastLoadedUrl().startsWith("http"));

        // Exit comes last because it clears the current user and must finish every activity,
        // including the help screen opened above.
        assertTrue(exits(() -> click(set, R.id.set_exit)));
        assertNull(UserManager.getInstance().getCurrentUser());
        assertTrue(set.isFinishing() && help.isFinishing());
    }

    /** Runs a step that ends the process, with exit refused; whether it asked to exit. */
    static boolean exits(Runnable step) {
        // A one-element array, so the anonymous manager can set the flag from inside its override.
        boolean[] asked = { false };
        SecurityManager keep = System.getSecurityManager();
        // checkPermission allows everything, so the only call blocked is exit; any
        // SecurityException from a System.exit on this thread is swallowed below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                asked[0] = true;
                throw new SecurityException("exit refused in test");
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // the app's System.exit
        } finally {
            System.setSecurityManager(keep);
        }
        // True if anything, on any thread, asked to exit while this manager was installed; an
        // exception thrown on another thread is not caught here.
        return asked[0];
    }

    @Test
    public void passwordChangeChecksAndSignsInWithTheNewOne() {
        click(settings(signIn()), R.id.set_pwd_modify);
        PwdModifyActivity pwd = startNext(PwdModifyActivity.class);
        // Each row holds the old password, the new one, its confirmation and the name of the
        // string resource expected; each row breaks one rule: a wrong old password, a new one too
        // short (abc), and a confirmation that differs.
        String[][] cases = { { "wrong1", "newpass", "newpass", "err_old_password_wrong" },
                { "secret1", "abc", "abc", "err_new_password_length" },
                { "secret1", "newpass", "newpazz", "err_confirm_password_wrong" } };
        for (String[] c : cases) {
            type(pwd, R.id.old_password, c[0]);
            type(pwd, R.id.new_password, c[1]);
            type(pwd, R.id.confirm_password, c[2]);
            click(pwd, R.id.modify_button);
            // The message id is looked up by name at run time because the table keeps resource
            // names as text.
            int id = pwd.getResources().getIdentifier(c[3], "string", pwd.getPackageName());
            assertTrue(c[3], shows(pwd, pwd.getString(id)));
        }
        // After the last row the old and new fields still hold secret1 and newpass, so only the
        // confirmation needs correcting.
        type(pwd, R.id.confirm_password, "newpass");
        click(pwd, R.id.modify_button);
        waitUntil("the password change", () -> shows(pwd, pwd.getString(R.string.toast_modify_pwd_success)));
        assertEquals("newpass", BackendServer.users().get("1001").get("Password"));

        LoginActivity login = start(LoginActivity.class);
        // The old password must now be refused with the server's text and nothing launched; the
        // new one opens Home.
        login(login, PHONE, "secret1");
        waitUntil("the refusal", () -> shows(login, "用户名或密码错误"));
        assertNull(peekNext());
        login(login, PHONE, "newpass");
        next(HomeActivity.class);
    }

    @Test
    public void leyuBindBindsTheLeyuUid() {
        click(settings(signIn()), R.id.set_leyu_bind);
        LeyuBindActivity leyu = startNext(LeyuBindActivity.class);
        // The first submit has only the LeYu name, so the screen must ask for the password before
        // sending anything.
        type(leyu, R.id.name_edit, "13900000000");
        click(leyu, R.id.submit_bind);
        assertTrue(shows(leyu, leyu.getString(R.string.err_leyu_input_pwd)));
        type(leyu, R.id.password_edit, "lypass");
        click(leyu, R.id.submit_bind);
        waitUntil("the LeYu bind", () -> shows(leyu, leyu.getString(R.string.leyu_bind_successed)));
        // 10001 is the LeYu uid expected from the server; it must land both on the server's user
        // and on the signed-in user.
        assertEquals("10001", BackendServer.users().get("1001").get("LyId"));
        assertEquals("10001", UserManager.getInstance().getCurrentUser().leyuId);
    }
}
