/*
 * Drives the coupon screens: the list of valid coupons with its paging, refresh and link to the
 * history, paging in the history after a refresh, and claiming in the coupon center. Each test
 * starts through freshStart and logs in with a phone number, using the AccountJobsTest helpers,
 * and the backend is reset after each test. The lists get their adapter only when the first reply
 * has arrived, so the tests wait with idleUntil on that, and on row counts, instead of a single
 * settle. Paging is driven by setting SwipeToLoadLayout's load-more and refresh flags directly.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.count;
import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.freshStart;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.idleUntil;
import static com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountJobsTest.login;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import stubs.backend.Backend;

/** My coupons and the coupon center. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    @Before
    public void startBackend() throws Exception {
        freshStart();
        login("13800000000");
    }

    /**
     * The reset runs after each test, so changed replies such as the getUserCouponByStatus one end
     * with the test that set them.
     */
    @After
    public void forgetAnswers() {
        Backend.reset();
    }

    @Test
    public void myCouponsListsTheValidOnesAndOpensTheHistory() throws Exception {
        // The reply is changed so that a second page follows, which the load-more below needs.
        AppFlow.answer("coupon/getUserCouponByStatus", "\"lastPage\": true", "\"lastPage\": false");
        CouponsActivity coupons = Robolectric.setupActivity(CouponsActivity.class);
        RecyclerView rows = coupons.findViewById(R.id.swipe_target);
        // The wait ends once the list has an adapter, which the test treats as the first page
        // having arrived.
        idleUntil("the coupon list", () -> rows.getAdapter() != null);
        assertEquals("10", sent("coupon/getUserCouponByStatus").get("status"));
        List<String> shown = AppFlow.texts(coupons);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("优惠券1", "优惠券2", "满50可用", "2030-12-31")));

        SwipeToLoadLayout pull = coupons.findViewById(R.id.swipeToLoadLayout);
        pull.setLoadingMore(true); // as a pull up at the end does
        // The count goes from 2 rows to 4 when the second page is appended.
        idleUntil("the next page appended", () -> rows.getAdapter().getItemCount() == 4 && rows.getTop() == 0); // appended, the list back in place
        pull.setRefreshing(true); // a pull down: its reply (before the 800 ms spinner) replaces the rows
        AppFlow.settle();
        // The refresh brings the 4 rows back to 2, so the first page replaces the list rather than
        // being added to it.
        assertEquals(2, rows.getAdapter().getItemCount());

        coupons.findViewById(R.id.historyCouponsTextView).performClick();
        // The shadow of this activity records the history screen it started.
        Intent history = shadowOf(coupons).getNextStartedActivity();
        assertEquals(HistoryCouponsActivity.class.getName(), history.getComponent().getClassName());
    }

    @Test
    public void historyRefreshAfterALoadMoreShowsTheFirstPageAndPagesOnFromIt() throws Exception {
        AppFlow.answer("coupon/getUserCouponByStatus", "\"lastPage\": true", "\"lastPage\": false");
        HistoryCouponsActivity history = Robolectric.setupActivity(HistoryCouponsActivity.class);
        RecyclerView rows = history.findViewById(R.id.swipe_target);
        idleUntil("the coupon list", () -> rows.getAdapter() != null);
        SwipeToLoadLayout pull = history.findViewById(R.id.swipeToLoadLayout);
        pull.setLoadingMore(true);
        idleUntil("the next page appended", () -> rows.getAdapter().getItemCount() == 4 && rows.getTop() == 0);
        pull.setRefreshing(true);
        AppFlow.settle();
        assertEquals(2, rows.getAdapter().getItemCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the refresh spinner stops
        pull.setLoadingMore(true);
        // The load-more after the refresh again grows the list from 2 rows to 4.
        idleUntil("the next page appended", () -> rows.getAdapter().getItemCount() == 4 && rows.getTop() == 0);
        // The offset is one page on from the first page that the refresh reloaded, not further on
        // from the load-more made before it.
        assertEquals("10", sent("coupon/getUserCouponByStatus").get("offset"));
    }

    @Test
    public void claimingAChannelCouponMarksItThenItsButtonOpensTheChannel() throws Exception {
        GetCouponsActivity center = Robolectric.setupActivity(GetCouponsActivity.class);
        RecyclerView rows = center.findViewById(R.id.swipe_target);
        idleUntil("the coupon list", () -> rows.getAdapter() != null);
        AppFlow.layout(center.getWindow().getDecorView());
        // The same button is clicked twice: first to claim the coupon, then, with its new label,
        // to open the channel.
        View claim = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusButton);

        claim.performClick();
        // The claim goes out in the background, so the wait ends on the success toast rather than
        // after a fixed settle.
        idleUntil("领取成功", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c1", sent("coupon/receiveCouponByChannel").get("couponId"));

        // The click opens the channel instead of claiming again, and the count below shows that
        // only one claim request was sent.
        claim.performClick(); // now 去使用
        Intent channel = shadowOf(center).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("ch1", channel.getStringExtra("ChannelId"));
        assertEquals(1, count("coupon/receiveCouponByChannel"));
    }

    @Test
    public void aSoldOutCouponsRowReusedForAnAvailableOneShowsItAvailable() throws Exception {
        // With this reply, row 0 is sold out and row 1 is still available.
        AppFlow.answer("coupon/getChannelCouponList", "\"receiveFinish\": false", "\"receiveFinish\": true");
        GetCouponsActivity center = Robolectric.setupActivity(GetCouponsActivity.class);
        RecyclerView rows = center.findViewById(R.id.swipe_target);
        idleUntil("the coupon list", () -> rows.getAdapter() != null);
        AppFlow.layout(center.getWindow().getDecorView());
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        TextView button = row.itemView.findViewById(R.id.statusButton);
        assertEquals("已领完", button.getText().toString());
        // Binding position 1 into row 0's holder has the same effect as recycling. The adapter
        // must also set the button text for the available case, or 已领完 would stay on the reused
        // row.
        rows.getAdapter().bindViewHolder(row, 1); // as the list does when it reuses a row
        assertEquals("立即领取", button.getText().toString());
    }
}
