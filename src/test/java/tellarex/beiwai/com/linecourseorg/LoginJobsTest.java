/*
 * Runs the login screen's jobs through Robolectric against StandInServer. The covered jobs are
 * typed and stored-credential logins, the screen's own input checks, the password eye, the
 * forgotten-password chain, the privacy page and the return to the splash once sessions are lost.
 * Each test starts from a fresh server and idles past the 500 ms repeat-tap guard. Pages started
 * for a result are built by hand from their recorded intents, and each result is handed back with
 * passResult, because separately built activities do not deliver results to each other. Stored
 * state is read back through PrefUtils.
 */
package tellarex.beiwai.com.linecourseorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.freshServer;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.idle;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.lastToast;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.nextStarted;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevia.www.basiclib.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity;
import tellarex.beiwai.com.linecourseorg.bean.PageInfo;
import tellarex.beiwai.com.linecourseorg.ui.activity.LoginActivity;
import tellarex.beiwai.com.linecourseorg.ui.activity.SplashActivity;
import tellarex.beiwai.com.linecourseorg.ui.fragment.login.PrivacyFragment;
import tellarex.beiwai.com.linecourseorg.utils.CodeUtils;

/** Jobs of the login screen: log in, auto-login, forgotten password, privacy page, expired session. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

    /**
     * The page address the privacy screen must load; the test also fetches it over HTTP to check
     * what is served there.
     */
    private static final String PRIVACY_URL = "http://app-privacy.example/privacy.html";

    @Before
    public void setUp() {
        freshServer();
        // the screens ignore a tap within 500 ms of the one before (ViewUtils.isFastDoubleClick)
        idle(600);
    }

    @After
    public void tearDown() {
        // runs what the last tap posted (ButterKnife re-enables its clicks from the main looper)
        idle(0);
    }

    @Test
    public void seededUserLogsInAndIsStored() {
        // setup drives the login screen through create, start and resume, so its views are laid
        // out before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screenshot(login, "login");
        typeAndTap(login, "zhangsan", "123456", true);
        // The login reply is asynchronous, so the started main screen is awaited; nextStarted only
        // peeks, so it can be read again below.
        waitFor("MainActivity after login", () -> nextStarted(login) != null);

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // A successful login finishes the login screen behind it.
        assertTrue(login.isFinishing());
        assertTrue(PrefUtils.getBoolean(login, "isLogin", false));
        assertEquals("zhangsan", pref("input_username"));
        assertEquals("张三", pref("userName"));
        assertEquals("10001", pref("userid"));
        assertEquals("13800138000", pref("mobile"));
        // The token's value comes from the server, so only its presence is checked.
        assertFalse(pref("jwtToken").isEmpty());
    }

    @Test
    public void loginRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // the server checks the password and its message is shown
        typeAndTap(login, "zhangsan", "654321", true);
        // The server's refusal arrives asynchronously, so it is awaited. The checks below are made
        // by the screen itself and show their toast at once.
        waitFor("the server's refusal", () -> "用户名或密码错误".equals(toast()));
        // Each pause of 600 ms keeps the next tap outside the 500 ms repeat-tap guard.
        idle(600);
        // the screen's own checks, before anything is sent
        typeAndTap(login, "", "123456", true);
        assertEquals("请输入用户名", toast());
        idle(600);
        typeAndTap(login, "zhangsan", "", true);
        assertEquals("请输入密码", toast());
        idle(600);
        // Right name and password, but the consent box is unchecked.
        typeAndTap(login, "zhangsan", "123456", false);
        assertEquals("请先阅读隐私政策并勾选同意", toast());

        idle(1000);
        assertNull(nextStarted(login));
        assertFalse(PrefUtils.getBoolean(login, "isLogin", false));
        // After only failed attempts no password has been stored.
        assertEquals("", pref("password"));
    }

    @Test
    public void passwordEyeShowsAndHidesThePasswordAndTheHiddenClearIconKeepsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.password);
        password.requestFocus();
        type(login, R.id.password, "123456");
        // The field starts masked: text class with the password variation.
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, password.getInputType());
        // the eye sits at the right end of the field
        touch(password, password.getWidth() - 2);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        touch(password, password.getWidth() - 2);
        assertEquals(hidden, password.getInputType());

        // with the focus on the name the clear icon left of the eye is hidden; a tap where it was keeps the text
        login.findViewById(R.id.usercode).requestFocus();
        // The touch lands 2 px inside the right padding, where the clear icon would be. For width
        // 300 and padding 80, x is 222.
        touch(password, password.getWidth() - password.getPaddingRight() + 2);
        assertEquals("123456", password.getText().toString());
    }

    @Test
    public void storedNameAndPasswordLogInByThemselves() {
        // A stored name and password make the screen log in by itself when it is built.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "input_username", "lisi");
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "password", "lisi2024");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("lisi", ((TextView) login.findViewById(R.id.tv_username)).getText().toString());
        // With a remembered name, the name shows as text and the input box is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.usercode).getVisibility());
        // The automatic login waits for the server, so the main screen is awaited.
        waitFor("MainActivity after auto-login", () -> nextStarted(login) != null);

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("李四", pref("userName"));
        assertEquals("10002", pref("userid"));
    }

    @Test
    public void afterAFailedAutoLoginTheTypedPasswordNeedsThePrivacyBox() {
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "input_username", "lisi");
        // A wrong stored password makes the automatic login fail with the server's message.
        PrefUtils.putString(RuntimeEnvironment.getApplication(), "password", "lisi2023");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor("the auto-login's refusal", () -> "用户名或密码错误".equals(toast()));
        idle(600);
        // After that failure the consent box is still required, so even the right password is
        // refused on the screen.
        typeAndTap(login, "lisi", "lisi2024", false);
        assertEquals("请先阅读隐私政策并勾选同意", toast());
        idle(1000);
        assertNull(nextStarted(login));
    }

    @Test
    public void forgottenPasswordIsResetThroughMobileCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(600);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // Builds the page the tap started and takes its intent off the list.
        Activity account = AppTestSupport.open(login);
        type(account, R.id.edit_phone_email, "13800138000");
        idle(600);
        account.findViewById(R.id.btn_next).performClick();

        // the server's picture code, drawn by CodeUtils
        ShadowActivity.IntentForResult toVerify = waitForResult(account);
        // The verify page is started for a result with request code 707.
        assertEquals(707, toVerify.requestCode);
        Activity verify = build(toVerify);
        ImageView captcha = verify.findViewById(R.id.img_yzm);
        assertNotNull(captcha.getDrawable());
        // CodeUtils keeps the last code it drew as a single shared instance. The test reads the
        // answer the picture shows; it is 4 characters long.
        String picture = CodeUtils.getInstance().getCode();
        assertEquals(4, picture.length());
        type(verify, R.id.edit_yzm, picture);
        idle(600);
        verify.findViewById(R.id.btn_get_phone_yzm).performClick();
        TextView sentTo = verify.findViewById(R.id.txt_code_phone_mail);
        waitFor("code sent", () -> "校验码已发送到您的手机".equals(sentTo.getText().toString()));
        // The send button stays disabled once a code has gone out.
        assertFalse(verify.findViewById(R.id.btn_get_phone_yzm).isEnabled());
        screenshot(verify, "forget_pwd_verify");

        // sentCode reads the code the server recorded for that number.
        String code = StandInServer.sentCode("13800138000");
        type(verify, R.id.edt_plz_phone_yzm, code);
        idle(600);
        verify.findViewById(R.id.btn_phone_yz_next).performClick();
        ShadowActivity.IntentForResult toNewPwd = waitForResult(verify);
        // The new-password page uses request code 706.
        assertEquals(706, toNewPwd.requestCode);

        Activity newPwd = build(toNewPwd);
        type(newPwd, R.id.edit_new_password, "newpass99");
        type(newPwd, R.id.edit_new_password1, "newpass99");
        idle(600);
        newPwd.findViewById(R.id.btn_commit).performClick();
        ShadowActivity.IntentForResult toSuccess = waitForResult(newPwd);
        Activity success = build(toSuccess);
        screenshot(success, "forget_pwd_success");
        idle(600);
        success.findViewById(R.id.btn_login).performClick();

        // "重新登录" closes the whole chain back to the login screen
        assertTrue(success.isFinishing());
        passResult(success, newPwd, toSuccess);
        assertTrue(newPwd.isFinishing());
        passResult(newPwd, verify, toNewPwd);
        assertTrue(verify.isFinishing());
        passResult(verify, account, toVerify);
        assertTrue(account.isFinishing());

        // Clears every start recorded so far, so the checks below see only what the new login
        // screens start.
        startedSoFar();
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old password must now be refused, and the new one accepted and stored.
        typeAndTap(old, "zhangsan", "123456", true);
        waitFor("old password refused", () -> "用户名或密码错误".equals(toast()));
        assertNull(nextStarted(old));
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndTap(fresh, "zhangsan", "newpass99", true);
        waitFor("MainActivity with the new password", () -> nextStarted(fresh) != null);
        assertEquals(MainActivity.class.getName(), nextStarted(fresh).getComponent().getClassName());
        assertEquals("newpass99", pref("password"));
    }

    @Test
    public void forgottenPasswordRefusals() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(600);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Activity account = AppTestSupport.open(login);

        // the screen's own check: a login name is neither a phone number nor an e-mail
        type(account, R.id.edit_phone_email, "wangwu");
        idle(600);
        account.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的手机号或邮箱", toast());
        // a number no account has bound: the server refuses and the input is cleared
        idle(600);
        type(account, R.id.edit_phone_email, "13700000000");
        idle(600);
        account.findViewById(R.id.btn_next).performClick();
        waitFor("unbound number refused", () -> "该手机号或邮箱未绑定账号".equals(toast()));
        // After the server refuses the number, the input field is emptied and no next page is
        // started.
        assertEquals("", ((TextView) account.findViewById(R.id.edit_phone_email)).getText().toString());
        assertNull(startedForResult(account));

        idle(600);
        type(account, R.id.edit_phone_email, "lisi@example.com");
        idle(600);
        account.findViewById(R.id.btn_next).performClick();
        Activity verify = build(waitForResult(account));
        // The first picture code is remembered so the refresh after a wrong entry can be detected.
        String first = CodeUtils.getInstance().getCode();
        // a wrong picture code: no code is sent, and a new picture is fetched
        type(verify, R.id.edit_yzm, "0000");
        idle(600);
        verify.findViewById(R.id.btn_get_phone_yzm).performClick();
        waitFor("wrong picture code refused", () -> "图片验证码错误".equals(toast()));
        waitFor("new picture code", () -> !first.equals(CodeUtils.getInstance().getCode()));
        // No code was recorded for the address, and the send button stays enabled for another try.
        assertNull(StandInServer.sentCode("lisi@example.com"));
        assertTrue(verify.findViewById(R.id.btn_get_phone_yzm).isEnabled());

        // the right picture code, then a wrong e-mail code
        type(verify, R.id.edit_yzm, CodeUtils.getInstance().getCode());
        idle(600);
        verify.findViewById(R.id.btn_get_phone_yzm).performClick();
        TextView sentTo = verify.findViewById(R.id.txt_code_phone_mail);
        waitFor("code sent", () -> "校验码已发送到您的邮箱".equals(sentTo.getText().toString()));
        String sent = StandInServer.sentCode("lisi@example.com");
        // Picks a six-digit code that surely differs from the one the server recorded.
        type(verify, R.id.edt_plz_phone_yzm, sent.equals("000000") ? "111111" : "000000");
        idle(600);
        verify.findViewById(R.id.btn_phone_yz_next).performClick();
        waitFor("wrong code refused", () -> "验证码错误".equals(toast()));
        // A wrong e-mail code starts no next page.
        assertNull(startedForResult(verify));
    }

    @Test
    public void privacyPageOpensFromLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_privacy).performClick();
        // The privacy link opens a CommonActivity that hosts PrivacyFragment.
        Intent intent = nextStarted(login);
        assertEquals(CommonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(PrivacyFragment.class, ((PageInfo) intent.getSerializableExtra("PAGE_ARG")).getClazz());

        Activity page = AppTestSupport.open(login);
        assertTrue(texts(page.getWindow().getDecorView()).contains("隐私政策"));
        LinearLayout web = page.findViewById(R.id.ll_web);
        // The WebView is the first child of ll_web; the test relies on it being added there when
        // the page is created.
        WebView webView = (WebView) web.getChildAt(0);
        assertEquals(PRIVACY_URL, shadowOf(webView).getLastLoadedUrl());
        // The page's WebView must send a user agent that starts with "android".
        assertTrue(webView.getSettings().getUserAgentString().startsWith("android"));
        // what that address serves (Robolectric's WebView draws no pages)
        String html = get(PRIVACY_URL);
        assertTrue(html, html.contains("隐私政策") && html.contains("个人信息"));
    }

    @Test
    public void expiredSessionGoesBackToSplashAndClearsUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndTap(login, "zhangsan", "123456", true);
        waitFor("MainActivity after login", () -> nextStarted(login) != null);
        assertFalse(pref("jwtToken").isEmpty());

        // the server forgets every session (a restart), then the main screen asks it for data
        StandInServer.reset();
        // Opening the main screen makes it request data with that stale token.
        AppTestSupport.open(login);
        waitFor("restart at the splash", () -> {
            // Peeks at the application-wide start list, so the splash intent stays queued for the
            // reads below.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && SplashActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // every refused request restarts the app
        Intent splash = startedSoFar().get(0);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masks out other flags; the splash must start with both new-task and clear-task set.
        assertEquals(flags, splash.getFlags() & flags);
        // The default is true, so false proves the login flag was written as false.
        assertFalse(PrefUtils.getBoolean(login, "isLogin", true));
        assertEquals("", pref("password"));
        assertEquals("", pref("jwtToken"));
        assertEquals("", pref("userid"));
        // the name stays, so the login screen offers it again, without logging in by itself
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name survives, so the new login screen shows it.
        assertEquals("zhangsan", ((TextView) again.findViewById(R.id.tv_username)).getText().toString());
        // After a second of idling, every recorded start is a splash, so the new screen did not
        // log in by itself.
        idle(1000);
        for (Intent started : startedSoFar()) {
            assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    // helpers

    /** The text of the last toast, without the line ends texts() puts after each line. */
    private static String toast() {
        // Gives null when no toast has been shown yet.
        String t = lastToast();
        return t == null ? null : t.trim();
    }

    /** Takes every activity started until now off Robolectric's list. */
    private static List<Intent> startedSoFar() {
        List<Intent> started = new ArrayList<>();
        // Reads until the list is empty, so each call leaves nothing behind.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
        return started;
    }

    private static String pref(String key) {
        // Missing keys read as an empty string, which is what the cleared keys are compared
        // against.
        return PrefUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    /** Taps the view at x, halfway down. */
    private static void touch(View v, float x) {
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap rather than a long press.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the login form as shown (a remembered name hides the name box), sets the consent box, taps "登录". */
    private static void typeAndTap(LoginActivity login, String name, String pwd, boolean agree) {
        // A remembered name hides the name box, so the name is typed only when the box is shown.
        if (login.findViewById(R.id.usercode).getVisibility() == View.VISIBLE) type(login, R.id.usercode, name);
        type(login, R.id.password, pwd);
        ((CompoundButton) login.findViewById(R.id.tb_agree)).setChecked(agree);
        login.findViewById(R.id.login).performClick();
    }

    private static ShadowActivity.IntentForResult waitForResult(Activity from) {
        waitFor("next page of " + from, () -> startedForResult(from) != null);
        // Takes the request off the list now that startedForResult has found it at the head.
        return shadowOf(from).getNextStartedActivityForResult();
    }

    /** The next page started for a result (plain starts, listed there too with request code -1, are dropped). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult next;
        // Plain starts are listed with request code -1, so they are dropped until a real request
        // or an empty list.
        while ((next = shadowOf(from).peekNextStartedActivityForResult()) != null && next.requestCode < 0) {
            shadowOf(from).getNextStartedActivityForResult();
        }
        return next;
    }

    private static Activity build(ShadowActivity.IntentForResult started) {
        // Every page of the forgotten-password chain is a CommonActivity, so this also checks that
        // the right kind of page was started.
        assertEquals(CommonActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonActivity.class, started.intent).setup().get();
    }

    /** Hands the result the closed page set to the page that started it, as Android does. */
    private static void passResult(Activity closed, Activity starter, ShadowActivity.IntentForResult request) {
        // Calls the starter's onActivityResult with the code and data the closed page set.
        shadowOf(starter).callOnActivityResult(request.requestCode, shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // A status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // The page is decoded as UTF-8, so its Chinese text can be matched.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
