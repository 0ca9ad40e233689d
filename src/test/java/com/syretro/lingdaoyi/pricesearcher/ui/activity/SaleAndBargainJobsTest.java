/*
 * Drives the flash-sale, newcomer and bargain screens under Robolectric and checks both the views
 * they build and the requests they send to the stub backend. Each test opens an activity through
 * the helpers imported from SearchAndShopJobsTest (open, tap, row, next, login). The before-test
 * method reuses that class's setUp, so every test here starts from a reset backend and a
 * logged-out session. The list and popupView helpers reach into one tab's fragment and into the
 * latest popup window. The after-test method clears the sign-in and payment results that some
 * tests set on UMShareAPI and Pingpp.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static com.syretro.lingdaoyi.pricesearcher.ui.activity.SearchAndShopJobsTest.*;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.answer;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsForBargainListFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsForBargainOrderListFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsForBargainingListFragment;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

/** 白菜秒杀 list and flash-sale detail; 新人专享 list; bargains: events, detail, my running bargains, bargain orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaleAndBargainJobsTest {

    @Before
    public void setUp() throws Exception {
        // A fresh instance is enough because that setUp touches only static state: Backend,
        // AppFlow and App.session.
        new SearchAndShopJobsTest().setUp();
    }

    @After
    public void tearDown() {
        // Both results are stored statically by the WeChat and payment tests, so clearing them
        // after every test keeps one test's outcome from reaching the next.
        UMShareAPI.setSignInResult(null);
        Pingpp.setResult(null);
    }

    /**
     * Scans the activity's attached fragments for the first instance of the tab's class and
     * returns its swipe_target list. Returns null when no fragment of that class is attached, and
     * fails if the found fragment has no view yet.
     */
    private static RecyclerView list(GoodsForBargainActivity bargains, Class<? extends Fragment> tab) {
        for (Fragment f : bargains.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.swipe_target);
        }
        return null;
    }

    private static View popupView() {
        // Asserts that the latest popup in the application is still showing, so a test fails here
        // rather than reading views from one that has already closed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void cabbageRowBuysOnceLoggedInAndOpensTheFlashSaleDetailAndMorePagesKeepTheTag() throws Exception {
        // Before opening, the column reply is altered to carry tag 7 and the goods list is made a
        // non-last page. This lets the test see that the tag from the columns is sent as
        // sdealsModel, and that loading more is possible.
        answer("system/sysColumns", "\"tagId\": 1", "\"tagId\": 7");
        answer("goods/getGoodsList", "\"lastPage\": true", "\"lastPage\": false");
        CabbageActivity cabbage = open(CabbageActivity.class, new Intent());
        assertEquals("7", sent("goods/getGoodsList").get("sdealsModel"));
        View first = row((RecyclerView) cabbage.findViewById(R.id.cabbageList), 1);
        TextView buy = first.findViewById(R.id.cabbageBuying);
        assertEquals("去抢购", buy.getText().toString());
        assertTrue(AppFlow.texts(first).contains("限购5件"));
        // The session is logged out by setUp, so the first tap leads to LoginActivity. After
        // login() the same button opens checkout with the row's goods id g1 and a quantity of "1".
        buy.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        login();
        buy.performClick();
        Intent checkout = next();
        assertEquals(testActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("g1", checkout.getStringExtra("buyId"));
        assertEquals("1", checkout.getStringExtra("goodsNum"));
        // Tapping the row itself, not its buy button, opens the goods detail with the id under
        // GoodsId.
        tap(first);
        assertEquals("g1", next().getStringExtra("GoodsId"));

        ((BGARefreshLayout) cabbage.findViewById(R.id.refreshLayout)).beginLoadingMore();
        AppFlow.settle();
        assertEquals("10", sent("goods/getGoodsList").get("offset"));
        assertEquals("7", sent("goods/getGoodsList").get("sdealsModel"));
    }

    @Test
    public void flashSaleDetailShowsItsLimitAndIsFavouritedAndBought() throws Exception {
        login();
        // The detail reply is switched to a flash-sale item, so the per-person limit of 5 and the
        // price 19.00 appear among the screen's texts.
        answer("goods/getGoodsDetail", "\"ifSeckill\": false", "\"ifSeckill\": true");
        GoodsFineSecondKillDetailActivity detail = open(GoodsFineSecondKillDetailActivity.class, new Intent().putExtra("GoodsId", "g1"));
        assertTrue(AppFlow.texts(detail).containsAll(java.util.Arrays.asList("商品1", "每人限购5件", "¥ 19.00")));
        assertTrue(AppFlow.texts(detail.findViewById(R.id.categoryNumRelativeLayout)).contains("2")); // the cart badge
        // Tapping the hollow favourite icon sends favoriteGoods with goodsId g1, and the filled
        // favorite view then becomes visible.
        tap(detail.findViewById(R.id.unFavorite));
        assertEquals("g1", sent("system/favoriteGoods").get("goodsId"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.favorite).getVisibility());
        tap(detail.findViewById(R.id.buy));
        Intent checkout = next();
        assertEquals("g1", checkout.getStringExtra("buyId"));
        assertEquals("1", checkout.getStringExtra("goodsNum"));
    }

    @Test
    public void newcomerListAsksForTheTagItWasOpenedWith() throws Exception {
        // The tag arrives as the int extra 12 and goes out as the string "12" in sdealsModel.
        open(OneReachActivity.class, new Intent().putExtra("tagId", 12).putExtra("title", "新人专享"));
        assertEquals("12", sent("goods/getGoodsList").get("sdealsModel"));
    }

    @Test
    public void bargainEventRowOpensItsBargainDetail() throws Exception {
        GoodsForBargainActivity bargains = open(GoodsForBargainActivity.class, new Intent());
        RecyclerView events = list(bargains, GoodsForBargainListFragment.class);
        // The stub reply holds two events. Row 1 is the second, whose goods and bargaining ids are
        // g2 and b2.
        assertEquals(2, events.getAdapter().getItemCount());
        tap(row(events, 1));
        Intent detail = next();
        assertEquals(GoodsDetailForBargainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g2", detail.getStringExtra("goodsId"));
        assertEquals("b2", detail.getStringExtra("goodsBargainingId"));
    }

    @Test
    public void bargainingNeedsWeChatBoundThenSharesTheInvitation() throws Exception {
        login(); // with no WeChat bound
        GoodsDetailForBargainActivity detail = open(GoodsDetailForBargainActivity.class,
                new Intent().putExtra("goodsId", "g1").putExtra("goodsBargainingId", "b1"));
        assertEquals("立即砍价", ((TextView) detail.findViewById(R.id.buy)).getText().toString());
        // With no sign-in result set, the sign-in ends in the 授权取消 toast, and sent returns null
        // because no bind request was made.
        tap(detail.findViewById(R.id.buy));
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        assertNull(sent("user/bindWechat"));

        // These are the sign-in fields this screen reads; the unionid value is what goes to
        // user/bindWechat.
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "o-1");
        weChat.put("unionid", "un-1");
        weChat.put("screen_name", "微信名");
        UMShareAPI.setSignInResult(weChat);
        tap(detail.findViewById(R.id.buy));
        assertEquals("un-1", sent("user/bindWechat").get("unionid"));
        assertEquals("b1", sent("bargaining/getbargainShareApp").get("goodsBargainingId"));
        assertTrue(popupView().findViewById(R.id.shareWechat) != null);
        tap(detail.findViewById(R.id.buy)); // bound now: no second sign-in or binding
        // Two taps give one bind request: after binding, a tap only asks for the share link again.
        assertEquals(1, AccountJobsTest.count("user/bindWechat"));
    }

    @Test
    public void theOtherBargainDetailAlsoSharesOnceTheBindingIsAnswered() throws Exception {
        login();
        Map<String, String> weChat = new HashMap<>();
        weChat.put("openid", "o-1");
        weChat.put("uid", "un-1"); // this screen reads the union id from "uid"
        UMShareAPI.setSignInResult(weChat);
        GoodsDetailsForBargainActivity detail = open(GoodsDetailsForBargainActivity.class,
                new Intent().putExtra("goodsId", "g1").putExtra("goodsBargainingId", "b1"));
        tap(detail.findViewById(R.id.buy));
        assertEquals("un-1", sent("user/bindWechat").get("unionid"));
        assertEquals("b1", sent("bargaining/getbargainShareApp").get("goodsBargainingId"));
        tap(detail.findViewById(R.id.buy));
        assertEquals(1, AccountJobsTest.count("user/bindWechat"));
    }

    @Test
    public void myRunningBargainSharesItsLinkToWeChat() throws Exception {
        login();
        GoodsForBargainActivity bargains = open(GoodsForBargainActivity.class, new Intent());
        // Row 0 of the running-bargains tab belongs to customer bargain cb1. Tapping it first asks
        // for that bargain's share link, and then the share popup is shown.
        tap(row(list(bargains, GoodsForBargainingListFragment.class), 0));
        assertEquals("cb1", sent("bargaining/getbargainShare").get("customerBargainingId"));
        popupView().findViewById(R.id.shareWechat).performClick();
        AppFlow.settle();
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast()); // no WeChat here: the share stand-in cancels
    }

    @Test
    public void bargainOrderIsPaidOrCancelledAfterConfirmingAndOpensItsDetail() throws Exception {
        login();
        GoodsForBargainActivity bargains = open(GoodsForBargainActivity.class, new Intent());
        ((ViewPager) bargains.findViewById(R.id.goodsForBargainViewPager)).setCurrentItem(2);
        AppFlow.settle();
        assertEquals("20", sent("order/getOrderList").get("source"));
        RecyclerView orders = list(bargains, GoodsForBargainOrderListFragment.class);
        // The adapter is kept so the reload after payment can be detected, because the reload puts
        // in a new adapter rather than updating this one.
        RecyclerView.Adapter<?> shown = orders.getAdapter();
        tap(row(orders, 0).findViewById(R.id.btnOne)); // 立即付款
        // Choosing WeChat pay starts the payment screen for a result. The one-element array
        // carries the captured request out of the lambda, which can only capture effectively final
        // variables.
        popupView().findViewById(R.id.wechatButton).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        AppFlow.idleUntil("the payment started", () -> (pay[0] = shadowOf(bargains).getNextStartedActivityForResult()) != null);
        // The payment result is set before PaymentActivity is built from the same intent. The
        // result code and intent it leaves are then handed back to the bargains activity as a
        // returned activity result.
        Pingpp.setResult("success");
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).create().get();
        shadowOf(bargains).receiveResult(pay[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("支付成功", AccountJobsTest.dialogMessage());
        AppFlow.idleUntil("the list loaded again", () -> orders.getAdapter() != shown); // the list is loaded again
        assertNotSame(shown, orders.getAdapter());

        // After the reload, row 0 is again order o1, now with 取消订单 on btnTwo. cancelOrder is only
        // sent once the dialog's confirmSure button is pressed.
        View order = row(orders, 0);
        TextView cancel = order.findViewById(R.id.btnTwo);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSure).performClick();
        AppFlow.settle();
        assertEquals("o1", sent("order/cancelOrder").get("orderId"));

        // The order body opens the order detail with orderId o1 and isBargain true.
        order.findViewById(R.id.linearLayoutForOrderItemSingle).performClick();
        Intent detail = next();
        assertEquals("o1", detail.getStringExtra("orderId"));
        assertTrue(detail.getBooleanExtra("isBargain", false));
    }
}
