package com.syretro.lingdaoyi.pricesearcher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.FragmentCache;
import com.syretro.lingdaoyi.pricesearcher.utils.ActivityStack;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;

import org.base.net.RequestManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubs.backend.Backend;

/**
 * Test helper: follows the app from screen to screen under Robolectric as Android would (builds the
 * activity each one starts, from its own Intent), lets the backend stand-in's replies arrive, and
 * reads or draws what a screen shows.
 */
public final class AppFlow {

    private static Set<Object> stale = new HashSet<>();

    private AppFlow() {
    }

    /**
     * A new process: empties the process-wide state the app keeps (cached fragments, open
     * activities, the image loader's pending deliveries), which Robolectric carries from one test
     * to the next while it drops that test's main looper messages, and forgets requests left over.
     */
    public static void reset() throws Exception {
        ((Map<?, ?>) field(FragmentCache.getInstance(), "fragmentMap")).clear();
        ExitApplication.getInstance().getActivities().clear();
        ActivityStack.getInstance().getActivities().clear();
        ImageLoader images = RequestManager.getInstance(RuntimeEnvironment.getApplication()).getImageLoader();
        ((Map<?, ?>) field(images, "mInFlightRequests")).clear();
        ((Map<?, ?>) field(images, "mBatchedResponses")).clear();
        Field batch = ImageLoader.class.getDeclaredField("mRunnable");
        batch.setAccessible(true);
        batch.set(images, null);
        // ClickGuard keeps its last tap in a static field while each test's clock starts again
        Field lastClick = ClickGuard.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, -1000);
        stale = unanswered();
    }

    /** The app's requests not yet answered (Volley drops a request once its callback has run). */
    private static Set<Object> unanswered() throws Exception {
        Set<?> current = (Set<?>) field(field(RequestManager.getInstance(RuntimeEnvironment.getApplication()), "queue"),
                "mCurrentRequests");
        synchronized (current) {
            return new HashSet<Object>(current);
        }
    }

    /** Those sent since the last reset(). */
    private static Set<?> inFlight() throws Exception {
        Set<Object> pending = unanswered();
        pending.removeAll(stale);
        return pending;
    }

    /**
     * Runs the main looper until every request the app sent has been answered and its callback
     * has run, including the image loader's deliveries (batched by 100 ms), within 20 s.
     */
    public static void settle() throws Exception {
        for (long end = System.currentTimeMillis() + 20000; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight().isEmpty()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                if (inFlight().isEmpty()) {
                    return;
                }
            } else if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply within 20 s: " + inFlight());
            } else {
                Thread.sleep(5);
            }
        }
    }

    /**
     * Builds and resumes the activity started last, from its Intent, letting up to the given time
     * pass on the app's clock (which also drives its other threads' delayed messages) for it.
     */
    public static Activity next(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (long waited = 0; intent == null && waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until done, failing after 10 s with what it waited for; each round lets
     * ClickGuard allow the next tap.
     */
    public static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            if (done.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("not within 10 s: " + what);
    }

    /** Answers the action with its stand-in file, the first of each pair of texts replaced by the second. */
    public static void answer(String action, String... replace) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/backend/api/" + action + ".json")), StandardCharsets.UTF_8);
        for (int i = 0; i < replace.length; i += 2) {
            json = json.replaceFirst(replace[i], replace[i + 1]);
        }
        Backend.answer(action, json);
    }

    /**
     * The params of the last request to the stand-in whose path ends so, or null; fails if one of
     * them was sent without TLS (each carries the login ticket or the user's data).
     */
    public static Map<String, String> sent(String pathEnd) {
        Map<String, String> params = null;
        for (Backend.Call call : Backend.requests()) {
            if (call.path.endsWith(pathEnd)) {
                assertTrue(call.path + " was sent without TLS", call.secure);
                params = call.params;
            }
        }
        return params;
    }

    /** Measures and lays out the view as a full screen, so that lists hold their rows. */
    public static void layout(View view) {
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, screen.widthPixels, screen.heightPixels);
    }

    /** The texts of the visible TextViews (and the address of a web page) in the view tree, in tree order. */
    public static List<String> texts(View view) {
        layout(view.getRootView());
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof WebView) {
            texts.add("[web page " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Draws the view tree (a window's decor view) into a PNG file. */
    public static void draw(View view, File file) throws Exception {
        layout(view);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A finger moved from right to left across most of the view's width. */
    public static void swipeLeft(View view) {
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, view.getWidth() * (0.9f - 0.1f * i), y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
