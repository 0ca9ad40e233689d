/*
 * Drives goods detail, the cart tab of MainActivity, and two checkouts, AccountCenterActivity from
 * the cart and testActivity from buy now, as a logged-in user. Each test first starts and resets
 * the backend and AppFlow, then logs in through SearchAndShopJobsTest.login. Robolectric records
 * activities started for a result but does not launch them or send their results back. startedFor
 * builds the recorded screen, giveBack passes its result to the caller, and payByWechat chains the
 * two for the payment screen. openCart fills the main and rows fields that row() reads, so row()
 * needs openCart to have run first. The assertions check the parameters read through sent(), the
 * texts shown, toasts, popups and dialogs.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.MyOrderListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubs.backend.Backend;

/** Goods detail, cart and the two checkouts, logged in, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndCartJobsTest {

    /**
     * Set by openCart; rows is the cart list that row() reads.
     */
    private MainActivity main;
    private RecyclerView rows;

    @Before
    public void logIn() throws Exception {
        Backend.start();
        Backend.reset();
        AppFlow.reset();
        SearchAndShopJobsTest.login();
    }

    private static void tap(View view) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        AppFlow.settle();
    }

    private void openCart() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jumpTo", "首页")).setup().get();
        AppFlow.settle();
        // This radio button brings up the page with the shopping-cart list read just below.
        tap(main.findViewById(R.id.categoryRadioButton));
        rows = main.findViewById(R.id.shoppingCarRecyclerView);
        // Layout gives the cart rows holders, without which row() would get null.
        AppFlow.layout(main.getWindow().getDecorView());
    }

    private View row(int position, int id) {
        // A position that is not laid out gives a null holder and a NullPointerException here.
        return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static GoodsDetailUniActivity openDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailUniActivity.class).putExtra("GoodsId", "g1");
        GoodsDetailUniActivity detail = Robolectric.buildActivity(GoodsDetailUniActivity.class, intent).setup().get();
        AppFlow.settle();
        return detail;
    }

    /** Builds the screen the caller started for a result with that request code (waiting up to 10 s). */
    private static Activity startedFor(Activity caller, int requestCode) throws Exception {
        ShadowActivity.IntentForResult started = null;
        // Polls for up to 10 s until a start with the wanted request code is found.
        // getNextStartedActivityForResult removes each start it returns, so starts with other
        // codes are read and dropped.
        for (long end = System.currentTimeMillis() + 10000; started == null || started.requestCode != requestCode; ) {
            started = shadowOf(caller).getNextStartedActivityForResult(); // skips the starts of other screens
            if (started == null) {
                assertTrue("nothing started for " + requestCode, System.currentTimeMillis() < end);
                // The sleep gives background work real time to finish; the main looper is then
                // idled to run the callback it posted.
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle(); // e.g. the charge, fetched on a background task
            }
        }
        // The class is loaded by name from the recorded intent so that any started screen can be
        // built; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, started.intent).setup().get();
        AppFlow.settle();
        return screen;
    }

    /** Hands a finished screen's result back to the caller, as Android does. */
    private static void giveBack(Activity caller, int requestCode, Activity finished) throws Exception {
        // The screen must have called finish. Its shadow's result code and data are passed to the
        // caller's onActivityResult, which Robolectric does not do on its own.
        assertTrue(finished.isFinishing());
        shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppFlow.settle();
    }

    private static void tapInPopup(int id) throws Exception {
        // The latest popup of the whole application is used; checking that it is showing stops a
        // stale popup from an earlier step from being used.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tap(popup.getContentView().findViewById(id));
    }

    /** Pays by WeChat from the screen's pay popup; the payment stand-in answers cancel. */
    private static void payByWechat(AppCompatActivity screen, int payButton) throws Exception {
        tap(screen.findViewById(payButton));
        tapInPopup(R.id.wechatButton);
        Activity payment = startedFor(screen, Pingpp.REQUEST_CODE_PAYMENT);
        assertEquals(PaymentActivity.class, payment.getClass());
        giveBack(screen, Pingpp.REQUEST_CODE_PAYMENT, payment);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        // After the cancelled payment, the screen is expected to show the order list in its
        // afterPay container.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.afterPay).getVisibility());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.afterPay) instanceof MyOrderListFragment);
        // A second settle lets MyOrderListFragment send its order-list request before sent()
        // checks for it.
        AppFlow.settle();
        assertNotNull(sent("shopInterface/m/api/order/getOrderList"));
    }

    @Test
    public void cartPlusSendsTheNewCountAndShowsTheCartsAnswer() throws Exception {
        // The reply is changed so that the server's answer holds a count of 2, and the row must
        // show that answered number.
        AppFlow.answer("shoppingcar/modifyGoods", "\"count\": 1", "\"count\": 2");
        openCart();
        tap(row(0, R.id.itemAdd));
        Map<String, String> params = sent("czyhInterface/m/api/shoppingcar/modifyGoods");
        assertEquals("g1", params.get("goodsId"));
        assertEquals("0", params.get("status"));
        // Row 0 starts at a count of 1, so one plus sends 2.
        assertEquals("2", params.get("num"));
        assertEquals("2", ((TextView) row(0, R.id.itemNum)).getText().toString());
        // The minus button is enabled once the count is above 1.
        assertTrue(row(0, R.id.itemDelete).isEnabled());
    }

    @Test
    public void cartPlusAtTheLimitAndMinusAtOneSendNothing() throws Exception {
        // With this reply, row 0 is expected to sit at its purchase limit and row 1 at a count of
        // one. The plus is refused with a toast, and the minus sends nothing.
        AppFlow.answer("shoppingcar/showShoppingcart", "\"count\": 1", "\"count\": 5");
        openCart();
        tap(row(0, R.id.itemAdd));
        assertEquals("已经超过限购", ShadowToast.getTextOfLatestToast());
        tap(row(1, R.id.itemDelete));
        assertNull(sent("shoppingcar/modifyGoods"));
    }

    @Test
    public void cartShortOfFreeDeliverySendsTheShopperBackToTheHomeTab() throws Exception {
        // A freight of 10 leaves the cart short of free delivery, so it shows 凑单免运费; postMain then
        // switches MainActivity back to the home radio button.
        AppFlow.answer("shoppingcar/showShoppingcart", "\"freight\": 0", "\"freight\": 10");
        openCart();
        assertTrue(AppFlow.texts(main).contains("凑单免运费"));
        tap(main.findViewById(R.id.postMain));
        assertTrue(((RadioButton) main.findViewById(R.id.indexRadioButton)).isChecked());
    }

    @Test
    public void cartDeleteSendsOnlyTheCheckedGoodsAfterConfirming() throws Exception {
        openCart();
        tap(main.findViewById(R.id.cateEdit));
        tap(main.findViewById(R.id.cateDelete));
        // In edit mode with nothing checked, confirming the delete dialog sends no delete request.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmSure)); // nothing checked
        assertNull(sent("shoppingcar/deleteShoppingcart"));

        // Checking row 0 alone makes the delete request carry only g1, as a JSON array string.
        row(0, R.id.itemSelect).performClick();
        tap(main.findViewById(R.id.cateDelete));
        assertEquals("确认删除", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmMessage)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmSure));
        assertEquals("[\"g1\"]", sent("shoppingcar/deleteShoppingcart").get("goodIds"));
        assertEquals("商品成功从购物车移除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartDeleteOfEveryItemEmptiesTheCart() throws Exception {
        openCart();
        tap(main.findViewById(R.id.cateEdit));
        main.findViewById(R.id.allSelect).performClick();
        // The cart reply given after the delete is an empty cart, so the reload shows the
        // emptyMain view.
        Backend.answer("shoppingcar/showShoppingcart",
                "{\"success\":true,\"statusCode\":0,\"data\":{\"cartDTO\":{\"freight\":0,\"total\":0,\"cartGoodsDTOs\":[]}}}");
        tap(main.findViewById(R.id.cateDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmSure));
        // With every item selected, the cart sends emptyShoppingcart with the login ticket, and no
        // deleteShoppingcart list at all.
        assertEquals("ticket-1", sent("shoppingcar/emptyShoppingcart").get("ticket"));
        assertNull(sent("shoppingcar/deleteShoppingcart"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyMain).getVisibility());
    }

    @Test
    public void cartCheckoutShowsTheSettlementTakesAnAddressAndPays() throws Exception {
        openCart();
        // Clearing first makes AppFlow.next(0) pick up the checkout started by the tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(main.findViewById(R.id.account));
        AccountCenterActivity checkout = (AccountCenterActivity) AppFlow.next(0);
        AppFlow.settle();
        assertTrue(AppFlow.texts(checkout).containsAll(Arrays.asList("收货人：张三   13800000000", "2张可用", "19.8")));

        tap(checkout.findViewById(R.id.addressRelativeLayout));
        Intent pick = shadowOf(checkout).getNextStartedActivityForResult().intent;
        assertEquals(RecManageAddrActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("SelectOrAddAddress", pick.getStringExtra("function"));
        // The address result uses request code 20 and result code 1001, with the address under
        // SELECTADDRESS; the screen shows it after the 送货地址： label.
        shadowOf(checkout).callOnActivityResult(20, 1001, new Intent().putExtra("SELECTADDRESS", "上海市一号路"));
        assertEquals("送货地址：上海市一号路", ((TextView) checkout.findViewById(R.id.address)).getText().toString());

        payByWechat(checkout, R.id.payment);
        Map<String, String> order = sent("storeInterface/m/api/order/toPayOrderApp");
        // WeChat sends payType 20; the Alipay path in the next test sends 30.
        assertEquals("20", order.get("payType"));
        assertEquals("", order.get("couponDeliveryId"));
        // appPay gets o1, the order id from toPayOrderApp's reply.
        assertEquals("o1", sent("storeInterface/m/api/order/appPay").get("orderId"));
    }

    @Test
    public void checkoutWithoutAnAddressRefusesToPayUntilOneIsPicked() throws Exception {
        // With this reply the settlement has no address, so paying is refused with a toast and no
        // order is sent.
        AppFlow.answer("order/goSettlement", "\"ifAddress\": true", "\"ifAddress\": false");
        AccountCenterActivity checkout = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        AppFlow.settle();
        tap(checkout.findViewById(R.id.payment));
        tapInPopup(R.id.alipayButton);
        assertEquals("请确认收货信息", ShadowToast.getTextOfLatestToast());
        assertNull(sent("order/toPayOrderApp"));

        // The picked address also carries a name and phone, which replace the consignee line
        // before the second payment attempt.
        shadowOf(checkout).callOnActivityResult(20, 1001, new Intent().putExtra("SELECTADDRESS", "上海市一号路")
                .putExtra("name", "李四").putExtra("tel", "13900000000"));
        assertTrue(AppFlow.texts(checkout).containsAll(Arrays.asList("收货人：李四   13900000000", "送货地址：上海市一号路")));
        tap(checkout.findViewById(R.id.payment));
        tapInPopup(R.id.alipayButton);
        assertEquals("30", sent("order/toPayOrderApp").get("payType"));
    }

    @Test
    public void aFailedSettlementRefusesToPay() throws Exception {
        // A failed settlement reply gets the same refusal as a missing address.
        Backend.answer("order/goSettlement", "{\"success\":false,\"statusCode\":500}");
        AccountCenterActivity checkout = Robolectric.buildActivity(AccountCenterActivity.class).setup().get();
        AppFlow.settle();
        tap(checkout.findViewById(R.id.payment));
        tapInPopup(R.id.wechatButton);
        assertEquals("请确认收货信息", ShadowToast.getTextOfLatestToast());
        assertNull(sent("order/toPayOrderApp"));
    }

    @Test
    public void detailShowsPriceStockAndCartBadge() throws Exception {
        GoodsDetailUniActivity detail = openDetail();
        assertEquals("g1", sent("goods/getGoodsDetail").get("goodsId"));
        List<String> texts = AppFlow.texts(detail);
        // The shown texts include the name, the two prices, the sold count, free delivery and a
        // cart badge of 2.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("商品1", "¥ 9.90", "¥ 19.00", "已售12件", "包邮", "2")));
        assertTrue(detail.findViewById(R.id.buy).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.addCategory).getVisibility());
    }

    @Test
    public void detailOfGoodsOutOfStockOffersNoBuying() throws Exception {
        AppFlow.answer("goods/getGoodsDetail", "\"ifInStock\": true", "\"ifInStock\": false");
        // A badge count of 120 is shown capped as 99+.
        Backend.answer("shoppingcar/showGoodsNum", "{\"success\":true,\"statusCode\":0,\"data\":{\"num\":120}}");
        GoodsDetailUniActivity detail = openDetail();
        TextView buy = detail.findViewById(R.id.buy);
        assertEquals("补货中", buy.getText().toString());
        assertFalse(buy.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.addCategory).getVisibility());
        assertEquals("99+", ((TextView) detail.findViewById(R.id.categoryNumTextView)).getText().toString());
    }

    @Test
    public void favouriteAndUnfavouriteFollowTheServersAnswer() throws Exception {
        GoodsDetailUniActivity detail = openDetail();
        tap(detail.findViewById(R.id.unFavorite));
        // The favourite request carries the login ticket.
        assertEquals("ticket-1", sent("system/favoriteGoods").get("ticket"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.favorite).getVisibility());

        // The new reply has favorite false and its own message, so the toast and which of the two
        // icons shows follow the reply.
        Backend.answer("system/favoriteGoods", "{\"success\":true,\"statusCode\":0,\"msg\":\"取消收藏\",\"data\":{\"favorite\":false}}");
        tap(detail.findViewById(R.id.favorite));
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.unFavorite).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.favorite).getVisibility());
    }

    @Test
    public void shareAsksForTheLinkAndReportsTheCancelledShare() throws Exception {
        GoodsDetailUniActivity detail = openDetail();
        tap(detail.findViewById(R.id.share));
        assertEquals("g1", sent("system/appShareGoods").get("goodsId"));
        tapInPopup(R.id.shareWechat);
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        // Cancelling the share closes the share popup.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void addToCartSendsOneAndCountsTheBadgeUp() throws Exception {
        GoodsDetailUniActivity detail = openDetail();
        tap(detail.findViewById(R.id.addCategory));
        Map<String, String> params = sent("shopInterface/m/api/shoppingcar/modifyGoods");
        assertEquals("g1", params.get("goodsId"));
        // Adding from detail sends status 3 with num 1, where a cart plus sends status 0 with the
        // new count.
        assertEquals("3", params.get("status"));
        assertEquals("1", params.get("num"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fly-to-cart animation
        // The badge goes from the 2 shown on opening to 3.
        assertEquals("3", ((TextView) detail.findViewById(R.id.categoryNumTextView)).getText().toString());

        Backend.answer("shoppingcar/showGoodsNum", "{\"success\":true,\"statusCode\":0,\"data\":{\"num\":120}}");
        // A fresh detail whose badge count is 120 still shows 99+ after one more add.
        detail = openDetail();
        tap(detail.findViewById(R.id.addCategory));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("99+", ((TextView) detail.findViewById(R.id.categoryNumTextView)).getText().toString());
    }

    /** Adds to cart with the backend answering that the stock changed; the popup's text. */
    private static String outOfStockPopup(GoodsDetailUniActivity detail, String message) throws Exception {
        // The changed reply sets ifChange true with the given message, and the popup must show
        // that message.
        AppFlow.answer("shoppingcar/modifyGoods",
                "\"ifChange\": false,\\s*\"changeMsg\": \"\"", "\"ifChange\": true, \"changeMsg\": \"" + message + "\"");
        tap(detail.findViewById(R.id.addCategory));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return ((TextView) popup.findViewById(R.id.cart_popup_text)).getText().toString();
    }

    @Test
    public void addToCartOfGoodsOutOfStockShowsEachAnswersMessage() throws Exception {
        // The message is checked once on a fresh detail screen, then twice on one screen, so the
        // popup must not keep the first message it showed.
        assertEquals("库存不足，仅剩1件", outOfStockPopup(openDetail(), "库存不足，仅剩1件"));
        GoodsDetailUniActivity later = openDetail();
        assertEquals("白虾已售罄", outOfStockPopup(later, "白虾已售罄"));
        assertEquals("库存不足，仅剩2件", outOfStockPopup(later, "库存不足，仅剩2件"));
    }

    @Test
    public void buyNowOpensTheCheckoutWhichOrdersTheGoodsAndPays() throws Exception {
        GoodsDetailUniActivity detail = openDetail();
        tap(detail.findViewById(R.id.buy));
        // Buy now starts the testActivity checkout with request code 200.
        testActivity buy = (testActivity) startedFor(detail, 200);
        assertEquals("1", sent("order/buyNow").get("num"));
        assertTrue(AppFlow.texts(buy).containsAll(Arrays.asList("收货人：张三    13800000000", "商品1", "x1", "¥19.90", "2张可用", "¥9.9")));

        payByWechat(buy, R.id.buyBtn);
        Map<String, String> order = sent("czyhInterface/m/api/order/toPayOrderApp");
        // goodsList maps each goods id to its count as a JSON object.
        assertEquals("{\"g1\":\"1\"}", order.get("goodsList"));
        assertEquals("20", order.get("payType"));
        for (Backend.Call call : Backend.requests()) {
            // Every appPay request body must name the wx channel.
            if (call.path.endsWith("order/appPay")) assertEquals("{\"channel\":\"wx\"}", call.body);
        }
    }

    @Test
    public void checkoutLeftWhileItsChargeIsFetchedStartsNoPayment() throws Exception {
        GoodsDetailUniActivity detail = openDetail();
        tap(detail.findViewById(R.id.buy));
        testActivity buy = (testActivity) startedFor(detail, 200);
        // Delaying appPay by a second lets the screen be finished while the charge is still being
        // fetched.
        Backend.delay("order/appPay", 1000);
        tap(buy.findViewById(R.id.buyBtn));
        tapInPopup(R.id.wechatButton);
        buy.finish();
        boolean paying = false;
        // For up to 3 s, every 20 ms, the main looper is idled and any payment start is looked
        // for.
        for (long end = System.currentTimeMillis() + 3000; !paying && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadowOf(buy).getNextStartedActivityForResult();
            paying = started != null && started.requestCode == Pingpp.REQUEST_CODE_PAYMENT;
        }
        assertNotNull(sent("order/appPay"));
        // The charge was fetched, but no payment screen was started after the checkout was left.
        assertFalse(paying);
    }

    @Test
    public void chooseCouponsReturnsThePickedCouponOrNone() throws Exception {
        // The checkout is built directly from the buyId, goodsNum and sellModel extras instead of
        // from the detail screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), testActivity.class)
                .putExtra("buyId", "g1").putExtra("goodsNum", "1").putExtra("sellModel", 0);
        testActivity buy = Robolectric.buildActivity(testActivity.class, intent).setup().get();
        AppFlow.settle();
        TextView amount = buy.findViewById(R.id.couponsAmountTextView);

        tap(buy.findViewById(R.id.chooseCouponsRelativeLayout));
        // The coupon chooser is started with request code 21.
        ChooseCouponsActivity coupons = (ChooseCouponsActivity) startedFor(buy, 21);
        assertEquals("{\"g1\":\"1\"}", sent("appInterface/m/api/coupon/getAvailableCoupon").get("goodsList"));
        RecyclerView list = coupons.findViewById(R.id.avaiableCouponsRecyclerView);
        AppFlow.layout(list.getRootView());
        // Position 1 is the coupon cd2, which gives a discount of - ¥5.00.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        tap(coupons.findViewById(R.id.sureTextView));
        giveBack(buy, 21, coupons);
        assertEquals("cd2", sent("order/getDiscountAmount").get("couponDeliveryId"));
        assertEquals("- ¥5.00", amount.getText().toString());

        tap(buy.findViewById(R.id.chooseCouponsRelativeLayout));
        coupons = (ChooseCouponsActivity) startedFor(buy, 21);
        tap(coupons.findViewById(R.id.chooseNoCoupons));
        giveBack(buy, 21, coupons);
        // Choosing no coupon sends unCheckCoupon and shows 未使用.
        assertNotNull(sent("coupon/unCheckCoupon"));
        assertEquals("未使用", amount.getText().toString());

        // Sure without a tap keeps the coupon that the server marked checked.
        tap(buy.findViewById(R.id.chooseCouponsRelativeLayout));
        coupons = (ChooseCouponsActivity) startedFor(buy, 21);
        tap(coupons.findViewById(R.id.sureTextView));
        giveBack(buy, 21, coupons);
        // The coupon the server marked as checked is cd1.
        assertEquals("cd1", sent("order/getDiscountAmount").get("couponDeliveryId"));
    }
}
