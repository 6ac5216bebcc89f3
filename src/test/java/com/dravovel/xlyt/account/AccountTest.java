/*
 * Drives the app's account screens under Robolectric against the shared server replacement. It
 * covers login checks, registration, finding a password by SMS code, binding and unbinding a
 * phone, changing a password, and logging out. The tests act as a user would, typing into fields
 * and clicking views by resource id. They then check toasts, the next started screen, the
 * logged-in user in Constants, and stored preferences.
 */
package com.dravovel.xlyt.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravovel.xlyt.R;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.module.homepage.MainActivitys;
import com.dravovel.xlyt.module.mine.RedPointEvent;
import com.dravovel.xlyt.module.mine.setting.AccountBindActivity;
import com.dravovel.xlyt.module.mine.setting.AmendPassActivity;
import com.dravovel.xlyt.module.mine.setting.AppSetActivity;
import com.dravovel.xlyt.module.mine.setting.MobileBindActivity;
import com.dravovel.xlyt.module.mine.setting.ResetPasswordActivity;
import com.dravovel.xlyt.module.mine.setting.UnbindPhoneActivity;
import com.dravovel.xlyt.module.user.findpassword.FindPasswordStep1Activity;
import com.dravovel.xlyt.module.user.findpassword.FindPasswordStep2Activity;
import com.dravovel.xlyt.module.user.findpassword.FindPasswordStep3Activity;
import com.dravovel.xlyt.module.user.login.LoginActivity;
import com.dravovel.xlyt.module.user.register.UserRegisterStep2Activity;
import com.dravovel.xlyt.module.user.register.UserRegisterStep4Activity;
import com.dravovel.xlyt.util.SharePreferenceDataUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * click, type, toast, awaitToast, next, code, register and logout come from AccountTestBase.
 */
public class AccountTest extends AccountTestBase {

    /**
     * Reads one stored string from the app's preferences, to check what login and password changes
     * saved.
     */
    private static String pref(String key) {
        return SharePreferenceDataUtil.getSharedStringData(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void loginChecksFieldsPasswordAndThirdParty() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // Empty fields are rejected one at a time, phone before password, and these toasts are
        // read at once without waiting.
        click(a, R.id.login_btn);
        assertEquals("请输入手机号", toast());
        type(a, R.id.login_phone, "13800000001");
        click(a, R.id.login_btn);
        assertEquals("请输入密码", toast());
        type(a, R.id.login_password, "000000");
        click(a, R.id.login_btn);
        // A wrong password's toast arrives later, so it is awaited rather than read at once.
        awaitToast("密码错误");
        // Third-party login must fail here and leave the user logged out.
        click(a, R.id.login_qq);
        assertEquals("登录失败", toast());
        assertFalse(Constants.isLogin);
        type(a, R.id.login_password, "123456");
        click(a, R.id.login_btn);
        // Success finishes the login screen; the red-point state is waited for because it fills in
        // only after the login.
        await(a::isFinishing);
        assertEquals("13800000001", Constants.userMode.getPhone());
        assertEquals("123456", pref("loginpassword"));
        await(() -> RedPointEvent.getInstance().isLogin() && RedPointEvent.getInstance().getNoticeMsgNum() > 0);
    }

    @Test
    public void newPhoneRegistersWithTheConsoleCode() {
        // Each test that registers uses its own number, 13900000011 to 13900000016, because every
        // test talks to the one server started per JVM.
        String phone = "13900000011";
        UserRegisterStep2Activity s2 = Robolectric.setupActivity(UserRegisterStep2Activity.class);
        type(s2, R.id.re_phones, phone);
        click(s2, R.id.reg2_check);
        String code = code(phone, "1001");
        // A code certain to be wrong: if the real code is "000000", "111111" is typed, otherwise
        // "000000".
        type(s2, R.id.reg2_check_num, code.equals("000000") ? "111111" : "000000");
        click(s2, R.id.reg_step2_but);
        awaitToast("验证码错误");
        type(s2, R.id.reg2_check_num, code);
        click(s2, R.id.reg_step2_but);
        // Step 4 is built from the intent next returns, so whatever step 2 put in it reaches step
        // 4.
        Intent intent = next(s2, UserRegisterStep4Activity.class);
        UserRegisterStep4Activity s4 = Robolectric.buildActivity(UserRegisterStep4Activity.class, intent).setup().get();
        click(s4, R.id.reg_step4_but);
        assertEquals("昵称不能为空", toast());
        type(s4, R.id.reg4_name, "新听友");
        type(s4, R.id.reg4_password, "abc123");
        // Choosing woman is what the closing check expects to read back as sex "1".
        click(s4, R.id.woman);
        click(s4, R.id.reg_step4_but);
        assertEquals("0", next(s4, MainActivitys.class).getStringExtra("TAG"));
        assertEquals(phone, Constants.userMode.getPhone());
        assertEquals("1", Constants.userMode.getSex());
        assertEquals("abc123", pref("loginpassword"));
    }

    @Test
    public void passwordIsFoundAgainThroughSms() {
        String phone = "13900000012";
        // Starts logged out with a freshly registered number.
        register(phone);
        logout();
        FindPasswordStep1Activity s1 = Robolectric.setupActivity(FindPasswordStep1Activity.class);
        type(s1, R.id.fp1_phone, phone);
        click(s1, R.id.fp1_step1_but);
        FindPasswordStep2Activity s2 = Robolectric.buildActivity(FindPasswordStep2Activity.class,
                next(s1, FindPasswordStep2Activity.class)).setup().get();
        // The second argument "1002" is also used by the reset on the binding page; registration
        // uses "1001", unbinding "1008" and binding "1006".
        type(s2, R.id.fp2_check_num, code(phone, "1002"));
        click(s2, R.id.fp2_step2_but);
        FindPasswordStep3Activity s3 = Robolectric.buildActivity(FindPasswordStep3Activity.class,
                next(s2, FindPasswordStep3Activity.class)).setup().get();
        type(s3, R.id.fp3_password, "654321");
        click(s3, R.id.fp3_step3_but);
        // The last step returns to MainActivitys with exactly FLAG_ACTIVITY_CLEAR_TOP and leaves
        // the user logged in.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next(s3, MainActivitys.class).getFlags());
        assertEquals("设置密码成功.", toast());
        assertTrue(Constants.isLogin);
        // Logging in again proves the new password took effect: AppTest.login waits only for
        // success, so a rejected password ends in a timeout.
        logout();
        login(phone, "654321");
    }

    @Test
    public void bindingPageOpensThePhoneAndResetsItsPassword() {
        String phone = "13900000013";
        register(phone);
        AccountBindActivity bind = Robolectric.setupActivity(AccountBindActivity.class);
        // Labels hold the name, four spaces and the state, e.g. "QQ    未绑定" before binding.
        assertEquals("QQ    未绑定", ((TextView) bind.findViewById(R.id.account_bind_qq)).getText().toString());
        click(bind, R.id.account_bind_phone);
        MobileBindActivity mobile = Robolectric.buildActivity(MobileBindActivity.class, next(bind, MobileBindActivity.class)).setup().get();
        assertEquals("已绑定手机号" + phone, ((TextView) mobile.findViewById(R.id.mobile_bind_mobile)).getText().toString());
        click(mobile, R.id.mobile_bind_password);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                next(mobile, ResetPasswordActivity.class)).setup().get();
        click(reset, R.id.reset_password_getCode);
        type(reset, R.id.reset_password_code, code(phone, "1002"));
        type(reset, R.id.reset_password_password, "abcdef");
        click(reset, R.id.reset_password_commit);
        await(reset::isFinishing);
        assertEquals("设置密码成功.", toast());
        logout();
        // As above, a login that is refused fails here by timeout.
        login(phone, "abcdef");
    }

    @Test
    public void phoneIsUnboundAndAnotherBound() {
        String phone = "13900000014";
        register(phone);
        // The unbind screen is opened directly, with the phone in extra "phone", rather than
        // through the binding page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnbindPhoneActivity.class).putExtra("phone", phone);
        UnbindPhoneActivity unbind = Robolectric.buildActivity(UnbindPhoneActivity.class, intent).setup().get();
        click(unbind, R.id.unbind_phone_getCode);
        type(unbind, R.id.unbind_phone_code, code(phone, "1008"));
        click(unbind, R.id.unbind_phone_commit);
        await(unbind::isFinishing);
        assertEquals("解除绑定成功", toast());
        // After unbinding, the logged-in user's phone is the empty string.
        assertEquals("", Constants.userMode.getPhone());

        AccountBindActivity bind = Robolectric.setupActivity(AccountBindActivity.class);
        // row is kept and read again after binding, so the test checks that this same view updates
        // in place.
        TextView row = (TextView) bind.findViewById(R.id.account_bind_phone);
        assertEquals("手机号    未绑定", row.getText().toString());
        click(bind, R.id.account_bind_phone);
        // With no phone bound, tapping the row shows the bind panel.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.account_bind_panel).getVisibility());
        type(bind, R.id.account_bind_mobile, "13900000015");
        click(bind, R.id.account_bind_getcode);
        type(bind, R.id.account_bind_code, code("13900000015", "1006"));
        click(bind, R.id.account_bind_commit);
        awaitToast("绑定成功");
        assertEquals("手机号    13900000015", row.getText().toString());
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        String phone = "13900000016";
        register(phone);
        // Stored before the screen is created, so anything it reads then already sees this phone.
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginphone", phone);
        AmendPassActivity a = Robolectric.setupActivity(AmendPassActivity.class);
        type(a, R.id.amend_old, "999999");
        type(a, R.id.amend_new, "abcdef");
        type(a, R.id.amend_confirm, "abcdeg");
        // A mismatched confirmation is rejected with a toast read at once, before the old password
        // is checked.
        click(a, R.id.amend_commit);
        assertEquals("两次输入的密码不一致", toast());
        type(a, R.id.amend_confirm, "abcdef");
        click(a, R.id.amend_commit);
        // The wrong old password is reported later, so that toast is awaited.
        awaitToast("原密码错误");
        type(a, R.id.amend_old, "123456");
        click(a, R.id.amend_commit);
        await(a::isFinishing);
        // Success finishes the screen and saves the new password under loginpassword.
        assertEquals("abcdef", pref("loginpassword"));
        logout();
        login(phone, "abcdef");
    }

    @Test
    public void logoutLeavesAndAGatedActionLogsInAndComesBack() {
        login("13800000001", "123456");
        // Stored so the login screen opened later can be checked for this phone in its field.
        SharePreferenceDataUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "loginphone", "13800000001");
        AppSetActivity set = Robolectric.setupActivity(AppSetActivity.class);
        click(set, R.id.btn_logout);
        // Logout finishes the settings screen at once, with no wait, and clears both login flags.
        assertTrue(set.isFinishing());
        assertFalse(Constants.isLogin);
        assertFalse(RedPointEvent.getInstance().isLogin());

        // The controller is kept so this same screen can be paused and resumed after logging in.
        ActivityController<AppSetActivity> controller = Robolectric.buildActivity(AppSetActivity.class).setup();
        set = controller.get();
        assertEquals(View.GONE, set.findViewById(R.id.btn_logout).getVisibility());
        // While logged out, the account-binding entry leads to LoginActivity.
        click(set, R.id.app_set_account_bind);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(set, LoginActivity.class)).setup().get();
        assertEquals("13800000001", ((TextView) login.findViewById(R.id.login_phone)).getText().toString());
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        await(login::isFinishing);
        // After pause and resume, the kept screen must show the logout button again, now that the
        // user is logged in.
        controller.pause().resume();
        assertEquals(View.VISIBLE, set.findViewById(R.id.btn_logout).getVisibility());
    }
}
