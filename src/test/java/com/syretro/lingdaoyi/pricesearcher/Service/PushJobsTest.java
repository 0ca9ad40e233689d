/*
 * Exercises push receipt: the Umeng PushAgent's message handler is given a UMessage directly, and
 * MyPushIntentService.onMessage is given an intent whose "body" extra is JSON. Each test then
 * checks the result: a toast, the posted notification, the activity that was started, or the
 * requests recorded through `sent`. setUp starts Backend and resets both Backend and AppFlow, so
 * `sent` only sees requests made by the current test, and tearDown resets Backend again. push()
 * returns the activity start its message caused, or null if there was none.
 */
package com.syretro.lingdaoyi.pricesearcher.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.MainActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.SearchAndShopJobsTest;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.PushJumpCommonActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.backend.Backend;

/** Push receipt: App's Umeng handlers, and MyPushIntentService opening a message's target. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * This is the Robolectric application, used as the context for the push handlers and the
     * service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        AppFlow.reset();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    /**
     * The extra argument is pasted into the JSON unquoted, so it must itself be a JSON value; for
     * example {"targetType":"goods","targetObject":"g1"} becomes
     * {"extra":{"targetType":"goods","targetObject":"g1"}}.
     */
    private Intent push(String extra) {
        new MyPushIntentService().onMessage(app, new Intent().putExtra("body", "{\"extra\":" + extra + "}"));
        // peekNextStartedActivity does not consume the start it returns, and it returns null when
        // no activity was started.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void customMessageIsToastedAndBuilder1NotificationUsesTheAppLayout() {
        UMessage msg = new UMessage();
        msg.custom = "今日上新";
        msg.title = "标题";
        msg.builder_id = 1;
        PushAgent.getInstance(app).getMessageHandler().dealWithCustomMessage(app, msg);
        // Idling the main looper runs anything the handler posted to the main thread before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今日上新", ShadowToast.getTextOfLatestToast());

        // The same message has builder_id 1, and the test expects that notification to use the
        // app's notification_view as its content view.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
        // get(0) expects at least one notification to have been posted; with none, it throws
        // IndexOutOfBoundsException.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(R.layout.notification_view, shown.contentView.getLayoutId());
    }

    @Test
    public void pushOpensTheScreenOfItsTargetAndNothingForAnUnknownOne() {
        // This check must run before the goods push: peek does not consume starts, so an earlier
        // start would still be returned here instead of null.
        assertNull(push("{\"targetType\":\"nothing\"}"));
        Intent started = push("{\"targetType\":\"goods\",\"targetObject\":\"g1\"}");
        assertEquals(GoodsDetailUniActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g1", started.getStringExtra("GoodsId"));
    }

    @Test
    public void couponPushTakesALoggedOutUserToTheHomeScreen() throws Exception {
        // The user is logged out first; for a logged-out user, the expected path is
        // PushJumpCommonActivity starting MainActivity and then finishing itself.
        App.session.logout();
        push("{\"targetType\":\"sadels\",\"targetObject\":\"coupon\"}");
        Activity jump = AppFlow.next(0);
        assertEquals(PushJumpCommonActivity.class, jump.getClass());
        assertEquals(MainActivity.class.getName(), shadowOf(jump).getNextStartedActivity().getComponent().getClassName());
        assertTrue(jump.isFinishing());
    }

    @Test
    public void categoryPushListsTheTagGoodsAndAddsOneToTheCart() throws Exception {
        SearchAndShopJobsTest.login();
        push("{\"targetType\":\"category\",\"targetObject\":\"t7\"}");
        Activity screen = AppFlow.next(0);
        assertEquals(PushJumpCommonActivity.class, screen.getClass());
        // settle lets the tag-list request reach Backend before `sent` reads its parameters.
        AppFlow.settle();
        assertEquals("t7", sent("goods/getGoodsTagList").get("goodstag"));

        RecyclerView rows = screen.findViewById(R.id.postRecyclerView);
        // Laying out the decor view creates the RecyclerView's children; without it,
        // findViewHolderForAdapterPosition(0) returns null.
        AppFlow.layout(screen.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemEatStoreAdd).performClick();
        AppFlow.settle();
        Map<String, String> cart = sent("shoppingcar/modifyGoods");
        assertEquals("g1", cart.get("goodsId"));
        // A single tap must send num "2", so the value sent is not simply the number of taps.
        assertEquals("2", cart.get("num"));
    }
}
