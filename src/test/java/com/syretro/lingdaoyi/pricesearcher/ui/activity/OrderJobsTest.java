/*
 * Robolectric tests for the order screens, each starting from freshStart and a login with a test
 * phone number. A test opens the order list, the pickup list or the order detail, taps a row or
 * screen button, confirms a dialog where one is asked, then checks the request the backend
 * received through sent() and the resulting title, toast, dialog or screen. answer(path, …) edits
 * a backend reply with find and replace pairs before the screen is opened; the edits are cleared
 * by Backend.reset after each test. The helpers wait with idleUntil for the list or detail to fill
 * before any test touches rows or buttons.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.confirm;
import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.dialogMessage;
import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.freshStart;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.answer;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.idleUntil;
import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.login;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;
import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pingplusplus.android.PaymentActivity;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.MyOrderForGetListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.backend.Backend;

/** My orders: filter, pay, cancel, confirm receipt, delete, detail, pickup code, logistics. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * freshStart comes first so the login that follows is not wiped by it.
     */
    @Before
    public void startBackend() throws Exception {
        freshStart();
        login("13800000000");
    }

    @After
    public void forgetAnswers() {
        // Clears the edited answers so each test starts from the backend's default replies.
        Backend.reset();
    }

    /**
     * flag picks the filter the list opens on: readyToPay asks for status 10, readyToGet shows
     * rows awaiting receipt. sellModel "0" sets the list's selling mode.
     */
    private static MyOrderListActivity orderList(String flag) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class)
                .putExtra("accessType", "NotPayView").putExtra(flag, true).putExtra("sellModel", "0");
        // The list loads asynchronously, so the helper waits for its adapter and then lays out the
        // window so rows exist.
        MyOrderListActivity list = Robolectric.buildActivity(MyOrderListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.myOrderList);
        idleUntil("the order list", () -> rows.getAdapter() != null);
        AppFlow.layout(list.getWindow().getDecorView());
        return list;
    }

    private static View firstRowButton(Activity list, int id) {
        // findViewHolderForAdapterPosition only finds row 0 after layout; without it the call
        // returns null.
        return ((RecyclerView) list.findViewById(R.id.myOrderList)).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private static OrderDetailActivity orderDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "o1");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The status text is empty until the viewOrder answer arrives, so a non-empty status means
        // the detail is filled.
        idleUntil("the order status", () -> text(detail, R.id.status).length() > 0);
        return detail;
    }

    @Test
    public void statusFilterReloadsTheListAndRetitlesIt() throws Exception {
        MyOrderListActivity list = orderList("readyToPay");
        // readyToPay makes the list ask for status 10 and be titled as the unpaid orders list.
        assertEquals("10", sent("order/getOrderList").get("status"));
        assertEquals("待付款订单", text(list, R.id.text));

        list.findViewById(R.id.titleBtn).performClick();
        // The title button opens the filter as a popup window, which the application's shadow
        // tracks as its latest.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        idleUntil("ClickGuard takes the next tap", () -> true);
        filter.getContentView().findViewById(R.id.finishOrder).performClick();
        AppFlow.settle();
        // Choosing the finished-orders filter reloads the list with status 70 and changes the
        // title.
        assertEquals("70", sent("order/getOrderList").get("status"));
        assertEquals("已完成订单", text(list, R.id.text));
    }

    @Test
    public void payingAPendingOrderFetchesAChargeAndReportsTheCancelledPayment() throws Exception {
        MyOrderListActivity list = orderList("readyToPay");
        // The pay button opens the payment-method popup, whose WeChat choice sends the charge
        // request.
        firstRowButton(list, R.id.btnOne).performClick(); // 立即付款
        idleUntil("ClickGuard takes the next tap", () -> true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wechatButton).performClick();
        ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        // The started-for-result intent is kept in an array because the lambda cannot assign a
        // local.
        idleUntil("the payment screen", () -> (pay[0] = shadowOf(list).getNextStartedActivityForResult()) != null);

        Map<String, String> query = sent("order/appPay");
        assertEquals("o1", query.get("orderId"));
        // The WeChat choice is sent as payType 20.
        assertEquals("20", query.get("payType"));
        // The charge from the appPay answer is passed to PaymentActivity as its charge extra.
        assertTrue(pay[0].intent.getStringExtra(PaymentActivity.EXTRA_CHARGE).contains("ch_stand_in"));

        // The payment screen answers (cancelled, as no payment channel is reachable) to the list.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay[0].intent).create().get();
        // Feeding the payment screen's result back to the list is what makes it show the
        // cancelled-payment dialog.
        shadowOf(list).receiveResult(pay[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("已取消支付", dialogMessage());
        AppFlow.settle();
        // After that dialog the list reloads with the same status 10.
        assertEquals("10", sent("order/getOrderList").get("status"));
    }

    @Test
    public void pickupOrderScreenAsksForThePendingOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderForGetListActivity.class)
                .putExtra("accessType", "NotPayView").putExtra("readyToPay", true).putExtra("sellModel", "1");
        Robolectric.buildActivity(MyOrderForGetListActivity.class, intent).setup();
        AppFlow.settle();
        assertEquals("10", sent("order/getOrderList").get("status"));
    }

    @Test
    public void pickupOrderListPaysAPendingOrderFromItsPayPopup() throws Exception {
        // Rewriting sellModel 0 to 1 makes the listed order a pickup order, as this fragment
        // expects.
        answer("order/getOrderList", "\"sellModel\": 0", "\"sellModel\": 1");
        // The fragment runs in a plain FragmentActivity so only its own behaviour is tested.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class); // as the checkout shows it after a payment
        MyOrderForGetListFragment orders = new MyOrderForGetListFragment();
        Bundle args = new Bundle();
        args.putBoolean("readyToPay", true);
        args.putString("sellModel", "1");
        orders.setArguments(args);
        // commitNow attaches the fragment at once, so its view and the order list exist before the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        RecyclerView rows = host.findViewById(R.id.myOrderList);
        idleUntil("the order list", () -> rows.getAdapter() != null);
        AppFlow.layout(host.getWindow().getDecorView());

        firstRowButton(host, R.id.btnOne).performClick(); // 立即付款
        idleUntil("ClickGuard takes the next tap", () -> true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.wechatButton).performClick();
        // Here the test waits for the appPay request itself instead of a started activity.
        idleUntil("the charge request", () -> sent("order/appPay") != null);
        assertEquals("o1", sent("order/appPay").get("orderId"));
        // No dialog may appear alongside the payment, so none is the latest.
        assertNull(ShadowDialog.getLatestDialog()); // no hotline call offered beside the payment
    }

    @Test
    public void cancellingAnOrderAsksFirstThenClosesTheDetail() throws Exception {
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.btnTwo).performClick(); // 取消订单
        // confirm finds the dialog by its message and accepts it; the cancel request is sent only
        // after that.
        confirm("是否取消订单");
        // The detail finishes once the cancellation is answered.
        idleUntil("the detail closes", detail::isFinishing);
        assertEquals("o1", sent("order/cancelOrder").get("orderId"));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingReceiptAsksFirstThenReloadsTheList() throws Exception {
        // Status 30 makes the first row's btnOne the confirm-receipt action.
        answer("order/getOrderList", "\"status\": 10", "\"status\": 30");
        MyOrderListActivity list = orderList("readyToGet");
        firstRowButton(list, R.id.btnOne).performClick(); // 确认收货
        confirm("是否确认收货");
        AppFlow.settle();
        // The receipt request carries the order's id, and success is shown as a toast.
        assertEquals("o1", sent("order/confirmGoods").get("orderId"));
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAClosedOrderAsksFirstThenClosesTheDetail() throws Exception {
        // Status 100 turns btnOne into the delete button that the next line checks.
        answer("order/viewOrder", "\"status\": 10", "\"status\": 100");
        OrderDetailActivity detail = orderDetail();
        assertEquals("删除订单", text(detail, R.id.btnOne));
        detail.findViewById(R.id.btnOne).performClick();
        confirm("确定删除订单");
        idleUntil("the detail closes", detail::isFinishing);
        // The delete is sent only after the confirmation.
        assertEquals("o1", sent("order/deleteOrder").get("orderId"));
    }

    @Test
    public void orderDetailShowsGoodsConsigneeAndTotals() throws Exception {
        OrderDetailActivity detail = orderDetail();
        assertEquals("o1", sent("order/viewOrder").get("orderId"));
        assertEquals("待付款", text(detail, R.id.status));
        assertEquals("收货人：张三", text(detail, R.id.name));
        // The total is shown with a yuan sign and two decimals.
        assertEquals("¥19.80", text(detail, R.id.totalPrice));
        // order_detail has two child rows built from the answer.
        assertEquals(2, ((LinearLayout) detail.findViewById(R.id.order_detail)).getChildCount());
    }

    @Test
    public void selfPickupOrderShowsTheShopAndItsPickupCode() throws Exception {
        // Status 20 with sellModel 1 makes the order a self-pickup one, showing the shop name, a
        // navigation link and the pickup-code button.
        answer("order/viewOrder", "\"status\": 10", "\"status\": 20", "\"sellModel\": 0", "\"sellModel\": 1");
        OrderDetailActivity detail = orderDetail();
        assertEquals("商家名称：示例商家", text(detail, R.id.name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.goToNavigation).getVisibility());
        assertEquals("查看提货码", text(detail, R.id.btnThree));

        detail.findViewById(R.id.btnThree).performClick();
        // The code from getVerificationCode is shown as a dialog message.
        assertEquals("123456", dialogMessage());
        assertEquals("o1", sent("order/getVerificationCode").get("orderId"));
    }

    @Test
    public void logisticsRowOpensTheTrackingOfTheOrder() throws Exception {
        OrderDetailActivity detail = orderDetail();
        detail.findViewById(R.id.infoRelativeLayout).performClick();
        Activity tracking = AppFlow.next(1000); // LogisticsInfoActivity
        idleUntil("the tracking", () -> text(tracking, R.id.postName).length() > 0);

        assertEquals("示例快递", text(tracking, R.id.postName));
        assertEquals("SF0001", text(tracking, R.id.postOrderNum));
        // two tracking steps and the timeline's closing row
        assertEquals(3, ((RecyclerView) tracking.findViewById(R.id.logistRecyclerView)).getAdapter().getItemCount());
        // The tracking request uses the same order id the detail was opened with.
        assertEquals("o1", sent("order/orderTracking").get("orderId"));
    }

    @Test
    public void aShipmentWithoutStepsShowsOnlyTheClosingRow() throws Exception {
        // The pattern matches the whole data array and empties it, so the answer has no tracking
        // steps.
        answer("order/orderTracking", "\"data\": \\[.*\\]", "\"data\": []");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsInfoActivity.class).putExtra("orderId", "o1");
        LogisticsInfoActivity tracking = Robolectric.buildActivity(LogisticsInfoActivity.class, intent).setup().get();
        idleUntil("the tracking", () -> text(tracking, R.id.postName).length() > 0);
        AppFlow.layout(tracking.getWindow().getDecorView()); // binds the rows
        // With no steps, the closing row is the only child laid out.
        assertEquals(1, ((RecyclerView) tracking.findViewById(R.id.logistRecyclerView)).getChildCount());
    }
}
