package tellarex.beiwai.com.linecourseorg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import standin.server.StandInServer;
import tellarex.beiwai.com.linecourseorg.ui.activity.LoginActivity;

/** Shared steps of the app's tests: the stand-in server, waiting for the main looper, logging in, reading screens. */
public final class AppTestSupport {

    /** The app's requests run on RxJava's io scheduler (TransformUtil); here it runs on this pool, which can be asked. */
    private static final ThreadPoolExecutor LOADS = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
            new SynchronousQueue<>());

    /**
     * Uncaught exceptions of any thread (RxJava hands an error no subscriber takes to the thread's handler); Bugly's
     * handler, which MainActivity installs, would end the JVM on them, so this one is kept in its place.
     */
    private static final List<Throwable> UNCAUGHT = new CopyOnWriteArrayList<>();
    private static final Thread.UncaughtExceptionHandler RECORD = (thread, e) -> {
        AssertionError uncaught = new AssertionError("uncaught exception in thread " + thread.getName(), e);
        uncaught.printStackTrace();                       // also seen where no test of this harness runs after it
        UNCAUGHT.add(uncaught);
    };

    private AppTestSupport() {
    }

    /** Fails the running test with an uncaught exception that a thread has thrown since the last check. */
    private static void checkUncaught() {
        if (Thread.getDefaultUncaughtExceptionHandler() != RECORD) Thread.setDefaultUncaughtExceptionHandler(RECORD);
        if (!UNCAUGHT.isEmpty()) throw (AssertionError) UNCAUGHT.remove(0);
    }

    /** Starts the stand-in server (once per JVM) with a fresh store, and grants what the login screen asks for. */
    public static void freshServer() {
        checkUncaught();
        StandInServer.start();
        // a request an earlier test left running is answered from the store it was sent to, not from the fresh one,
        // and what its answer does (a toast, a restart after a 401) is not this test's
        awaitAnswers();
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
        StandInServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's download folders are static, fixed under the external storage of the JVM's first test: keep it
        File root = new File(com.dallevia.www.basiclib.constant.Config.DownloadDir).getParentFile().getParentFile();
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        forgetEarlierTests();
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(LOADS));
        checkUncaught();
    }

    /**
     * Statics that outlive a test in Robolectric's class loader: ButterKnife's tap guard (re-enabled by a runnable
     * that the previous test's looper may have dropped), the app's double-tap guard, and FileProvider's cached roots
     * (each test has its own storage folders).
     */
    private static void forgetEarlierTests() {
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        setStatic("com.dallevia.www.basiclib.utils.ViewUtils", "lastClickTime", 0L);
        setStatic("androidx.core.content.FileProvider", "sCache", new java.util.HashMap<>());
    }

    private static void setStatic(String cls, String field, Object value) {
        try {
            java.lang.reflect.Field f = Class.forName(cls).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive from background threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            checkUncaught();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Waits until every request the app has sent is answered and its answer handled on the main looper (a list page
     * may ask for its first page twice, and the later answer must not land after the test's next step).
     */
    public static void waitForLoads() {
        waitFor("the app's requests", () -> requestsAnswered() && shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    /** Waits until every request sent is answered, leaving the answers queued on the main looper. */
    public static void awaitAnswers() {
        for (long end = System.currentTimeMillis() + 20000; !requestsAnswered() && System.currentTimeMillis() < end; ) {
            sleep(20);
        }
    }

    private static boolean requestsAnswered() {
        return LOADS.getTaskCount() == LOADS.getCompletedTaskCount();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets posted and delayed main-looper work run for the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        checkUncaught();
    }

    /** Opens the login screen, types the name and password, ticks the privacy box and taps the login button. */
    public static LoginActivity typeLogin(String user, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.usercode);
        EditText password = login.findViewById(R.id.password);
        name.setText(user);
        password.setText(pwd);
        ((android.widget.CompoundButton) login.findViewById(R.id.tb_agree)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    /** Logs in through the login screen and returns the MainActivity it starts. */
    public static MainActivity login(String user, String pwd) {
        LoginActivity login = typeLogin(user, pwd);
        waitFor("MainActivity after login", () -> nextStarted(login) != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Logs in and shows the mine tab, once its requests are answered. */
    public static MainActivity mineTab(String user, String pwd) {
        MainActivity main = login(user, pwd);
        ((BottomNavigationView) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.tab_mine);
        idle(100);
        waitForLoads();
        return main;
    }

    /** The intent the activity started last, without taking it off the queue. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Builds, starts and shows the activity that {@code from} started. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A open(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger drag over the pull-to-refresh layout: up (dy < 0) loads more, down refreshes. */
    public static void pull(View layout, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle(300);
    }

    /**
     * Opens the activity that {@code from} started and leaves it (pause, stop, destroy) before any of its requests is
     * answered, then lets the answers arrive and runs the main looper.
     */
    public static void openAndLeaveBeforeTheAnswers(Activity from) throws InterruptedException {
        CountDownLatch left = new CountDownLatch(1);
        List<Thread> requests = new CopyOnWriteArrayList<>();
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(request -> {
            Thread t = new Thread(() -> {
                try {
                    left.await();
                    request.run();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            requests.add(t);
            t.start();
        }));
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().pause().stop().destroy();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        left.countDown();
        for (Thread t : requests) t.join(20000);
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(LOADS));
        idle(500);
    }

    /** The text of the last toast shown (the app's toasts carry their own views). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) return texts(toast.getView());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every shown text below the view, one line each. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Saves a picture of the activity's window under target/screenshots (needs @GraphicsMode(NATIVE) to show text). */
    public static File screenshot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return png;
    }
}
