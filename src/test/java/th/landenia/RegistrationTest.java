/*
 * Registers new accounts by phone with an SMS code and by account name, and checks that a wrong
 * code and a taken name are refused. submit fills the register screen. A phone number then leads
 * to ValificationCodeActivity, where enterCode reads the code the BackendServer recorded for that
 * phone, while an account name goes straight to UserInfoActivity. submitProfileAndCheck fills the
 * shared profile and compares it with the server's copy and the saved login preferences.
 */
package th.landenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static th.landenia.SignInTest.waitShows;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.BackendServer;
import th.landenia.manager.UserManager;
import th.landenia.ui.activity.ActivateBraceletActivity;
import th.landenia.ui.activity.RegisterActivity;
import th.landenia.ui.activity.UserInfoActivity;
import th.landenia.ui.activity.ValificationCodeActivity;
import th.landenia.util.PrefStore;

public class RegistrationTest extends JobTestBase {

    private static View inMenu(int id) {
        // The most recent dialog is the picker opened by the click just before the lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    /** Nickname Lele, girl, born 2012-5-9, 130 cm, 30 kg, mother (relation 2). */
    static void fillProfile(UserInfoActivity info) {
        type(info, R.id.user_info_name_edit, "Lele");
        click(info, R.id.user_info_female);
        click(info, R.id.user_info_birthday);
        ((DatePicker) inMenu(R.id.birthday_picker)).updateDate(2012, 4, 9);
        inMenu(R.id.birthday_confirm).performClick();
        // The arguments are wheel indices, not values: index 60 must give the 130 and index 20 the
        // 30 that the server check expects, and relation index 1 must show the expected relation
        // text and be stored as GradeId 2.
        HealthToolsTest.pickFromWheel(info, R.id.user_info_height, R.id.height_wheel, 60, R.id.height_confirm);
        HealthToolsTest.pickFromWheel(info, R.id.user_info_weight, R.id.weight_wheel, 20, R.id.weight_confirm);
        HealthToolsTest.pickFromWheel(info, R.id.user_info_relation, R.id.relation_wheel, 1, R.id.relation_confirm);
        assertEquals("2012-5-9", text(info, R.id.user_info_birthday));
        assertEquals("妈妈", text(info, R.id.user_info_relation));
    }

    /** Fills the profile, submits it, and checks the signed-in new user on the server. */
    private static void submitProfileAndCheck(UserInfoActivity info, String login, String password) {
        fillProfile(info);
        click(info, R.id.user_info_submit);
        next(ActivateBraceletActivity.class);
        // The id comes from the app's current user, because the server assigns it.
        String id = UserManager.getInstance().getCurrentUser().userId;
        Map<String, String> u = BackendServer.users().get(id);
        assertEquals(login, u.get("LoginName"));
        assertEquals(password, u.get("Password"));
        assertEquals("Lele|0|2012-05-09|130|30|2", u.get("NickName") + "|" + u.get("Gender") + "|"
                + u.get("Birthday") + "|" + u.get("Height") + "|" + u.get("Weight") + "|" + u.get("GradeId"));
        assertEquals(login, PrefStore.getValue("config_username", 0));
        assertEquals(password, PrefStore.getValue("config_password", 0));
    }

    private static RegisterActivity submit(String name, String password) {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.phone_edit, name);
        type(register, R.id.register_password, password);
        click(register, R.id.submit_register);
        return register;
    }

    /** Types the code the stand-in sent to the phone, or another one. */
    private static ValificationCodeActivity enterCode(String phone, boolean right) {
        ValificationCodeActivity valify = startNext(ValificationCodeActivity.class);
        String code = BackendServer.smsCode(phone);
        // A wrong code always differs from the sent one: it is 000000, unless that is the real
        // code, in which case it is 111111.
        type(valify, R.id.valification_code_edit, right ? code : code.equals("000000") ? "111111" : "000000");
        click(valify, R.id.valification_submit);
        return valify;
    }

    @Test
    public void registerByPhoneWithSmsCode() {
        submit("13800000001", "secret1");
        enterCode("13800000001", true);
        submitProfileAndCheck(startNext(UserInfoActivity.class), "13800000001", "secret1");
    }

    @Test
    public void wrongCodeAndRegisteredPhoneAreRefused() {
        submit("13800000001", "secret1");
        ValificationCodeActivity valify = enterCode("13800000001", false);
        waitShows(valify, "验证码错误");

        SignInTest.user("1001", "13800000002", "secret2", "");
        // A phone number already on the server must be refused on the register screen itself, with
        // nothing launched.
        RegisterActivity register = submit("13800000002", "secret2");
        waitShows(register, "手机号已经注册");
        assertNull(peekNext());
    }

    @Test
    public void registerByAccountName() {
        // A name that is not a phone number goes straight to the profile screen, with no code
        // step.
        submit("kid@t9.cn", "secret3");
        submitProfileAndCheck(startNext(UserInfoActivity.class), "kid@t9.cn", "secret3");
    }

    @Test
    public void takenAccountNameShowsServerText() {
        SignInTest.user("1001", "kid@t9.cn", "secret3", "");
        RegisterActivity register = submit("kid@t9.cn", "secret4");
        waitShows(register, "该用户名已被注册");
        assertNull(peekNext());
    }
}
