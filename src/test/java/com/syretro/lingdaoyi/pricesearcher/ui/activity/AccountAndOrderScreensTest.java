/*
 * Drives the login, add-address and order-detail screens against Backend and checks what each one
 * sends, shows or stores. Each test first calls AccountJobsTest.freshStart, so `sent` only returns
 * this test's requests. secondButtonOfOrder opens an order detail screen and waits for its answer
 * before it returns the second button. AppFlow.answer alters the viewOrder reply before that
 * screen loads.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.idleUntil;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Login by phone and SMS code, the address form's checks, the order detail's refund button. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndOrderScreensTest {

    @Before
    public void startBackend() throws Exception {
        AccountJobsTest.freshStart();
    }

    @Test
    public void phoneLoginSendsPhoneAndCodeAndStoresTheTicket() throws Exception {
        // The test starts logged out, so the ticket checked afterwards can only come from this
        // login.
        App.session.logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editTextForPhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.editTextForSms)).setText("1234");
        login.findViewById(R.id.login).performClick();
        // The label names the condition being waited for; the login screen finishing itself is the
        // sign that login completed.
        idleUntil("login closes", login::isFinishing);

        Map<String, String> params = sent("user/phoneLogin");
        assertEquals("13800000000", params.get("phone"));
        assertEquals("1234", params.get("checkCode"));
        // The login request carries the channel "ch06" as well as the phone number and the code.
        assertEquals("ch06", params.get("channel"));
        assertEquals("ticket-1", App.session.getTicket());
        assertTrue(login.isFinishing());
    }

    @Test
    public void addressSaveChecksEachFieldInTurnAndSendsNothingUntilFilled() throws Exception {
        // A user with just an id and a ticket counts as logged in for the address form.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setTicket("ticket-1");
        App.session.saveUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("Type", "intentAdd");
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();

        form.findViewById(R.id.save).performClick();
        assertEquals("收货人姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The condition is already true, so this call only idles, which lets the click guard
        // accept the next tap on save.
        idleUntil("ClickGuard takes the next tap", () -> true);
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        form.findViewById(R.id.save).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        idleUntil("ClickGuard takes the next tap", () -> true);
        ((EditText) form.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.addressDetail)).setText("一号路");
        // The checks run in order: name, then phone, then region. With the first two filled, the
        // region check is the one that stops the save.
        form.findViewById(R.id.save).performClick();
        // No region picked yet: the region check stops the save.
        assertEquals("所在地区不能为空", ShadowToast.getTextOfLatestToast());
        // Settling first means any save request that had been sent would already be recorded, so
        // the null that follows proves none was sent.
        AppFlow.settle();
        assertEquals(null, sent("user/saveUpdateMeAddress"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void paidOrderOffersRefundUnlessItIsABargainOrder() throws Exception {
        // The viewOrder reply is altered with the texts "\"status\": 10" and "\"status\": 20", so
        // the order loads with status 20.
        AppFlow.answer("order/viewOrder", "\"status\": 10", "\"status\": 20");
        TextView refund = secondButtonOfOrder(false);
        assertEquals("申请退款", refund.getText().toString());
        assertEquals(View.VISIBLE, refund.getVisibility());
        // The same order opened with isBargain true must hide its second button.
        assertEquals(View.GONE, secondButtonOfOrder(true).getVisibility());
    }

    private static TextView secondButtonOfOrder(boolean bargain) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("orderId", "o1").putExtra("isBargain", bargain);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        TextView status = (TextView) detail.findViewById(R.id.status);
        // A non-empty status text shows the viewOrder answer has been applied, so the button is
        // read after the screen has been filled in.
        idleUntil("the order status", () -> status.getText().length() > 0);
        return (TextView) detail.findViewById(R.id.btnTwo);
    }
}
