/*
 * Covers the login screen: password sign-in, empty fields, a wrong password, saved credentials on
 * start, a forgotten password and the baidu_login button. user puts accounts on the BackendServer;
 * signIn types both fields and presses login, and each test then waits for the launched screen or
 * a message. A user with a DevID reaches Home, while one without reaches ActivateBraceletActivity.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.bracelet.Host;
import stub.server.BackendServer;
import th.landenia.manager.UserManager;
import th.landenia.ui.activity.ActivateBraceletActivity;
import th.landenia.ui.activity.HomeActivity;
import th.landenia.ui.activity.LoginActivity;
import th.landenia.ui.activity.RegisterActivity;
import th.landenia.ui.activity.UserInfoActivity;
import th.landenia.util.PrefStore;

public class SignInTest extends JobTestBase {

    /** A user on the stand-in server; devId empty = no bracelet bound. */
    static Map<String, String> user(String id, String login, String password, String devId) {
        // Sets only the login fields and DevID; the nickname is built from the id, e.g. kid1001.
        // The returned map lets a test add fields such as BaiDuId.
        return putUser("UserID", id, "LoginName", login, "Password", password, "NickName", "kid" + id, "DevID", devId);
    }

    static LoginActivity signIn(String username, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.login_button);
        return login;
    }

    static void waitShows(Activity activity, String text) {
        // The quoted text names the wait in its failure message.
        waitUntil("\"" + text + "\"", () -> shows(activity, text));
    }

    @Test
    public void passwordSignInOpensHomeWithBraceletElseActivation() {
        Host.enableBle();
        user("1001", "dad@t9.cn", "secret1", "A1B2C3");
        user("1002", "mum@t9.cn", "secret2", "");

        signIn("dad@t9.cn", "secret1");
        next(HomeActivity.class);
        assertEquals("1001", UserManager.getInstance().getCurrentUser().userId);
        // A successful sign-in saves both credentials.
        assertEquals("dad@t9.cn", PrefStore.getValue("config_username", 0));
        assertEquals("secret1", PrefStore.getValue("config_password", 0));

        // Clearing the saved password stops the next login screen from signing in 1001 again on
        // its own start, as savedCredentialsSignInOnNextStartOnlyWithBluetoothOn shows it does
        // when both are saved.
        PrefStore.putValue("config_password", "");
        signIn("mum@t9.cn", "secret2");
        next(ActivateBraceletActivity.class);
    }

    @Test
    public void emptyFieldsAskWithoutRequestAndWrongPasswordShowsServerText() {
        Host.enableBle();
        user("1001", "dad@t9.cn", "secret1", "A1B2C3");

        LoginActivity login = signIn("", "secret1");
        settle(); // a request sent would replace the prompt with the server's answer
        assertTrue(shows(login, login.getString(R.string.err_input_username)));
        login = signIn("dad@t9.cn", "");
        settle();
        assertTrue(shows(login, login.getString(R.string.err_input_pwd)));

        login = signIn("dad@t9.cn", "wrong");
        waitShows(login, "用户名或密码错误");
        // Nothing is launched and there is no current user, so the refusal leaves the app signed
        // out.
        assertNull(peekNext());
        assertNull(UserManager.getInstance().getCurrentUser());
    }

    @Test
    public void savedCredentialsSignInOnNextStartOnlyWithBluetoothOn() {
        user("1001", "dad@t9.cn", "secret1", "A1B2C3");
        PrefStore.putValue("config_username", "dad@t9.cn");
        PrefStore.putValue("config_password", "secret1");

        // With the adapter off, the login screen must show the choose_two dialog instead of using
        // the saved pair, and after settle nothing has been launched.
        shadowOf(Host.adapter()).setEnabled(false);
        LoginActivity login = start(LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.choose_two) != null);
        settle();
        assertNull(peekNext());
        // Finished so that the second start is a fresh login screen that finds Bluetooth on and
        // signs in with the saved pair.
        login.finish();

        Host.enableBle();
        start(LoginActivity.class);
        next(HomeActivity.class);
        assertEquals("1001", UserManager.getInstance().getCurrentUser().userId);
    }

    @Test
    public void forgotPasswordSendsNewOneOrShowsServerText() {
        Host.enableBle();
        user("1001", "dad@t9.cn", "secret1", "A1B2C3");

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "dad@t9.cn");
        // quick_login with a known name must change the server's password away from secret1; an
        // unknown name shows the server's text.
        click(login, R.id.quick_login);
        waitShows(login, login.getString(R.string.login_pwd_successful));
        assertFalse("secret1".equals(BackendServer.users().get("1001").get("Password")));

        type(login, R.id.username, "nobody@t9.cn");
        click(login, R.id.quick_login);
        waitShows(login, "用户不存在");
    }

    @Test
    public void baiduSignInOfBoundAccountOpensHome() {
        Host.enableBle();
        // frontia.uid matching the user's BaiDuId signs in directly, without typing anything.
        user("1001", "dad@t9.cn", "secret1", "A1B2C3").put("BaiDuId", "bd-77");
        System.setProperty("frontia.uid", "bd-77");

        click(start(LoginActivity.class), R.id.baidu_login);
        next(HomeActivity.class);
        assertEquals("1001", UserManager.getInstance().getCurrentUser().userId);
    }

    @Test
    public void baiduSignInOfUnboundAccountRegistersAndBindsIt() {
        Host.enableBle();
        // No user holds bd-88, so the button leads to registration, and the account made there
        // must get bd-88 as its BaiDuId.
        System.setProperty("frontia.uid", "bd-88");

        click(start(LoginActivity.class), R.id.baidu_login);
        RegisterActivity register = startNext(RegisterActivity.class);
        type(register, R.id.phone_edit, "kid@t9.cn");
        type(register, R.id.register_password, "secret3");
        click(register, R.id.submit_register);
        UserInfoActivity info = startNext(UserInfoActivity.class);
        RegistrationTest.fillProfile(info);
        click(info, R.id.user_info_submit);
        next(ActivateBraceletActivity.class);
        String id = UserManager.getInstance().getCurrentUser().userId;
        assertEquals("bd-88", BackendServer.users().get(id).get("BaiDuId"));

        // With the user and saved password cleared, the second press must find the new account by
        // bd-88; it has no bracelet, so activation opens again.
        UserManager.getInstance().setCurrentUser(null);
        PrefStore.putValue("config_password", "");
        click(start(LoginActivity.class), R.id.baidu_login);
        next(ActivateBraceletActivity.class);
        assertEquals(id, UserManager.getInstance().getCurrentUser().userId);
    }
}
