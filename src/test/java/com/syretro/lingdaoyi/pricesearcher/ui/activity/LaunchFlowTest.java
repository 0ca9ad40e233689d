/*
 * Robolectric tests drive the app's launch path against the scripted backend. Each test starts
 * SplashActivity, or MainActivity directly, and advances the main looper past the splash's 3 s
 * wait. It then checks which screen starts next, which dialog or toast appears and what the
 * backend was sent. Every test begins from setUp's started, reset backend and reset AppFlow, and
 * tearDown settles what is still in flight. Backend.answer and Backend.delay must be called before
 * launching, because the splash sends its version and start-image requests as soon as it is set
 * up.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClientOption;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.widget.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/** The app's start against the backend stand-in: splash, guide or start image, main and its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchFlowTest {

    /**
     * The one Robolectric application; its preferences, its shadow's queue of started activities
     * and its system services are what the tests read and set.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before reset so the reset clears the answers and delays an earlier test
        // scripted; AppFlow is reset for the same reason.
        Backend.start();
        Backend.reset();
        AppFlow.reset();
    }

    /** Lets the screens' requests come back, so that none is answered into the next test. */
    @After
    public void tearDown() throws Exception {
        AppFlow.settle();
    }

    /** Starts the splash and lets the backend answer; returns it before its 3 s have passed. */
    private SplashActivity launch() throws Exception {
        // setup() runs create, start and resume, which is when the splash sends its requests;
        // settle lets their answers arrive while looper time stays short of the splash's 3 s.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppFlow.settle();
        return splash;
    }

    @Test
    public void firstRunGoesThroughTheGuideToMain() throws Exception {
        launch();
        // The next screen is only started once looper time passes the splash's 3 s; with ShowGuide
        // never stored (read with default true) that screen is the guide.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity guide = AppFlow.next(0);
        assertEquals(WelcomeGuideActivity.class, guide.getClass());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // The pager needs a laid-out size before a swipe can move it between pages.
        AppFlow.layout(pager.getRootView());
        AppFlow.swipeLeft(pager);
        AppFlow.swipeLeft(pager);
        // Two swipes reach the third page (index 2) and nothing has been started yet, so only the
        // swipe past the last page leaves the guide.
        assertEquals(2, pager.getCurrentItem());
        assertNull(shadowOf(app).peekNextStartedActivity());
        AppFlow.swipeLeft(pager);
        assertEquals(MainActivity.class, AppFlow.next(0).getClass());
        assertTrue(guide.isFinishing());
        // Leaving the guide stores ShowGuide as false, which is what sends later launches down the
        // start-image path.
        assertFalse(PrefUtils.getBoolean(app, "ShowGuide", true));
    }

    @Test
    public void laterRunShowsTheStartImageThenMain() throws Exception {
        // Marking the guide as seen makes the splash open the start image instead of the guide.
        PrefUtils.putBoolean(app, "ShowGuide", false);
        launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity start = AppFlow.next(0);
        assertEquals(AppStartImgActivity.class, start.getClass());
        // The image address comes from the backend's getStartImage answer and is handed over as
        // the intent's imageUrl extra.
        assertEquals("http://img.shop.example/img/start.png", start.getIntent().getStringExtra("imageUrl"));
        // Settling lets the image load, so the ImageView has a drawable before the check.
        AppFlow.settle();
        assertNotNull(((ImageView) start.findViewById(R.id.appStartImg)).getDrawable());
        // Its own timer (3 s on a thread of its own) moves on to the main screen.
        assertEquals(MainActivity.class, AppFlow.next(5000).getClass());
    }

    @Test
    public void aStartImageLaterThanThreeSecondsIsSkippedForMain() throws Exception {
        PrefUtils.putBoolean(app, "ShowGuide", false);
        // Holding the start-image answer back for 3 s means it is not in when the splash's timer
        // fires, so the splash goes to main without the start image.
        Backend.delay("system/getStartImage", 3000);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class, AppFlow.next(5000).getClass());
    }

    @Test
    public void anUncaughtExceptionAfterTheSplashStillReachesTheFormerHandler() throws Exception {
        // The former handler is kept so finally can put it back for the tests that follow.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reached = new ArrayList<>();
        // A recording handler is installed before launch, so it is the one in place when the
        // splash sets up its own.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reached.add(e));
        try {
            launch();
            RuntimeException crash = new RuntimeException("crash");
            // Whatever handler is default after launch is called directly; the test needs it to
            // hand the exception on.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // Equality with a one-element list proves the crash reached the recorder exactly once.
            assertEquals(Arrays.asList(crash), reached);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aNewerVersionAsksToUpgradeAndLaterGoesOn() throws Exception {
        // versionValue 270 with ifUpdate false is an optional upgrade; the dialog compares the
        // installed 2.6.1 with 2.7.0.
        Backend.answer("system/getAppVersion", "{\"success\":true,\"statusCode\":0,\"data\":{\"appVersion\":"
                + "{\"versionNum\":\"2.7.0\",\"versionValue\":270,\"ifUpdate\":false}}}");
        launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = AppFlow.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("升级提示") && texts.contains("当前版本是2.6.1,最新版本是2.7.0,是否升级?"));
        // While the dialog is open, the splash's timer has started no screen.
        assertNull(shadowOf(app).peekNextStartedActivity());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining resumes the normal path, which with ShowGuide unset leads to the guide.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(WelcomeGuideActivity.class, AppFlow.next(0).getClass());
    }

    @Test
    public void aForcedUpgradeLeavesNoWayOn() throws Exception {
        // Same version answer, but ifUpdate true makes the upgrade forced.
        Backend.answer("system/getAppVersion", "{\"success\":true,\"statusCode\":0,\"data\":{\"appVersion\":"
                + "{\"versionNum\":\"2.7.0\",\"versionValue\":270,\"ifUpdate\":true}}}");
        launch();
        // The forced dialog is already showing right after launch, before any looper time passes.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppFlow.texts(dialog.getWindow().getDecorView()).contains("升级啦"));
        // With no negative button shown and Back ignored, the dialog is still up after 3 s and
        // nothing has been started.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void bothStartRequestsFailingOpenMainOnceWithTheToast() throws Exception {
        Backend.answer("system/getAppVersion", "not json"); // fails as a transport error would
        Backend.answer("system/getStartImage", "{\"success\":false,\"statusCode\":500}");
        launch();
        // Both failures together give the network toast and one MainActivity; the null check after
        // next(0) proves main is not started a second time.
        assertEquals("无法从服务器拉取数据,请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, AppFlow.next(0).getClass());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aFailedStartImageOpensMainInPlaceOfTheSplashAndNoGuideAfterIt() throws Exception {
        // Only the start image fails here; the version request keeps the backend's default answer.
        Backend.answer("system/getStartImage", "{\"success\":false,\"statusCode\":500}");
        SplashActivity splash = launch();
        assertEquals(MainActivity.class, AppFlow.next(0).getClass());
        assertTrue(splash.isFinishing());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Running past the 3 s shows the splash's timer does not start the guide after main has
        // opened.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void eachTabShowsItsFirstDataFromTheBackend() throws Exception {
        // A logged-in user is needed for the "my" tab to show a name and figures.
        SearchAndShopJobsTest.login();
        // The jumpTo extra selects the home tab, so its menu and channel goods load first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("jumpTo", "首页")).setup().get();
        AppFlow.settle();
        // 首页: the index page's menu and the goods of its channel.
        assertTrue(AppFlow.texts(main).containsAll(Arrays.asList("活动1", "商品1")));
        // The goods request asks for the channel the index page returned, ch1.
        assertEquals("ch1", AppFlow.sent("goods/getGoodsList").get("channelId"));

        // The classify tab shows two top-level pages and two secondary classifications from the
        // backend's answer.
        tab(main, R.id.classifyRadioButton);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.classifyViewPager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.secondaryClassifyRecyclerView)).getAdapter().getItemCount());

        tab(main, R.id.commentRadioButton);
        // The comment tab loads a web page, and the shadow reports its last loaded URL.
        assertEquals("http://m.shop.example/shop/#/seckill?type=3",
                shadowOf((WebView) main.findViewById(R.id.articalDetailWebview)).getLastLoadedUrl());

        tab(main, R.id.categoryRadioButton);
        assertTrue(AppFlow.texts(main).containsAll(Arrays.asList("商品1", "商品2")));

        tab(main, R.id.myRadioButton);
        // The "my" tab shows the logged-in user's name and the figures from the backend.
        assertTrue(AppFlow.texts(main).containsAll(Arrays.asList("张三", "100/300")));
    }

    @Test
    public void mainWithoutNetworkAsksForLocationAndLocatesOnce() throws Exception {
        // Setting no active network makes the app see the device as offline.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The permission request is read from the shadow, since under Robolectric no dialog is
        // shown.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // locationOption has no accessor, so it is read by reflection; it must be set to locate
        // only once.
        assertTrue(((AMapLocationClientOption) ReflectionHelpers.getField(main, "locationOption")).isOnceLocation());
    }

    /**
     * Lets 500 ms of main-looper work run before the tap, then settles so the tab's requests are
     * answered before its checks.
     */
    private void tab(MainActivity main, int id) throws Exception {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        main.findViewById(id).performClick();
        AppFlow.settle();
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first Back only shows the "press again" toast and keeps the activity open.
        assertFalse(main.isFinishing());

        // ExitApplication ends the process with System.exit(0); the test JVM refuses it here.
        final int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything else the test needs; only exit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                // The requested exit code is recorded, and the throw keeps the test JVM from
                // ending.
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            main.onBackPressed();
            // Reached only if the second Back did not try to end the process.
            fail("did not exit");
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so no later test runs under this manager.
            System.setSecurityManager(before);
        }
        // The process was asked to exit with status 0, after the activity had already been
        // finished.
        assertEquals(0, status[0]);
        assertTrue(main.isFinishing());
    }
}
