/*
 * Each test starts from AppTestSupport.freshServer and builds one activity through its whole
 * lifecycle with Robolectric. It then idles the main looper so delayed work runs, asserts on what
 * is shown, and finally prints the screen's texts and saves its screenshot through show. Native
 * graphics mode and the fixed screen qualifier let the screenshots show real text at a set size.
 */
package tellarex.beiwai.com.linecourseorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.idle;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.lastToast;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.nextStarted;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.screenshot;
import static tellarex.beiwai.com.linecourseorg.AppTestSupport.texts;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import tellarex.beiwai.com.linecourseorg.ui.activity.LoginActivity;
import tellarex.beiwai.com.linecourseorg.ui.activity.SplashActivity;

/**
 * The app's start as Android runs it: the Application, the launcher (whose signing check refuses this unsigned
 * build), and the login screen behind it. Also the README's start command: it prints each screen's texts and saves
 * a screenshot of each under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Before
    public void server() {
        AppTestSupport.freshServer();
    }

    @Test
    public void splashRefusesABuildWithoutTheOfficialSignature() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BFClassApp);
        // The database file must already exist once the Application is running, before any
        // activity is built.
        assertTrue("BFCourseGovDB created", RuntimeEnvironment.getApplication().getDatabasePath("BFCourseGovDB.db").exists());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash's delayed checks run and show their toast.
        idle(2000);

        // trim removes the newline that texts adds after each line, since this toast carries its
        // own view.
        assertEquals("请前往应用宝下载示例应用官方版本。", lastToast().trim());
        // nextStarted only peeks at the queue, so null means the splash started nothing at all.
        assertNull("the splash goes no further", nextStarted(splash));
        splash.onBackPressed();
        // Pressing back does not finish the splash.
        assertTrue(!splash.isFinishing());
        show("splash (toast: " + lastToast().trim() + ")", splash);
    }

    @Test
    public void loginScreenShowsTheLoginForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        idle(500);

        assertEquals(View.VISIBLE, login.findViewById(R.id.usercode).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        // isShown also needs every ancestor to be visible, which is a stricter check than the
        // getVisibility checks above.
        assertTrue(login.findViewById(R.id.tb_agree).isShown());
        show("login", login);
    }

    /**
     * The screenshot file is named after the first word of name, so "splash (toast: …)" is saved
     * as splash.png.
     */
    private static void show(String name, android.app.Activity activity) {
        System.out.println("== " + name + " screen (" + screenshot(activity, name.split(" ")[0]).getPath() + ")\n"
                + texts(activity.getWindow().getDecorView()));
    }
}
