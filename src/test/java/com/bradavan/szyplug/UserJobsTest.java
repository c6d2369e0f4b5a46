/*
 * Walks the account screens as a user would: it types into EditTexts, clicks, and reads the toast
 * each click shows, then checks the cloud server's user records and the app's current user. The
 * click helper clears toasts before clicking, so the text it returns is the message that click
 * showed at once, and null means none appeared. Replies that arrive later from the cloud are
 * waited for with Jobs.awaitToast or Jobs.await. The logIn helper logs in through LoginActivity
 * and checks that MainActivity opened and that the cloud's uid is stored in both UserTable and
 * App.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.net.request.ResetPasswordRequest;
import com.bradavan.dtcloud.net.request.SendVcodeRequest;
import com.bradavan.dtcloud.net.request.ThirdLoginRequest;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.ServiceActivity;
import com.bradavan.szyplug.activitys.WelcomeActivity;
import com.bradavan.szyplug.activitys.user.ChangePwdActivity;
import com.bradavan.szyplug.activitys.user.ForgetPwdActivity;
import com.bradavan.szyplug.activitys.user.LoginActivity;
import com.bradavan.szyplug.activitys.user.ProduceActivity;
import com.bradavan.szyplug.activitys.user.RegisterActivity;
import com.bradavan.szyplug.db.UserTable;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.cloud.CloudServer;

/** Start, register, log in, forgot password, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    @Rule
    public final TestRule fresh = Jobs.fresh();
    /**
     * Read when each test instance is built, before any test method runs.
     */
    private final CloudServer cloud = Jobs.cloud();

    /** The cloud is up before the first test's App.onCreate sends its package check. */
    @BeforeClass
    public static void standIns() {
        Jobs.cloud();
    }

    @Test
    public void startGoesToLoginOrMain() {
        // Waits for the package check's log message before any screen is built.
        Jobs.await("package check", () -> ShadowLog.getLogs().stream().anyMatch(l -> "初始化成功".equals(l.msg)));
        // back during the 3 s: nothing opens after the welcome screen is gone
        ActivityController<WelcomeActivity> left = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back press and full teardown come inside the 3 s delay, so idling past it must start no
        // activity.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get().getApplication()).getNextStartedActivity());
        // Signed out, the welcome delay ends on LoginActivity; signed in, it ends on MainActivity
        // with three tabs.
        welcome();
        Jobs.next(LoginActivity.class);
        Jobs.signIn("secret1");
        welcome();
        assertEquals(3, Jobs.next(MainActivity.class).tabLayout.getTabCount());
    }

    @Test
    public void register() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = Jobs.phone();
        // An empty phone gets input_account_please; a four-digit one gets error_invalid_phone.
        assertEquals(string(R.string.input_account_please), click(a, R.id.tv_get_captcha));
        type(a, R.id.et_phone, "1234");
        assertEquals(string(R.string.error_invalid_phone), click(a, R.id.tv_get_captcha));
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_captcha);
        // The captcha result comes back later, so its toast is awaited instead of taken from
        // click.
        Jobs.awaitToast(string(R.string.get_captcha_done));
        // lastCode is the code the cloud sent to this phone, and it is typed back below.
        assertNotNull(cloud.lastCode(phone));
        type(a, R.id.et_password, "abc");
        assertEquals(string(R.string.password_invalid_hint), click(a, R.id.btn_register));
        type(a, R.id.et_password, "abc123");
        // A two-digit code is refused at once with error_invalid_captcha.
        type(a, R.id.et_captcha, "12");
        assertEquals(string(R.string.error_invalid_captcha), click(a, R.id.btn_register));
        type(a, R.id.et_captcha, cloud.lastCode(phone));
        click(a, R.id.btn_register);
        Jobs.awaitToast(string(R.string.register_success_please_login));
        // The cloud record holds the password exactly as typed.
        assertEquals("abc123", cloud.user(phone).get("password"));
        assertTrue(a.isFinishing());

        TextView clause = a.findViewById(R.id.tv_clause);
        ((Spanned) clause.getText()).getSpans(0, clause.length(), ClickableSpan.class)[0].onClick(clause);
        Jobs.next(ServiceActivity.class);
    }

    @Test
    public void logInWithPasswordAndThirdParty() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in order: empty account, malformed phone, then missing password.
        assertEquals(string(R.string.input_account_please), click(a, R.id.login_btn));
        type(a, R.id.user_et, "2345");
        assertEquals(string(R.string.input_correct_phone), click(a, R.id.login_btn));
        String first = Jobs.account("first1");
        type(a, R.id.user_et, first);
        assertEquals(string(R.string.input_password_please), click(a, R.id.login_btn));
        type(a, R.id.password_et, "wrong1");
        click(a, R.id.login_btn);
        // A wrong password is refused by the cloud, and its message arrives as a later toast.
        Jobs.awaitToast("密码错误");
        logIn(first, "first1");
        // the SDK's third-party login: the cloud answers with a session
        JSONObject third = Jobs.send(new ThirdLoginRequest("openid" + Jobs.phone())).getJSONObject("data");
        assertFalse(third.getString("uid").isEmpty() || third.getString("token").isEmpty());
    }

    @Test
    public void forgotPassword() {
        String phone = Jobs.account("before");
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(a, R.id.et_phone, "99999");
        assertEquals(string(R.string.error_invalid_phone), click(a, R.id.tv_get_captcha));
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_get_captcha);
        Jobs.awaitToast(string(R.string.get_captcha_done));
        // Committing without a captcha is refused at once.
        assertEquals(string(R.string.input_captcha_please), click(a, R.id.btn_commit));
        type(a, R.id.et_captcha, cloud.lastCode(phone));
        type(a, R.id.et_password, "after1");
        click(a, R.id.btn_commit);
        Jobs.awaitToast(string(R.string.reset_success_please_login));
        assertEquals("after1", cloud.user(phone).get("password"));
        logIn(phone, "after1");
        // the SDK's reset request resets too
        Jobs.send(new SendVcodeRequest(phone, 2));
        Jobs.send(new ResetPasswordRequest(phone, "again1", cloud.lastCode(phone)));
        logIn(phone, "again1");
    }

    @Test
    public void changePassword() {
        String phone = Jobs.signIn("old111");
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Checks run in order: missing old password, missing confirmation, then a mismatch such as
        // new333 against new222.
        assertEquals(string(R.string.pls_old_pwd), click(a, R.id.tv_title_right));
        type(a, R.id.et_old, "old111");
        type(a, R.id.et_new, "new222");
        assertEquals(string(R.string.pls_confirm_pwd), click(a, R.id.tv_title_right));
        type(a, R.id.et_confirm, "new333");
        assertEquals(string(R.string.confirm_pwd), click(a, R.id.tv_title_right));
        type(a, R.id.et_confirm, "new222");
        click(a, R.id.tv_title_right);
        Jobs.awaitToast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("new222", cloud.user(phone).get("password"));
        logIn(phone, "new222");
    }

    @Test
    public void logOut() {
        Jobs.signIn("bye123");
        ProduceActivity a = Robolectric.buildActivity(ProduceActivity.class).setup().get();
        // Logging out clears the user from App, UserTable and the SDK's uid, and welcome then ends
        // on LoginActivity.
        click(a, R.id.iv_logout);
        Jobs.next(LoginActivity.class);
        assertNull(App.getInstance().getCurrentUser());
        assertNull(UserTable.getCurrentUser());
        assertNull(UserManager.getUid());
        welcome();
        Jobs.next(LoginActivity.class);
    }

    private void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user_et, phone);
        type(login, R.id.password_et, password);
        click(login, R.id.login_btn);
        // peekNextStartedActivity leaves the started intent in place; the next line takes it.
        Jobs.await("main", () -> shadowOf(login.getApplication()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(cloud.user(phone).get("uid"), UserTable.getCurrentUser().getUid());
        assertEquals(cloud.user(phone).get("uid"), App.getInstance().getCurrentUser().getUid());
    }

    /** Shows the launcher's WelcomeActivity for 3 s. */
    private static void welcome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // idleFor moves the main looper clock 3 s ahead so the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks a view and returns the toast it showed at once, or null. */
    private static String click(Activity a, int id) {
        // Clearing toasts first means Jobs.toast reports only what this click showed.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Jobs.idle();
        return Jobs.toast();
    }

    private static String string(int id) {
        return App.getInstance().getString(id);
    }
}
