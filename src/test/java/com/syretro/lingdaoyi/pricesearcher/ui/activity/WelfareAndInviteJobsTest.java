/*
 * Checks the points mall, the points goods detail and redeem screen, the exchange history, the
 * invitation pages, the rules page and the Weibo callback under Robolectric, using the helpers of
 * SearchAndShopJobsTest. setUp reuses that class's reset and then logs in, so every test here runs
 * as the stub user. Tests open a screen, act on its views, and then check texts, requests recorded
 * by the stub backend, and the intents or results the screen leaves.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static com.syretro.lingdaoyi.pricesearcher.ui.activity.SearchAndShopJobsTest.*;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.WBShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.backend.Backend;

/** The points mall (gifts, detail, redeeming, history), invitations, static pages, Weibo callback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareAndInviteJobsTest {

    @Before
    public void setUp() throws Exception {
        // Login must come after the shared setUp, because that setUp logs the session out.
        new SearchAndShopJobsTest().setUp();
        login();
    }

    @Test
    public void pointsMallShowsCoinsAndLevelsAndRedeemsAnUnlockedGift() throws Exception {
        // The gift list reply is altered before opening. The texts then show 100 coins, growth
        // 100/300, a gift already redeemed and one still locked.
        AppFlow.answer("welfare/welfareGoodsList", "\"welfareGoodstype\": 1", "\"welfareGoodstype\": 4");
        IntegralMallActivity mall = open(IntegralMallActivity.class, new Intent());
        assertTrue(AppFlow.texts(mall).containsAll(Arrays.asList("100 ", "100/300", "成长值满200可以兑换", "已兑换", "未解锁")));
        // Gifts sit in one list per level inside isVisibleLevel; the first level's list holds the
        // rows checked here.
        RecyclerView gifts = ((ViewGroup) mall.findViewById(R.id.isVisibleLevel)).getChildAt(0).findViewById(R.id.itemLevelRecycler);
        // Row 1 is the locked gift, so its exchange button is disabled.
        assertFalse(row(gifts, 1).findViewById(R.id.exchangeButton).isEnabled());
        TextView redeem = row(gifts, 0).findViewById(R.id.exchangeButton);
        assertEquals("立即兑换", redeem.getText().toString());
        redeem.performClick();
        Intent order = next();
        assertEquals(BonusPointOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("wg11", order.getStringExtra("welfareGoodsId"));
        // The gift's points travel as the int extra 100, read back with getIntExtra.
        assertEquals(100, order.getIntExtra("goodsbouns", 0));
    }

    @Test
    public void pointsGoodsDetailLeadsToRedeemingIt() throws Exception {
        GoodsDetailsForChangeActivity detail = open(GoodsDetailsForChangeActivity.class, new Intent().putExtra("GoodsId", "wg1"));
        assertTrue(AppFlow.texts(detail).containsAll(Arrays.asList("积分商品1", "100积分", "U币专区")));
        assertEquals("wg1", sent("welfare/welfareGoodsDetail").get("goodsId"));
        tap(detail.findViewById(R.id.buy));
        Intent order = next();
        assertEquals("wg1", order.getStringExtra("welfareGoodsId"));
        assertEquals("http://img.shop.example/img/welfare1.png", order.getStringExtra("goodsImage"));
    }

    /**
     * Opens the redeem screen with the extras the mall and detail screens pass. goodsbouns is an
     * int, while goodsNum is a string.
     */
    private static BonusPointOrderActivity redeemScreen() throws Exception {
        return open(BonusPointOrderActivity.class, new Intent().putExtra("welfareGoodsId", "wg1").putExtra("goodsTitle", "积分商品1")
                .putExtra("goodsImage", "http://img.shop.example/img/welfare1.png").putExtra("goodsbouns", 100).putExtra("goodsNum", "1"));
    }

    @Test
    public void redeemingSendsTheGiftToTheFirstAddressThenCloses() throws Exception {
        BonusPointOrderActivity order = redeemScreen();
        // The first entry of the address list, ad1 for 张三, is shown and later sent as addressId.
        assertTrue(AppFlow.texts(order).containsAll(Arrays.asList("收货人：张三    13800000000", "所需U币：100")));
        tap(order.findViewById(R.id.buyBtn));
        Map<String, String> params = sent("welfare/convertOrder");
        assertEquals("wg1", params.get("welfareGoodsId"));
        assertEquals("ad1", params.get("addressId"));
        // The screen closes after a delay, so the main looper is run 2 seconds forward before
        // checking that it finished with result code 201.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(order.isFinishing());
        assertEquals(201, shadowOf(order).getResultCode());
    }

    @Test
    public void redeemingWithoutAnAddressSendsNothing() throws Exception {
        // With an empty address list there is nothing to send, so the buy button only toasts
        // 请确认收货信息.
        Backend.answer("user/getAddressList", "{\"success\":true,\"statusCode\":0,\"data\":{\"shoppingAddressList\":[]}}");
        BonusPointOrderActivity order = redeemScreen();
        tap(order.findViewById(R.id.buyBtn));
        assertEquals("请确认收货信息", ShadowToast.getTextOfLatestToast());
        assertNull(sent("welfare/convertOrder"));
    }

    @Test
    public void exchangeHistoryAndCoinLedgerAreListed() throws Exception {
        ChargeHistoryActivity history = open(ChargeHistoryActivity.class, new Intent());
        assertTrue(AppFlow.texts(history).containsAll(Arrays.asList("兑换商品", "U币明细", "积分商品2", "200积分", "+10U币", "20U币")));
        // The ledger request carries the ticket from the saved login.
        assertEquals("ticket-1", sent("welfare/welfareOrderGoodsList").get("ticket"));
    }

    @Test
    public void infoIconOpensTheStaticRulesPage() throws Exception {
        IntegralMallActivity mall = open(IntegralMallActivity.class, new Intent());
        tap(mall.findViewById(R.id.ubInfoImageView));
        Activity page = AppFlow.next(0);
        // The info icon opens IdActivity itself, with the 会员体系说明 title.
        assertEquals(IdActivity.class, page.getClass());
        assertTrue(AppFlow.texts(page).containsAll(Arrays.asList("会员体系说明", "[web page "
                + "http://img.shop.example/shop/html/article/2017-04-07/919b8a72-3f1a-47b2-a154-19c9ff8761be.html]")));
    }

    @Test
    public void invitationPageListsInvitedFriendsAndTheRanking() throws Exception {
        InvitationCourtesyActivity invite = open(InvitationCourtesyActivity.class, new Intent());
        assertTrue(AppFlow.texts(invite).containsAll(Arrays.asList("好友1", "5元券", "已到账", "用户3", "138****0003")));
        // The invitation page asks for system columns with tag "4".
        assertEquals("4", sent("system/sysColumns").get("tag"));
    }

    @Test
    public void anInvitationListWithoutDataShowsTheEmptyList() throws Exception {
        Backend.answer("invitation/getInvitationList", "{\"success\":true,\"statusCode\":0,\"msg\":\"操作成功\",\"data\":null}");
        InvitationCourtesyActivity invite = open(InvitationCourtesyActivity.class, new Intent());
        // the top view, the share row and the empty row
        assertEquals(3, ((RecyclerView) invite.findViewById(R.id.invitListRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void faceToFaceInvitationShowsAQrCodeAndWeChatSharingReportsItsOutcome() throws Exception {
        InvitationCourtesyActivity invite = open(InvitationCourtesyActivity.class, new Intent());
        // The decor view is laid out before the face-to-face tap; the dialog's QR image is then a
        // bitmap 400 pixels wide.
        AppFlow.layout(invite.getWindow().getDecorView());
        tap(invite.findViewById(R.id.faceInvit));
        ImageView qr = ShadowDialog.getLatestDialog().findViewById(R.id.qrImg);
        assertEquals(400, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());
        tap(invite.findViewById(R.id.wechatInvit));
        assertEquals("啊哦，分享取消了", ShadowToast.getTextOfLatestToast()); // no WeChat here: the share stand-in cancels
    }

    @Test
    public void weiboReturnsShareResultsToItsCallbackActivity() {
        // The intent the Weibo SDK sends back, limited to this app's package, must resolve in the
        // manifest to WBShareActivity. Nothing is started; only the resolution is checked.
        Intent fromWeibo = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WBShareActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromWeibo, 0).activityInfo.name);
    }
}
