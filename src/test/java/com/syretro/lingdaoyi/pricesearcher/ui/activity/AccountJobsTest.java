package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.idleUntil;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.UserInfoFragment;
import com.syretro.lingdaoyi.pricesearcher.utils.PreferenceHelper;
import com.syretro.lingdaoyi.pricesearcher.utils.UserSessionCache;
import com.umeng.socialize.UMShareAPI;

import org.apache.commons.codec.binary.Base64;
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubs.backend.Backend;

/** WeChat login, the 我的 tab, avatar, account security, phone binding, addresses, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Runs before every test, so no test sees another test's requests or answers.
     */
    @Before
    public void startBackend() throws Exception {
        freshStart();
    }

    /** Forgets earlier tests' requests, answers and taps. */
    static void freshStart() throws Exception {
        // AppFlow.reset comes last: it records the requests still unanswered at that moment as
        // stale, so only this test's requests count as in flight.
        Backend.start();
        Backend.reset();
        AppFlow.reset();
    }

    /**
     * A null sign-in result is what the cancelled-login test relies on, so no profile from one
     * test reaches the next.
     */
    @After
    public void forgetAnswers() {
        UMShareAPI.setSignInResult(null);
        Backend.reset();
    }

    static int count(String action) {
        // Counts every call whose path ends with action; two logout calls give 2.
        int n = 0;
        for (Backend.Call call : Backend.requests()) {
            n += call.path.endsWith(action) ? 1 : 0;
        }
        return n;
    }

    static void login(String phone) {
        // Written straight into the session with no backend call; later assertions expect ticket-1
        // in the sent params, and the phone-binding test passes an empty phone.
        UserInfoBean user = new UserInfoBean();
        user.setUserId("u1");
        user.setTicket("ticket-1");
        user.setName("张三");
        user.setPhone(phone);
        user.setHeadimgUrl("http://img.shop.example/img/head.png");
        App.session.saveUserInfo(user);
    }

    static String dialogMessage() throws InterruptedException {
        // Fails after 10 s if no dialog appears, then reads the message view of the latest one.
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null);
        return text(ShadowDialog.getLatestDialog().findViewById(R.id.confirmMessage));
    }

    /** Taps the sure button of the confirm dialog shown last, after checking its message. */
    static void confirm(String message) throws InterruptedException {
        assertEquals(message, dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSure).performClick();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void wechatLoginSendsTheSignInProfileAndStoresTheTicket() throws Exception {
        // Logged out first, so any ticket seen afterwards can only come from the wechatLogin
        // reply.
        App.session.logout();
        signInAs("op1", "un1");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The WeChat button starts the sign-in that UMShareAPI completes with the profile set by
        // signInAs.
        login.findViewById(R.id.imageVieWechat).performClick();
        idleUntil("login closes", login::isFinishing);

        Map<String, String> params = sent("user/wechatLogin");
        // The profile's uid is sent under the name unionid: un1 arrives there.
        assertEquals("op1", params.get("openid"));
        assertEquals("un1", params.get("unionid"));
        assertEquals("ticket-1", App.session.getTicket());
        // Checks that the ticket was also written to preferences.
        assertEquals("ticket-1", restarted().getTicket());
    }

    /** The login the app's next start reads from its store. */
    private static UserSessionCache restarted() {
        // A new cache over the same preferences, so it sees only what was persisted.
        UserSessionCache cache = new UserSessionCache(PreferenceHelper.getInstance());
        cache.restore();
        return cache;
    }

    @Test
    public void cancelledWechatSignInSendsNothingAndStaysOnLogin() throws Exception {
        App.session.logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // No signInAs here, so the sign-in result is the null left by forgetAnswers, and the app
        // reports a cancel.
        login.findViewById(R.id.imageVieWechat).performClick();
        idleUntil("a toast", () -> ShadowToast.getLatestToast() != null);
        assertEquals("登录取消了", ShadowToast.getTextOfLatestToast());
        assertNull(sent("user/wechatLogin"));
        assertFalse(login.isFinishing());
    }

    /** The WeChat profile the next sign-in completes with. */
    private static void signInAs(String openid, String uid) {
        Map<String, String> profile = new HashMap<>();
        // The key is uid, which the app sends on as unionid.
        profile.put("openid", openid);
        profile.put("uid", uid);
        UMShareAPI.setSignInResult(profile);
    }

    private static AppCompatActivity showMyTab() {
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserInfoFragment()).commitNow();
        return host;
    }

    @Test
    public void myTabShowsProfileLevelAndOrderBadgesOnceLoggedIn() throws Exception {
        login("13800000000");
        AppCompatActivity host = showMyTab();
        // Waits until the requests the tab sent are answered; layout then gives the views their
        // final state.
        AppFlow.settle();
        AppFlow.layout(host.getWindow().getDecorView());

        assertEquals("张三", text(host, R.id.userName));
        assertEquals("100/300", text(host, R.id.levelTextView));
        assertEquals("1", text(host, R.id.readyToPayText));
        assertEquals("2", text(host, R.id.readyToSendText));
        assertEquals(View.GONE, host.findViewById(R.id.readyToGetText).getVisibility());
    }

    @Test
    public void croppedAvatarIsUploadedAsBase64() throws Exception {
        login("13800000000");
        AppCompatActivity host = showMyTab();
        // The avatar tap opens a popup window whose choose-from-SD entry starts the gallery for a
        // result.
        host.findViewById(R.id.userImg).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.chooseFromSD).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(host).getNextStartedActivityForResult();

        // The gallery writes the cropped picture where the app asked for it, then answers OK.
        android.net.Uri output = gallery.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Five bytes are written to the path the app passed as EXTRA_OUTPUT, where it reads the
        // cropped picture.
        byte[] picture = {1, 2, 3, 4, 5};
        Files.write(Paths.get(output.getPath()), picture);
        // RESULT_OK with an empty Intent, so the app has to take the picture from that file.
        shadowOf(host).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent());
        idleUntil("上传成功", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // The file param is the data-URL prefix plus the bytes in Base64: {1,2,3,4,5} gives
        // AQIDBAU=.
        assertEquals("data:image/jpg;base64," + new String(Base64.encodeBase64(picture)), sent("user/uploadLogoWeb").get("file"));
    }

    @Test
    public void bindingWechatSendsTheSignInProfileAndShowsBound() throws Exception {
        login("13800000000");
        signInAs("op1", "un1");
        AccountSecurityActivity security = Robolectric.setupActivity(AccountSecurityActivity.class);
        assertEquals("未绑定", text(security, R.id.wechatId));

        security.findViewById(R.id.accountSecurityByWeChat).performClick();
        idleUntil("已绑定", () -> text(security, R.id.wechatId).equals("已绑定"));

        Map<String, String> params = sent("user/bindWechat");
        assertEquals("已绑定", text(security, R.id.wechatId));
        assertEquals("op1", params.get("openid"));
        assertEquals("un1", params.get("unionid"));
        // ticket-1 comes from login(), so the bind request carries the session's ticket.
        assertEquals("ticket-1", params.get("ticket"));
        // A freshly built screen shows 已绑定 too, so the bound state outlives the activity.
        assertEquals("已绑定", text(Robolectric.setupActivity(AccountSecurityActivity.class), R.id.wechatId));
    }

    @Test
    public void loginOpensWhenOnlyPhoneCallsAreAllowed() {
        // The app asks for CALL_PHONE at its start; the device id needs READ_PHONE_STATE, never asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The screen must not close itself when the phone state cannot be read.
        assertFalse(login.isFinishing());
    }

    @Test
    public void bindPhoneSendsTheCodeThenBindsAndStoresThePhone() throws Exception {
        // An empty phone, so the user starts without a bound phone.
        login("");
        BindPhoneActivity bind = Robolectric.setupActivity(BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.editTextForPhone)).setText("13800000000");
        bind.findViewById(R.id.getSms).performClick();
        // Waiting for the countdown text gives the code request time to be sent and answered
        // before its params are read.
        idleUntil("the SMS countdown", () -> text(bind, R.id.getSms).endsWith("秒后重新发送"));
        assertEquals("13800000000", sent("user/sendCheckCode").get("phone"));

        ((EditText) bind.findViewById(R.id.editTextForSms)).setText("1234");
        bind.findViewById(R.id.sure).performClick();
        idleUntil("binding closes", bind::isFinishing);
        assertEquals("1234", sent("user/bindPhone").get("checkCode"));
        // The bound phone is read back from the session after the screen closes.
        assertEquals("13800000000", App.session.getUserInfo().getPhone());
    }

    private static RecManageAddrActivity addressList(String function) throws InterruptedException {
        // function selects the list's mode: the tests use ManageAddress to edit and
        // SelectOrAddAddress to return a pick.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecManageAddrActivity.class)
                .putExtra("function", function).putExtra("IntentView", "AccountCenterActivity");
        RecManageAddrActivity list = Robolectric.buildActivity(RecManageAddrActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recAddrs);
        idleUntil("two addresses and the footer", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // Needed, or findViewHolderForAdapterPosition finds no holder.
        AppFlow.layout(list.getWindow().getDecorView());
        return list;
    }

    private static View row(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.recAddrs)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addressListDeletesARowAndSetsTheDefault() throws Exception {
        login("13800000000");
        RecManageAddrActivity list = addressList("ManageAddress");
        // Deletes the second address, ad2, once the confirm dialog is accepted.
        row(list, 1).findViewById(R.id.imgRubbish).performClick();
        confirm("确定删除这条收货地址？");
        RecyclerView rows = list.findViewById(R.id.recAddrs);
        idleUntil("one address and the footer left", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("ad2", sent("user/delAddress").get("id"));

        // Laid out again, since the rows changed.
        AppFlow.layout(list.getWindow().getDecorView());
        // In manage mode, tapping a row sets it as the default; the request resends that row's
        // saved fields.
        row(list, 0).performClick();
        idleUntil("设置默认地址成功", () -> "设置默认地址成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> params = sent("user/saveUpdateMeAddress");
        assertEquals("ad1", params.get("id"));
        assertEquals("0", params.get("defaultstatus"));
        assertEquals("示例路1号", params.get("street"));
        assertEquals("北京市朝阳区示例路1号", params.get("address")); // the stored address, not the street again
    }

    @Test
    public void pickingAnAddressForCheckoutReturnsIt() throws Exception {
        login("13800000000");
        RecManageAddrActivity list = addressList("SelectOrAddAddress");
        // In select mode a tap finishes the list at once, without looper work, returning code 1001
        // with the picked id and full address.
        row(list, 1).performClick();

        assertTrue(list.isFinishing());
        assertEquals(1001, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals("ad2", picked.getStringExtra("addressId"));
        assertEquals("北京市朝阳区示例路2号", picked.getStringExtra("SELECTADDRESS"));
    }

    @Test
    public void newAddressTakesTheRegionFromThePickerAndIsSaved() throws Exception {
        login("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("Type", "intentAdd");
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        // Lets the picker's region data arrive before the area row is tapped.
        AppFlow.settle(); // the picker's regions
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.addressDetail)).setText("一号路");
        form.findViewById(R.id.linearLayoutArea).performClick();
        // Submitting the picker as it opens takes its current region, 北京城市11区1, whose city id 11
        // is sent later.
        form.findViewById(com.bigkoo.pickerview.R.id.btnSubmit).performClick();
        assertEquals("北京城市11区1", text(form, R.id.detailTextView));
        // A condition true at once still runs one 600 ms looper round, enough for ClickGuard to
        // accept the save tap.
        idleUntil("ClickGuard takes the next tap", () -> true);

        form.findViewById(R.id.save).performClick();
        idleUntil("the form closes", form::isFinishing);
        Map<String, String> params = sent("user/saveUpdateMeAddress");
        assertEquals("北京城市11区1", params.get("region"));
        assertEquals("11", params.get("cityId"));
    }

    @Test
    public void aFormWhoseRegionsFailToLoadPicksFromTheSavedOnesAndARefusedSaveKeepsItOpen() throws Exception {
        login("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("Type", "intentAdd");
        // The first form loads the regions and saves them; it is not used further.
        Robolectric.buildActivity(AddAddressActivity.class, intent).setup();
        AppFlow.settle(); // the regions, saved for later
        // From here the region request gets text that is not JSON, and a save is refused with a
        // message.
        Backend.answer("system/getSysAddress", "not json");
        Backend.answer("user/saveUpdateMeAddress", "{\"success\": false, \"statusCode\": 0, \"msg\": \"地址已满\"}");
        // This second form has to fall back to the regions the first one saved.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        AppFlow.settle();
        form.findViewById(R.id.linearLayoutArea).performClick();
        form.findViewById(com.bigkoo.pickerview.R.id.btnSubmit).performClick();
        assertEquals("北京城市11区1", text(form, R.id.detailTextView));

        ((EditText) form.findViewById(R.id.name)).setText("张三");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.addressDetail)).setText("一号路");
        idleUntil("ClickGuard takes the next tap", () -> true);
        form.findViewById(R.id.save).performClick();
        // The refusal's msg appears as a toast while the form stays open.
        idleUntil("the refusal", () -> "地址已满".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "img.cache");
        // 2048 bytes in the external cache dir, reported as 2.00KB (2048 / 1024).
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("2.00KB", text(settings, R.id.size));

        settings.findViewById(R.id.clearImg).performClick();
        confirm("确定清除缓存");
        // Checked right after the tap, without waiting on the looper: the size reads 0K and the
        // file is gone.
        assertEquals("0K", text(settings, R.id.size));
        assertFalse(cached.exists());
    }

    @Test
    public void logoutAsksFirstThenClearsTheLogin() throws Exception {
        login("13800000000");
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(settings.findViewById(R.id.logout).isEnabled());
        settings.findViewById(R.id.logout).performClick();
        assertEquals("确认退出？", dialogMessage());
        // Cancel must send no logout request and keep the ticket.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmCancel).performClick();
        AppFlow.settle();
        assertNull(sent("user/logout"));
        assertEquals("ticket-1", App.session.getTicket());

        settings.findViewById(R.id.logout).performClick();
        confirm("确认退出？");
        // After confirming, the logout request carries ticket-1, the button turns disabled and the
        // stored ticket is empty as well.
        idleUntil("the ticket cleared", () -> App.session.getTicket().isEmpty());
        assertEquals("ticket-1", sent("user/logout").get("ticket"));
        assertFalse(settings.findViewById(R.id.logout).isEnabled());
        assertEquals("", restarted().getTicket());
    }
}
