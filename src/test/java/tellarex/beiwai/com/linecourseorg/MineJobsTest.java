/*
 * Robolectric tests that drive the mine-tab screens through their real views against
 * StandInServer, an in-process server whose JSON stores the tests seed with put before logging in
 * and read back with get to check what the app sent. Each test logs in through mineTab, moves
 * between screens with tap, clickText or menu, and picks up each newly started activity with open.
 * The tests then wait on polled conditions and assert both on screen text and on the server's
 * stores. Results of pick and crop screens are fed back through Robolectric's shadow activities.
 * setUp resets the server before each test and settle drains the main looper after it.
 */
package tellarex.beiwai.com.linecourseorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.freshServer;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.idle;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.lastToast;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.login;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.mineTab;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.open;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.pull;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitFor;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.waitForLoads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallevia.www.basiclib.utils.PrefUtils;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;

import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.base.activity.CommonActivity;
import tellarex.beiwai.com.linecourseorg.ui.activity.ClipActivity;
import tellarex.beiwai.com.linecourseorg.ui.activity.SplashActivity;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.NoticeDetailFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.NoticeListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.home.SystemMessageListFragment;
import tellarex.beiwai.com.linecourseorg.ui.fragment.mine.ModifyMobileEmailFragment;

/**
 * Jobs of the mine tab: class notices, system messages, profile and totals, avatar, binding a
 * mobile number, changing the password, settings (about, help, feedback) and logging out; each from
 * the screen a user starts it on, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the server state freshServer sets up;
        // several tests change the users, bulletins and suggestions stores and rely on the seeded
        // values of the others.
        freshServer();
    }

    /** Lets posted work run even when a test fails: ButterKnife re-enables its clicks from a posted runnable. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    // ---- jobs -------------------------------------------------------------------------------

    @Test
    public void classNoticesArePagedAndAnOpenedOneIsMarkedRead() {
        // 12 class notices: the first page holds 10, pulling up at its end loads the other 2
        JSONArray bulletins = JSON.parseArray(StandInServer.get("bulletins"));
        // Appends nine notices with ids BX4 to BX12; the createTime day grows with i, so every
        // appended notice has its own time.
        for (int i = 4; i <= 12; i++) {
            bulletins.add(JSON.parseObject("{\"id\":\"BX" + i + "\",\"bulletinType\":\"100001102\",\"title\":\"第" + i
                    + "期学习简报\",\"createTime\":\"2024-02-" + (10 + i) + " 09:00:00\",\"content\":\"<p>简报" + i + "</p>\"}"));
        }
        // The store is written back before mineTab logs in, so the list's first request already
        // sees all twelve notices.
        StandInServer.put("bulletins", bulletins.toJSONString());

        MainActivity main = mineTab("zhangsan", "123456");
        tap(main.findViewById(R.id.rl_resource));
        CommonActivity notices = open(main);
        // The list fragment may be attached only after the activity starts, so this polls find,
        // which returns null, instead of calling fragment, which would fail at once.
        waitFor("notice list", () -> find(notices.getSupportFragmentManager().getFragments(), NoticeListFragment.class) != null);
        ListView list = fragment(notices, NoticeListFragment.class).getView().findViewById(R.id.listview);
        waitFor("first page of notices", () -> list.getAdapter().getCount() == 10);
        waitForLoads();
        // at the end of the list the user pulls up for more
        list.setSelection(9);
        idle(200);
        // The gesture is given to the list's parent with a negative distance, the upward pull the
        // comment above describes.
        pull((View) list.getParent(), -600);
        // The ten rows of the first page plus the two left over make twelve.
        waitFor("second page of notices", () -> list.getAdapter().getCount() == 12);

        // After scrolling back and idling, getChildAt(0) is the top row, because getChildAt counts
        // laid-out children and not adapter positions.
        list.setSelection(0);
        idle(100);
        View first = list.getChildAt(0);
        assertTrue(texts(first).contains("关于开展线上研修中期检查的通知"));
        tap(first.findViewById(R.id.notice_item_ly));
        CommonActivity detail = open(notices);
        fragment(detail, NoticeDetailFragment.class);
        waitFor("notice detail", () -> texts(detail.getWindow().getDecorView()).contains("本周五前请完成必修课程50%的学习，届时将进行中期检查。"));
        // Opening the detail is expected to record a read of B1 by user 10001, the first row's
        // notice read by the logged-in zhangsan.
        assertTrue(StandInServer.get("bulletinReads").contains("{\"bulletinId\":\"B1\",\"userId\":\"10001\"}"));
        AppTestSupport.screenshot(detail, "mine-notice-detail");
    }

    @Test
    public void systemMessageIsDeletedByALongPress() {
        MainActivity main = mineTab("zhangsan", "123456");
        tap(main.findViewById(R.id.rl_resource));
        CommonActivity notices = open(main);
        // the segment tab's title sits in the tab view the tab layout listens on
        View decor = notices.getWindow().getDecorView();
        waitFor("tabs", () -> withText(decor, "系统消息") != null);
        // Two getParent steps climb from the title TextView to the tab view that the tab layout
        // listens on; tapping the text itself would not switch tabs.
        tap((View) withText(decor, "系统消息").getParent().getParent());
        SystemMessageListFragment messages = fragment(notices, SystemMessageListFragment.class);
        ListView list = messages.getView().findViewById(R.id.listview);
        // The seeded data gives three system messages; the delete below must bring the count to
        // two.
        waitFor("system messages", () -> list.getAdapter().getCount() == 3);
        idle(100);
        View row = list.getChildAt(0);
        assertTrue(texts(row).contains("您已成功选修课程《跨文化交际》。"));
        AppTestSupport.screenshot(notices, "mine-system-messages");

        // A long press shows a popup window, fetched from the application's shadow, and its delete
        // entry then asks for confirmation in a dialog.
        row.findViewById(R.id.ll_sys_msg_item).performLongClick();
        PopupWindow quick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(quick.getContentView(), "删除");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor("list without the deleted message", () -> list.getAdapter().getCount() == 2);
        assertFalse(texts(list).contains("跨文化交际"));
        // The server records the delete as message M1 for user 10001.
        assertTrue(StandInServer.get("bulletinDeletes").contains("{\"bulletinId\":\"M1\",\"userId\":\"10001\"}"));
    }

    @Test
    public void profileShowsTheStoredUserAndTheServersTotals() {
        MainActivity main = mineTab("zhangsan", "123456");
        TextView courses = main.findViewById(R.id.tv_finishedCourseCount);
        // The count shows "-" until the totals response arrives, so any other text means the
        // server's numbers are in.
        waitFor("learning totals", () -> !"-".equals(courses.getText().toString()));
        String page = texts(main.findViewById(R.id.scrollview));
        assertTrue(page.contains("张三"));
        assertTrue(page.contains("北外在线教师发展中心"));
        // what the server computes from zhangsan's seeded study records: one course with all its
        // units done, four units done in all, 0.2 hours studied
        assertEquals("1", courses.getText().toString());
        assertEquals("4", ((TextView) main.findViewById(R.id.tv_finishedCourseUnitCount)).getText().toString());
        assertEquals("0.2", ((TextView) main.findViewById(R.id.tv_totleLearnTimes)).getText().toString());
        AppTestSupport.screenshot(main, "mine-center");

        // The personal page lists zhangsan's stored username, mobile number and e-mail.
        tap(main.findViewById(R.id.lin_person));
        CommonActivity personal = open(main);
        String profile = texts(personal.getWindow().getDecorView());
        assertTrue(profile.contains("zhangsan"));
        assertTrue(profile.contains("13800138000"));
        assertTrue(profile.contains("zhangsan@example.com"));
        AppTestSupport.screenshot(personal, "mine-personal");
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        MainActivity main = mineTab("zhangsan", "123456");
        tap(main.findViewById(R.id.lin_person));
        CommonActivity personal = open(main);
        tap(personal.findViewById(R.id.person_img));
        String sheet = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The sheet's text begins with its title and then its two choices in this order; the
        // message argument shows the whole text if it does not.
        assertTrue(sheet, sheet.startsWith("请选择\n拍照\n从相册选择"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");

        // Choosing the album starts an ACTION_PICK for a result, and the test answers it with a
        // file it wrote itself.
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 240 by 240 picture of one flat colour, so whichever part the crop keeps, every pixel
        // has that colour.
        File photo = png(new File(Environment.getExternalStorageDirectory(), "DCIM/me.png"), Color.rgb(30, 140, 90));
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ClipActivity clip = open(personal);
        tap(clip.findViewById(R.id.id_action_clip));
        // The clip screen finishes once its upload is done, so waiting for isFinishing waits for
        // the upload.
        waitFor("upload finished", clip::isFinishing);
        JSONObject user = user("10001");
        // The server stores the avatar under a path that starts with the user id, here 10001.
        assertTrue(user.getString("photo").contains("/upload/avatar/10001_"));
        // The app also stores the returned URL in its preferences under "photo".
        assertEquals(user.getString("photo"), PrefUtils.getString(personal, "photo", ""));
        try (InputStream in = new URL(user.getString("photo")).openStream()) {
            // the crop of the picked picture is what the server keeps
            assertEquals(Color.rgb(30, 140, 90), BitmapFactory.decodeStream(in).getPixel(10, 10));
        }

        // The personal page started the clip screen for a result; its result intent is handed back
        // here, as a finishing activity would return it.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(clip).getResultIntent());
        // Leaves time for the new avatar to be loaded into the ImageView before its drawable is
        // checked.
        idle(600);
        ImageView avatar = personal.findViewById(R.id.person_img);
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        AppTestSupport.screenshot(personal, "mine-avatar");
    }

    @Test
    public void mobileIsBoundWithThePictureAndMessageCodes() throws Exception {
        MainActivity main = mineTab("wangwu", "wangwu888");
        tap(main.findViewById(R.id.lin_person));
        CommonActivity personal = open(main);
        // wangwu starts without a mobile number, so the row shows the not-set text.
        assertTrue(texts(personal.findViewById(R.id.lin_mobile)).contains("未设置"));
        tap(personal.findViewById(R.id.lin_mobile));
        CommonActivity bind = open(personal);
        ModifyMobileEmailFragment page = fragment(bind, ModifyMobileEmailFragment.class);
        // The picture code is drawn into an image, so the test reads the code the fragment keeps
        // instead of reading the picture.
        waitFor("picture code", () -> pictureCode(page) != null);

        ((EditText) bind.findViewById(R.id.et_one)).setText("13700137000");
        ((EditText) bind.findViewById(R.id.et_two)).setText(pictureCode(page));
        Button send = bind.findViewById(R.id.btn_dy);
        tap(send);
        waitToast("message code sent", "验证码已发送到您的手机");
        // After a code is sent, the button stays disabled and shows a countdown whose text ends
        // with the seconds suffix.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s后获取"));
        AppTestSupport.screenshot(bind, "mine-bind-mobile");

        ((EditText) bind.findViewById(R.id.et_three)).setText(StandInServer.sentCode("13700137000"));
        tap(bind.findViewById(R.id.confirm_btn));
        waitFor("bound", bind::isFinishing);
        assertEquals("13700137000", PrefUtils.getString(bind, "mobile", ""));
        // User 10003 is wangwu; both the preferences and the server's user record must hold the
        // new number.
        assertEquals("13700137000", user("10003").getString("mobile"));
    }

    @Test
    public void passwordIsChangedAndTheNewOneLogsIn() {
        MainActivity main = mineTab("lisi", "lisi2024");
        CommonActivity pwd = openChangePassword(main);
        typePasswords(pwd, "lisi2024", "lisi2025", "lisi2025");
        tap(pwd.findViewById(R.id.btn_updatepwd));
        waitFor("password changed", pwd::isFinishing);
        // User 10002 is lisi; the server keeps the new password in the user's record, and the app
        // stores it in its preferences.
        assertEquals("lisi2025", user("10002").getString("password"));
        assertEquals("lisi2025", PrefUtils.getString(pwd, "password", ""));
        // A fresh login with the new password must succeed, which shows the server accepts the
        // change.
        assertNotNull(login("lisi", "lisi2025"));
    }

    @Test
    public void settingsShowTheVersionCheckForUpdatesAndSendFeedback() throws Exception {
        MainActivity main = mineTab("zhangsan", "123456");
        menu(main.getToolBar(), R.id.menu_setting);
        CommonActivity settings = open(main);
        // The settings page shows the version name with a V prefix.
        assertTrue(texts(settings.getWindow().getDecorView()).contains("V1.0.0"));
        tap(settings.findViewById(R.id.rl_check_update));
        // With only the seeded versions, the check answers with the already-latest toast.
        waitToast("update answer", "当前已是最新版本");
        AppTestSupport.screenshot(settings, "mine-settings");

        tap(settings.findViewById(R.id.rl_about));
        CommonActivity about = open(settings);
        assertTrue(texts(about.getWindow().getDecorView()).contains("当前版本：V1.0.0"));

        // The settings activity is still alive behind the about page, so its help row can be
        // tapped directly.
        tap(settings.findViewById(R.id.rl_help));
        CommonActivity help = open(settings);
        // the help page is the stand-in's
        String helpUrl = shadowOf(findFirst(help.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertEquals("http://courses.example/help/app.html", helpUrl);
        // The help URL is fetched over the network to check that the page served there is the help
        // center.
        try (InputStream in = new URL(helpUrl).openStream()) {
            assertTrue(new String(readAll(in), StandardCharsets.UTF_8).contains("帮助中心"));
        }
        menu(help.getToolBar(), R.id.goto_suggection);
        CommonActivity feedback = open(help);
        ((EditText) feedback.findViewById(R.id.feedback_content).findViewById(R.id.etContent)).setText("视频播放偶尔卡顿");
        // The course radio button sets the suggestion type that the server later records as
        // "course".
        tap(feedback.findViewById(R.id.rb_course));
        tap(feedback.findViewById(R.id.iv_add));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        File shot = png(new File(Environment.getExternalStorageDirectory(), "DCIM/shot.png"), Color.rgb(200, 60, 60));
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        // a picked picture gets its delete mark in the grid
        View grid = feedback.findViewById(R.id.gridview);
        // The delete mark appears only on a grid cell that holds a picked picture, so its being
        // shown proves the picture was added.
        waitFor("picture in the grid", () -> grid.findViewById(R.id.child_delete) != null && grid.findViewById(R.id.child_delete).isShown());
        // Scrolls to the bottom so the screenshot includes the picture grid.
        findFirst(feedback.getWindow().getDecorView(), ScrollView.class).fullScroll(View.FOCUS_DOWN);
        idle(300);
        AppTestSupport.screenshot(feedback, "mine-feedback");

        menu(feedback.getToolBar(), R.id.submit_suggection);
        waitFor("feedback sent", feedback::isFinishing);
        // The store is expected to hold just this one suggestion, at index 0, with its text, type,
        // platform and one image.
        JSONObject sent = JSON.parseArray(StandInServer.get("suggestions")).getJSONObject(0);
        assertEquals("视频播放偶尔卡顿", sent.getString("content"));
        assertEquals("course", sent.getString("suggestionType"));
        assertEquals("android", sent.getString("platformType"));
        assertEquals(1, sent.getJSONArray("images").size());
    }

    @Test
    public void logoutResetsThePrefsAndReturnsToTheSplash() {
        MainActivity main = mineTab("zhangsan", "123456");
        HttpUrl api = HttpUrl.get("https://open.course-host.example/icourse/api/app/v30/myCourse/list");
        // The app's OkHttp cookie jar is read directly to check that logging in left cookies for
        // the API host.
        CookieJar cookies = ((BFClassApp) BFClassApp.getInstance()).getOkHttpClient().cookieJar();
        assertFalse(cookies.loadForRequest(api).isEmpty());
        tap(main.findViewById(R.id.exit_btn));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
        // Logging out starts the splash screen, seen as the next activity the application started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PrefUtils.getString(main, "userid", ""));
        assertFalse(PrefUtils.getBoolean(main, "isLogin", false));
        // Logging out must clear the user id, the login flag and the cookies stored for the API
        // host.
        assertTrue(cookies.loadForRequest(api).isEmpty());
    }

    // ---- rules and error paths --------------------------------------------------------------

    @Test
    public void passwordPageRefusesEmptyMismatchedAndWrongInput() {
        MainActivity main = mineTab("lisi", "lisi2024");
        CommonActivity pwd = openChangePassword(main);
        // With all fields empty, the page sets an error on the original-password input and sends
        // nothing to the server.
        tap(pwd.findViewById(R.id.btn_updatepwd));
        assertEquals("请输入原密码", error(pwd, R.id.input_original_pwd));

        // A new password that differs from its confirmation sets the error on the confirmation
        // input.
        typePasswords(pwd, "lisi2024", "lisi2025", "lisi2026");
        tap(pwd.findViewById(R.id.btn_updatepwd));
        assertEquals("新密码与确认密码不一致", error(pwd, R.id.input_again_pwd));

        // Input that passes the page's own checks reaches the server, whose refusal comes back as
        // a toast, and the page stays open.
        typePasswords(pwd, "wrong-old", "lisi2025", "lisi2025");
        tap(pwd.findViewById(R.id.btn_updatepwd));
        waitToast("server refusal", "原密码错误");
        assertFalse(pwd.isFinishing());
        // The stored password is unchanged after the refused attempt.
        assertEquals("lisi2024", user("10002").getString("password"));
    }

    @Test
    public void wrongMessageCodeShowsTheServersMessageAndBindsNothing() {
        MainActivity main = mineTab("wangwu", "wangwu888");
        tap(main.findViewById(R.id.lin_person));
        CommonActivity personal = open(main);
        tap(personal.findViewById(R.id.lin_email));
        CommonActivity bind = open(personal);
        ModifyMobileEmailFragment page = fragment(bind, ModifyMobileEmailFragment.class);
        waitFor("picture code", () -> pictureCode(page) != null);
        ((EditText) bind.findViewById(R.id.et_one)).setText("wangwu@example.com");
        ((EditText) bind.findViewById(R.id.et_two)).setText(pictureCode(page));
        tap(bind.findViewById(R.id.btn_dy));
        waitToast("e-mail code sent", "验证码已发送到您的邮箱");

        ((EditText) bind.findViewById(R.id.et_three)).setText("000000".equals(StandInServer.sentCode("wangwu@example.com")) ? "111111" : "000000");
        tap(bind.findViewById(R.id.confirm_btn));
        waitToast("server refusal", "验证码错误");
        assertFalse(bind.isFinishing());
        // After the refusal, neither the server's record nor the preferences hold an e-mail
        // address for user 10003.
        assertEquals("", user("10003").getString("email"));
        assertEquals("", PrefUtils.getString(bind, "email", ""));
    }

    @Test
    public void settingsOfferANewerVersion() {
        JSONArray versions = JSON.parseArray(StandInServer.get("appVersions"));
        // Clones the first version entry so the new one keeps all its other fields, then gives it
        // a higher version number and its own notes.
        JSONObject newer = (JSONObject) versions.getJSONObject(0).clone();
        newer.put("versionNum", "1.1.0");
        newer.put("content", "新增学习提醒");
        versions.add(newer);
        StandInServer.put("appVersions", versions.toJSONString());

        MainActivity main = mineTab("zhangsan", "123456");
        menu(main.getToolBar(), R.id.menu_setting);
        CommonActivity settings = open(main);
        tap(settings.findViewById(R.id.rl_check_update));
        // The tv_upgrade view exists only once the update offer is on screen.
        waitFor("update offer", () -> settings.findViewById(R.id.tv_upgrade) != null);
        String offer = texts(settings.findViewById(R.id.ll_top));
        assertTrue(offer, offer.contains("版本: 1.1.0") && offer.contains("新增学习提醒"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static CommonActivity openChangePassword(MainActivity main) {
        // The change-password page is opened from the personal page's password row.
        tap(main.findViewById(R.id.lin_person));
        CommonActivity personal = open(main);
        tap(personal.findViewById(R.id.rl_pwd));
        return open(personal);
    }

    private static void typePasswords(Activity page, String old, String neu, String again) {
        ((TextInputLayout) page.findViewById(R.id.input_original_pwd)).getEditText().setText(old);
        ((TextInputLayout) page.findViewById(R.id.input_new_pwd)).getEditText().setText(neu);
        ((TextInputLayout) page.findViewById(R.id.input_again_pwd)).getEditText().setText(again);
    }

    /**
     * Returns null when the input shows no error, otherwise the error's text, so it can be
     * compared to a String.
     */
    private static String error(Activity page, int inputId) {
        CharSequence e = ((TextInputLayout) page.findViewById(inputId)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Scans the server's users store for the id, returns its record as it stands now and fails the
     * test if there is none.
     */
    private static JSONObject user(String id) {
        for (Object o : JSON.parseArray(StandInServer.get("users"))) {
            if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        }
        throw new AssertionError("no user " + id);
    }

    /** The text the page drew into its picture code. */
    private static String pictureCode(ModifyMobileEmailFragment page) {
        try {
            // Reads the fragment's private imgCode field by reflection; renaming that field makes
            // pictureCode fail with an AssertionError.
            Field f = ModifyMobileEmailFragment.class.getDeclaredField("imgCode");
            f.setAccessible(true);
            return (String) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Unlike find, this fails the test at once when no fragment of the type is attached.
        F f = find(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull("no " + type.getSimpleName(), f);
        return f;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F find(java.util.List<Fragment> fragments, Class<F> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return (F) f;
            F child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findFirst(View root, Class<V> type) {
        if (type.isInstance(root)) return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Waits for a toast showing the text. */
    private static void waitToast(String what, String text) {
        try {
            // On timeout, the failure message is extended with the last toast's text to show what
            // appeared instead.
            waitFor(what, () -> lastToast() != null && lastToast().contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; last toast: " + lastToast());
        }
    }

    /** Picks a toolbar menu item as a user would: not within the double-click guard of the previous tap. */
    private static void menu(androidx.appcompat.widget.Toolbar toolbar, int itemId) {
        // The idles before and after match tap, so a menu item is not swallowed by a guard against
        // quick repeated clicks.
        idle(600);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle(100);
    }

    /** Taps the view as a user would: not within the app's double-click guard of the previous tap. */
    private static void tap(View v) {
        // The idle before the click keeps taps apart; the idle after lets the click's posted work
        // run.
        idle(600);
        v.performClick();
        idle(100);
    }

    /** Clicks the shown view whose text is exactly {@code text}. */
    private static void clickText(View root, String text) {
        // A missing text fails with a message that names it instead of throwing a
        // NullPointerException at the click.
        View v = withText(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        tap(v);
        idle(100);
    }

    private static View withText(View root, String text) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden screens
        // are never searched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the whole text counts; a TextView whose text only contains the
        // string is passed over.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies in blocks of 4096 bytes until read reports no more data.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static File png(File file, int color) throws Exception {
        // Creates the parent folder, such as DCIM, if it is missing, so the FileOutputStream can
        // open the file.
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the picture read back has exactly the colour it was filled with.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
