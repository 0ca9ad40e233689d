/*
 * Runs the user's profile screen: avatar, name, membership level and growth progress, point and
 * coupon counts, order-count badges, and shortcuts to the account, address, coupon, favourites,
 * help and settings screens. createView inflates the layout, caches the views and wires one shared
 * click handler, onClick. initView builds the order pager and its tab strip, and onResume switches
 * the header between logged-out and logged-in states, sending the count and level requests when a
 * session ticket exists. Every network reply comes back through onResponse, which dispatches on
 * the response class and updates the cached views. An avatar change runs popup → camera or gallery
 * intent → onActivityResult → CropHelper callbacks → resolveUriPath → Base64 upload, with one
 * CropParams object shared across those steps.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.MyOrderAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.EntityOrderStatusResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LevelResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.PostOrderStatusResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SalesPromotionResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemDictionaryResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UserImgResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.UserInfoBean;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountSecurityActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.CollectionActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.CouponsActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GetCouponsActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.IdActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.IntegralMallActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.InvitationCourtesyActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.MyOrderForGetListActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.MyOrderListActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.RecManageAddrActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.SettingActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClassifyMenuItem;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.ImagePickerPopup;
import com.syretro.lingdaoyi.pricesearcher.widget.NumberProgressBar;
import com.umeng.socialize.utils.ContextUtil;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.base.net.ResponseListeners;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

/**
 * 个人资料界面
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener, CropHandler {

    /**
     * Holds a single entry, so the tab navigator and the pager adapter in initView both work with
     * exactly one title.
     */
    private static final String[] defaultTabTitles = new String[]{""};
    /**
     * Fixed-size list backed by the array: Arrays.asList rejects add and remove, so changing the
     * tab count means assigning a new list here. The navigator's getCount and getTitleView and the
     * pager adapter all read it.
     */
    private List<String> tabTitles = Arrays.asList(defaultTabTitles);

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    /**
     * Pages handed to MyOrderAdapter in initView. createView fills it, so createView must run
     * before initView.
     */
    private List<View> pageViews = new ArrayList<>();

    private TextView loginTextView;
    private ImageView userImageView;
    private ImageView levelInfoImageView;
    private ImageView giftImageView;
    private AutoRelativeLayout progressRelativeLayout;
    private RelativeLayout backgroundLayout;
    private TextView userNameTextView;
    private ClassifyMenuItem welfareServiceMenuItem;
    private ClassifyMenuItem couponsMenuItem;
    private TextView welfareServiceNumTextView; //福利服务
    private TextView couponsNumTextView;  //优惠券
    private NumberProgressBar levelProgressBar;
    private ImageView levelIconImageView;
    private ImageView levelNowImageView;   //当前等级
    private ImageView levelToImageView;    //晋级等级
    private TextView levelTextView;

    // 实物发单
    private TextView readyToPayText;
    /**
     * Together with readyToPayText, these badges are filled from PostOrderStatusResponse. Each one
     * shows its count when the count is nonzero and is hidden when it is zero.
     */
    private TextView readyToGetText;
    private TextView readyToSendText;
    private TextView refundText;

    // 卖券接单
    private TextView readyToPayForGetText;
    /**
     * Together with readyToPayForGetText, these badges are filled from EntityOrderStatusResponse
     * under the same rule. readyToUseText takes getToBeSendlNum, communionText takes getAustinNum
     * and finishText takes getCompletedNum.
     */
    private TextView readyToUseText;
    private TextView communionText;
    private TextView finishText;

    /**
     * Crop settings shared by the picker popup, which sets enable and compress and calls
     * refreshUri before each pick, and by getCropParams for CropHelper and by onPhotoCropped,
     * which reads compress. It is created in createView, so it is null until the view exists.
     */
    private CropParams pickerConfig;

    /**
     * A fresh popup replaces this on each avatar tap by a logged-in user; popupClickListener
     * dismisses whichever popup is current.
     */
    private ImagePickerPopup photoPopup;

    /**
     * Single handler for every view registered in createView and for the login text registered in
     * onResume; the view id picks the branch. Each branch acts only when ClickGuard.canClick()
     * returns true. Most branches first check App.session.getTicket() and show the login dialog,
     * not the target screen, when it is empty.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.giveMeFive:
                if (ClickGuard.canClick()) {
                    try {
                        // Builds a store link from the app's package name and adds
                        // FLAG_ACTIVITY_NEW_TASK before launching. If no installed app handles the
                        // URI, startActivity throws ActivityNotFoundException and a toast is shown
                        // instead.
                        Uri uri = Uri.parse("market://details?id=" + ContextUtil.getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        org.base.util.ToastUtils.show(getActivity(), "不能够启动应用市场 !");
                    }
                }
                break;
            case R.id.addressManager:
                if (ClickGuard.canClick()) {
                    String tokenId = App.session.getTicket();
                    // Address management needs a session ticket. The two extras tell
                    // RecManageAddrActivity which function to open and which screen launched it.
                    if (!TextUtils.isEmpty(tokenId)) {
                        intent = new Intent(getActivity(), RecManageAddrActivity.class);
                        intent.putExtra("function", "ManageAddress");
                        intent.putExtra("IntentView", "MainActivity");
                        startActivity(intent);
                    } else {
                        showLoginDialog();
                    }
                }
                break;
            // Account security, login and settings open without any ticket check; only ClickGuard
            // gates them.
            case R.id.accountSecurity:
                if (ClickGuard.canClick())
                    startActivity(new Intent(App.appContext, AccountSecurityActivity.class));
                break;
            case R.id.login:
                if (ClickGuard.canClick())
                    startActivity(new Intent(App.appContext, LoginActivity.class));
                break;
            case R.id.userImg:
                if (ClickGuard.canClick()) {
                    // Unlike the other gated branches, a logged-out tap on the avatar opens
                    // LoginActivity directly without the confirmation dialog.
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        startActivity(new Intent(App.appContext, LoginActivity.class));
                    } else {
                        // A new popup is built on every tap and kept in photoPopup so that
                        // popupClickListener can dismiss it once a choice is made.
                        photoPopup = new ImagePickerPopup(getActivity(), popupClickListener);
                        photoPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
                    }
                }
                break;
            case R.id.levelInfoImageView:
                if (ClickGuard.canClick()) {
                    // Opens the shared web-content screen with a title and an HTML page address as
                    // extras; no login is needed.
                    intent = new Intent(App.appContext, IdActivity.class);
                    intent.putExtra("title", "会员体系说明");
                    intent.putExtra("detailHtmlUrl", "http://img.shop.example/shop/html/article/2017-04-07/919b8a72-3f1a-47b2-a154-19c9ff8761be.html");
                    startActivity(intent);
                }
                break;
            case R.id.giftImageView:
                // The gift image is also the entry to the invitation screen, and that screen needs
                // a session ticket.
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        startActivity(new Intent(App.appContext, InvitationCourtesyActivity.class));
                    }
                }
                break;
            case R.id.welfareServiceRelativeLayout:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        startActivity(new Intent(getActivity(), IntegralMallActivity.class));
                    }
                }
                break;
            case R.id.couponsRelativeLayout:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        startActivity(new Intent(App.appContext, CouponsActivity.class));
                    }
                }
                break;
            case R.id.getCouponsRelativeLayout:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        startActivity(new Intent(App.appContext, GetCouponsActivity.class));
                    }
                }
                break;
            case R.id.collectionRelativeLayout:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        startActivity(new Intent(App.appContext, CollectionActivity.class));
                    }
                }
                break;
            case R.id.helpRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Shows the help number for confirmation first; the call is placed only from
                    // onConfirm, and cancelling does nothing.
                    new ConfirmDialog().show(getContext(), "010-12345678", new ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "010-12345678");
                            intent.setData(data);
                            // ACTION_CALL needs CALL_PHONE, so the intent starts only when that
                            // permission is already granted. Otherwise a toast is shown, and no
                            // permission request is made here.
                            if (ActivityCompat.checkSelfPermission(App.appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtil.showToast(App.appContext, "手机暂不能通话，请开启权限");
                            } else {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case R.id.setting:
                if (ClickGuard.canClick())
                    startActivity(new Intent(App.appContext, SettingActivity.class));
                break;

            // The sell-coupon shortcuts open MyOrderForGetListActivity with sellModel "1", a
            // boolean flag named for the filter, and a status string passed through unchanged. The
            // physical-order shortcuts further down follow the same pattern with
            // MyOrderListActivity and sellModel "0".
            case R.id.readyToPayForGet:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderForGetListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("readyToPay", true);
                        intent.putExtra("sellModel", "1");
                        intent.putExtra("status", "10");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.readyToUseForGet:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderForGetListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("readyToUse", true);
                        intent.putExtra("sellModel", "1");
                        intent.putExtra("status", "20");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.finishForGet:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderForGetListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("finish", true);
                        intent.putExtra("sellModel", "1");
                        intent.putExtra("status", "70");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.communionForGet:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderForGetListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        // This branch sets the same "refund" flag key and status string as the
                        // physical refund branch; only the target activity and sellModel differ.
                        intent.putExtra("refund", true);
                        intent.putExtra("sellModel", "1");
                        intent.putExtra("status", "110");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.allForGet:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderForGetListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("all", true);
                        intent.putExtra("sellModel", "1");
                        intent.putExtra("status", "0");
                        startActivity(intent);
                    }
                }
                break;

            // First of the physical-order shortcuts. Each needs a ticket and sends accessType, its
            // own boolean flag, sellModel "0" and a status string.
            case R.id.readyToPay:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("readyToPay", true);
                        intent.putExtra("sellModel", "0");
                        intent.putExtra("status", "10");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.readyToSend:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("readyToSend", true);
                        intent.putExtra("sellModel", "0");
                        intent.putExtra("status", "20");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.readyToGet:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("readyToGet", true);
                        intent.putExtra("sellModel", "0");
                        intent.putExtra("status", "30");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.refund:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("refund", true);
                        intent.putExtra("sellModel", "0");
                        intent.putExtra("status", "110");
                        startActivity(intent);
                    }
                    break;
                }
                // a rejected click falls through to allOrder
            case R.id.allOrder:
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        intent = new Intent(App.appContext, MyOrderListActivity.class);
                        intent.putExtra("accessType", "NotPayView");
                        intent.putExtra("all", true);
                        intent.putExtra("sellModel", "0");
                        intent.putExtra("status", "0");
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the two choices in the avatar picker popup. It reads pickerConfig and photoPopup, so
     * it works only after createView has built the params and onClick has shown a popup. Both
     * choices set enable to true and compress to false, so the compress check in onPhotoCropped
     * passes and the upload happens there. The request codes passed to startActivityForResult are
     * handled by CropHelper through onActivityResult.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // refreshUri runs on the shared params before either intent is built, and the popup is
            // dismissed before any activity starts.
            pickerConfig.refreshUri();
            photoPopup.dismiss();
            switch (view.getId()) {
                case R.id.takePhotos:
                    pickerConfig.enable = true;
                    pickerConfig.compress = false;
                    // The camera intent is built from the same shared params that getCropParams
                    // later returns to CropHelper.
                    Intent takeIntent = CropHelper.buildCameraIntent(pickerConfig);
                    startActivityForResult(takeIntent, 0X80);
                    break;
                case R.id.chooseFromSD:
                    pickerConfig.enable = true;
                    pickerConfig.compress = false;
                    startActivityForResult(CropHelper.buildGalleryIntent(pickerConfig), 0X7F);
                    break;
            }
        }
    };

    /**
     * Inflates the profile layout, caches the views that onResponse, updateLevelInfo and onResume
     * later update, and registers this fragment as click listener for each shortcut. The
     * CropParams are created first because the popup listener and getCropParams depend on them.
     * The two order pages are inflated separately, and each page's badge views are looked up in
     * that page's own hierarchy.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pickerConfig = new CropParams(App.appContext);
        View view = inflater.inflate(R.layout.fragment_my_order, null);
        magicIndicator = (MagicIndicator) view.findViewById(R.id.myOrderMagicIndicator);
        viewPager = (ViewPager) view.findViewById(R.id.myOrderViewPager);
        loginTextView = (TextView) view.findViewById(R.id.login);
        userImageView = (ImageView) view.findViewById(R.id.userImg);
        giftImageView = (ImageView) view.findViewById(R.id.giftImageView);
        RelativeLayout getCouponsRelativeLayout = (RelativeLayout) view.findViewById(R.id.getCouponsRelativeLayout);
        levelProgressBar = (NumberProgressBar) view.findViewById(R.id.levelProgressBar);
        levelIconImageView = (ImageView) view.findViewById(R.id.levelIcon);
        levelNowImageView = (ImageView) view.findViewById(R.id.levelNowImageView);
        levelToImageView = (ImageView) view.findViewById(R.id.levelToImageView);
        levelTextView = (TextView) view.findViewById(R.id.levelTextView);
        userNameTextView = (TextView) view.findViewById(R.id.userName);
        couponsNumTextView = (TextView) view.findViewById(R.id.couponsNumTextView);
        welfareServiceNumTextView = (TextView) view.findViewById(R.id.welfareServiceNumTextView);
        progressRelativeLayout = (AutoRelativeLayout) view.findViewById(R.id.progressRelativeLayout);
        welfareServiceMenuItem = (ClassifyMenuItem) view.findViewById(R.id.welfareServiceClassifyMenuItem);
        couponsMenuItem = (ClassifyMenuItem) view.findViewById(R.id.couponsClassifyMenuItem);
        levelInfoImageView = (ImageView) view.findViewById(R.id.levelInfoImageView);
        // Each of these shortcut rows routes to onClick, where its id selects the branch.
        view.findViewById(R.id.collectionRelativeLayout).setOnClickListener(this);
        view.findViewById(R.id.couponsRelativeLayout).setOnClickListener(this);
        view.findViewById(R.id.helpRelativeLayout).setOnClickListener(this);
        view.findViewById(R.id.welfareServiceRelativeLayout).setOnClickListener(this);
        view.findViewById(R.id.setting).setOnClickListener(this);
        getCouponsRelativeLayout.setOnClickListener(this);
        levelInfoImageView.setOnClickListener(this);
        backgroundLayout = (RelativeLayout) view.findViewById(R.id.background);

        // Inflater for the order pages. They are inflated with no parent and are later hosted
        // through the pager adapter.
        LayoutInflater layoutInflater = LayoutInflater.from(App.appContext);

        /*个人资料*/
        view.findViewById(R.id.addressManager).setOnClickListener(this);
        view.findViewById(R.id.accountSecurity).setOnClickListener(this);
        view.findViewById(R.id.giveMeFive).setOnClickListener(this);
        userImageView.setOnClickListener(this);

        /*我的实物订单*/
        View myOrderSendView = layoutInflater.inflate(R.layout.layout_my_order_send, null);
        // giftImageView belongs to the header, not to the order page; only its listener is
        // registered here.
        giftImageView.setOnClickListener(this);
        myOrderSendView.findViewById(R.id.readyToPay).setOnClickListener(this);
        myOrderSendView.findViewById(R.id.readyToGet).setOnClickListener(this);
        myOrderSendView.findViewById(R.id.refund).setOnClickListener(this);
        myOrderSendView.findViewById(R.id.readyToSend).setOnClickListener(this);
        myOrderSendView.findViewById(R.id.allOrder).setOnClickListener(this);
        readyToPayText = (TextView) myOrderSendView.findViewById(R.id.readyToPayText);
        readyToGetText = (TextView) myOrderSendView.findViewById(R.id.readyToGetText);
        readyToSendText = (TextView) myOrderSendView.findViewById(R.id.readyToSendText);
        refundText = (TextView) myOrderSendView.findViewById(R.id.refundText);

        /*卖券接单*/
        View myOrderGetView = layoutInflater.inflate(R.layout.layout_my_order_get, null);
        // Sell-coupon page: its readyToPayText id is found in this page's own hierarchy, so it is
        // a different view from the physical page's readyToPayText.
        myOrderGetView.findViewById(R.id.readyToPayForGet).setOnClickListener(this);
        myOrderGetView.findViewById(R.id.readyToUseForGet).setOnClickListener(this);
        myOrderGetView.findViewById(R.id.communionForGet).setOnClickListener(this);
        myOrderGetView.findViewById(R.id.finishForGet).setOnClickListener(this);
        myOrderGetView.findViewById(R.id.allForGet).setOnClickListener(this);
        readyToPayForGetText = (TextView) myOrderGetView.findViewById(R.id.readyToPayText);
        readyToUseText = (TextView) myOrderGetView.findViewById(R.id.readyToUseText);
        communionText = (TextView) myOrderGetView.findViewById(R.id.communionText);
        finishText = (TextView) myOrderGetView.findViewById(R.id.finishText);

        pageViews.add(myOrderSendView);//我的实物订单

        return view;
    }

    // 登录
    private void showLoginDialog() {
        new ConfirmDialog().show(getContext(), "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(App.appContext, LoginActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds the order pager and its tab strip from pageViews and tabTitles, so it needs
     * createView to have run. onResume calls it every time, which installs a new adapter and
     * navigator and resets the pager to the first page on each resume.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void initView() {
        int index = 0;  //标签的起始位置
        // 设置适配器
        MyOrderAdapter adapter = new MyOrderAdapter(pageViews, tabTitles);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(index);

        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(App.appContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Also guarded against a null list, which gives zero tabs.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#F92753"));
                indicator.setMode(2);
                indicator.setLineWidth(((int) getResources().getDimension(R.dimen.x220)));
                indicator.setLineHeight((int) getResources().getDimension(R.dimen.y4));
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                // The position is copied into a final local so the anonymous listener can read it.
                final int finalSkipPos = index;
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F92753"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (viewPager.getCurrentItem() == finalSkipPos) {
                            if (TextUtils.isEmpty(App.session.getTicket())) {
                                showLoginDialog();   // 登录
                            } else {
                                Intent intent = new Intent(App.appContext, MyOrderListActivity.class);
                                intent.putExtra("readyToGet", false);
                                intent.putExtra("readyToPay", false);
                                intent.putExtra("refund", false);
                                intent.putExtra("all", true);
                                // Position 0 sends sellModel "0" and any other position sends "1".
                                // For example, a tap on the current tab at position 1 opens
                                // MyOrderListActivity with sellModel "1".
                                if (finalSkipPos == 0) {
                                    intent.putExtra("sellModel", "0");
                                } else {
                                    intent.putExtra("sellModel", "1");
                                }
                                startActivity(intent);
                            }
                        } else {
                            viewPager.setCurrentItem(finalSkipPos);
                            // Switching to position 1 also refreshes the sell-coupon counts
                            // through onEntityTabSelected.
                            if (finalSkipPos == 1) {
                                onEntityTabSelected();
                            }

                        }
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers are drawn only between titles, using the order_splitter drawable and padding
        // derived from the x15 dimension through dip2px.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(App.appContext,
                (int) getResources().getDimension(R.dimen.x15)));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.order_splitter));
        // Binding keeps the indicator's selected title in step with the pager's scrolling and page
        // changes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void onEntityTabSelected() {
        // The reply lands in the EntityOrderStatusResponse branch of onResponse, which updates the
        // sell-coupon badges.
        requestEntityOrderStatus(UserInfoFragment.this);
    }

    @Override
    protected void initData() {
        requestSalesPromotion("6");
    }

    /**
     * Receives every reply sent to this fragment and dispatches on the response class through
     * independent if blocks, not on requestCode. The two order-count requests share request code
     * 53, so the class is what tells them apart. In each block a status code of 200 or more shows
     * the unstable-network toast and skips the update; in the two order-count blocks a code of 100
     * logs the session out instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int requestCode, org.base.net.response.BaseResponse response) {

        if (response instanceof LoginResponse) {
            if (((LoginResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((LoginResponse) response).isSuccess() && !App.session.getUserInfo().getHeadimgUrl().isEmpty()) {
                // After a successful login reply whose session avatar URL is non-empty, the avatar
                // is reloaded from that URL; the placeholder shows while loading and on error.
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(App.session.getUserInfo().getHeadimgUrl(),
                        ImageLoader.getImageListener(userImageView, R.mipmap.default_img, R.mipmap.default_img));
            }
        }

        // Physical-order counts, as requested with sellModel "0" by requestPostOrderStatus.
        if (response instanceof PostOrderStatusResponse) {
            if (((PostOrderStatusResponse) response).getStatusCode() == 100) {
                App.session.logout();
            } else if (((PostOrderStatusResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((PostOrderStatusResponse) response).isSuccess()) {
                //实物订单
                if (((PostOrderStatusResponse) response).getData().getToBePaidNum() != 0) {
                    // A count appears as text only when nonzero, and zero hides the badge. For
                    // example, toBePaidNum 3 shows "3" on readyToPayText, while 0 hides it.
                    // getToBeTravelNum feeds readyToGetText, getToBeSendlNum feeds readyToSendText
                    // and getAustinNum feeds refundText.
                    readyToPayText.setText(((PostOrderStatusResponse) response).getData().getToBePaidNum() + "");
                    readyToPayText.setVisibility(View.VISIBLE);
                } else {
                    readyToPayText.setVisibility(View.GONE);
                }
                if (((PostOrderStatusResponse) response).getData().getToBeTravelNum() != 0) {
                    readyToGetText.setText(((PostOrderStatusResponse) response).getData().getToBeTravelNum() + "");
                    readyToGetText.setVisibility(View.VISIBLE);
                } else {
                    readyToGetText.setVisibility(View.GONE);
                }
                if (((PostOrderStatusResponse) response).getData().getToBeSendlNum() != 0) {
                    readyToSendText.setText(((PostOrderStatusResponse) response).getData().getToBeSendlNum() + "");
                    readyToSendText.setVisibility(View.VISIBLE);
                } else {
                    readyToSendText.setVisibility(View.GONE);
                }
                if (((PostOrderStatusResponse) response).getData().getAustinNum() != 0) {
                    refundText.setText(((PostOrderStatusResponse) response).getData().getAustinNum() + "");
                    refundText.setVisibility(View.VISIBLE);
                } else {
                    refundText.setVisibility(View.GONE);
                }
            }
        }
        //卖券接单
        if (response instanceof EntityOrderStatusResponse) {
            // Sell-coupon counts, as requested with sellModel "1"; they follow the same
            // status-code handling as the physical counts above.
            if (((EntityOrderStatusResponse) response).getStatusCode() == 100) {
                App.session.logout();
            } else if (((EntityOrderStatusResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((EntityOrderStatusResponse) response).isSuccess()) {
                //卖券接单
                if (((EntityOrderStatusResponse) response).getData().getToBePaidNum() != 0) {
                    readyToPayForGetText.setText(((EntityOrderStatusResponse) response).getData().getToBePaidNum() + "");
                    readyToPayForGetText.setVisibility(View.VISIBLE);
                } else {
                    readyToPayForGetText.setVisibility(View.GONE);
                }
                if (((EntityOrderStatusResponse) response).getData().getToBeSendlNum() != 0) {
                    readyToUseText.setText(((EntityOrderStatusResponse) response).getData().getToBeSendlNum() + "");
                    readyToUseText.setVisibility(View.VISIBLE);
                } else {
                    readyToUseText.setVisibility(View.GONE);
                }
                if (((EntityOrderStatusResponse) response).getData().getAustinNum() != 0) {
                    communionText.setText(((EntityOrderStatusResponse) response).getData().getAustinNum() + "");
                    communionText.setVisibility(View.VISIBLE);
                } else {
                    communionText.setVisibility(View.GONE);
                }
                if (((EntityOrderStatusResponse) response).getData().getCompletedNum() != 0) {
                    finishText.setText(((EntityOrderStatusResponse) response).getData().getCompletedNum() + "");
                    finishText.setVisibility(View.VISIBLE);
                } else {
                    finishText.setVisibility(View.GONE);
                }
            }
        }

        // 获取背景图片和ImageView
        if (response instanceof SalesPromotionResponse) {
            // Both tag replies arrive as SalesPromotionResponse; the tagId inside the data decides
            // which image is updated.
            if (((SalesPromotionResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((SalesPromotionResponse) response).isSuccess()) {
                // tagId 6 carries the image shown on giftImageView. Loading it triggers the tag
                // "3" request, and that reply takes the next branch.
                if (((SalesPromotionResponse) response).isSuccess() && ((SalesPromotionResponse) response).getData().getSysColumns().getTagId() == 6) {
                    ResponseListeners.getInstance(App.appContext).getImageLoader()
                            .get(((SalesPromotionResponse) response).getData().getSysColumns().getImageUrl()
                                    , ImageLoader.getImageListener(giftImageView, R.mipmap.default_img, R.mipmap.default_img));
                    requestSalesPromotion("3");
                }
                if (((SalesPromotionResponse) response).isSuccess() && ((SalesPromotionResponse) response).getData().getSysColumns().getTagId() == 3) {
                    // tagId 3 carries the header background. The image is loaded into a detached
                    // ImageView through Volley's default listener, and the wrapper copies that
                    // view's drawable to backgroundLayout after each callback. The placeholder
                    // therefore appears first and is replaced on success, while on error the same
                    // placeholder resource is used.
                    final ImageView imageView = new ImageView(App.appContext);
                    final ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView, R.mipmap.drawlayout_bg, R.mipmap.drawlayout_bg);
                    ResponseListeners.getInstance(App.appContext).getImageLoader()
                            .get(((SalesPromotionResponse) response).getData().getSysColumns().getImageUrl()
                                    , new ImageLoader.ImageListener() {
                                        @Override
                                        public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                                            imageListener.onResponse(container, isImmediate);
                                            backgroundLayout.setBackground(imageView.getDrawable());
                                        }

                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            imageListener.onErrorResponse(error);
                                            backgroundLayout.setBackground(imageView.getDrawable());
                                        }
                                    });
                    // The header background gets full width and the y505 dimension as its height.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, (int) App.appContext.getResources().getDimension(R.dimen.y505));
                    backgroundLayout.setLayoutParams(params);
                }

            }
        }

        // 会员等级
        if (response instanceof LevelResponse) {
            if (((LevelResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((LevelResponse) response).isSuccess() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                updateLevelInfo((LevelResponse) response);
            }
        }

        if (response instanceof UserImgResponse) {
            if (((UserImgResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((UserImgResponse) response).isSuccess()) {
                // The new avatar URL is displayed and also written back into the session's user
                // info, so later onResume loads use it. The server's message is then shown as a
                // toast.
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(((UserImgResponse) response).getData().getHeadimgUrl()
                        , ImageLoader.getImageListener(userImageView, R.mipmap.default_img, R.mipmap.default_img));
                UserInfoBean userInfoBean = App.session.getUserInfo();
                userInfoBean.setHeadimgUrl(((UserImgResponse) response).getData().getHeadimgUrl());
                App.session.saveUserInfo(userInfoBean);
                org.base.util.ToastUtils.show(App.appContext, ((UserImgResponse) response).getMsg());
            }
        }

        if (response instanceof SystemDictionaryResponse) {
            if (((SystemDictionaryResponse) response).getStatusCode() >= 200) {
                org.base.util.ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((SystemDictionaryResponse) response).isSuccess()) {
                ImageView imageView = new ImageView(App.appContext);
                // Only the first entry of the dictionary list is used; an empty list makes get(0)
                // throw IndexOutOfBoundsException.
                ResponseListeners.getInstance(App.appContext).getImageLoader()
                        .get(((SystemDictionaryResponse.DataEntity.SystemDicListEntity) ((SystemDictionaryResponse) response).getData().getSystemDicList().get(0)).getSystemImageUrl()
                                , ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.y505));
                backgroundLayout.setBackground(imageView.getDrawable());
                backgroundLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Fills points, coupon count, growth progress and level images from the customer info. The
     * bar's maximum is current growth plus the growth still needed. For example, growth "120" with
     * need "80" gives max 200, text "120/200" and progress 120. Both growth fields must be decimal
     * integer strings, because Integer.parseInt throws NumberFormatException otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void updateLevelInfo(LevelResponse levelResponse) {
        welfareServiceNumTextView.setText(levelResponse.getData().getCustomerInfo().getPoint() + "");
        couponsNumTextView.setText(levelResponse.getData().getCustomerInfo().getCouponNum() + "");
        levelProgressBar.setMax(Integer.parseInt(levelResponse.getData().getCustomerInfo().getGrowthValue()) + Integer.parseInt(levelResponse.getData().getCustomerInfo().getNeedGrowthValue()));
        levelTextView.setText(levelResponse.getData().getCustomerInfo().getGrowthValue() + "/" + levelProgressBar.getMax());
        levelProgressBar.setProgress(Integer.parseInt(levelResponse.getData().getCustomerInfo().getGrowthValue()));

        // Levels "2" to "5" each set the level badge and the current-level image. Levels "2" to
        // "4" also set the next-level image, while "5" hides it. Any other level value leaves all
        // three images unchanged.
        if (TextUtils.equals(levelResponse.getData().getCustomerInfo().getLevel(), "2")) {
            levelIconImageView.setImageResource(R.mipmap.level_2);
            levelNowImageView.setImageResource(R.mipmap.v2);
            levelToImageView.setImageResource(R.mipmap.v3);
        } else if (TextUtils.equals(levelResponse.getData().getCustomerInfo().getLevel(), "3")) {
            levelIconImageView.setImageResource(R.mipmap.level_3);
            levelNowImageView.setImageResource(R.mipmap.v3);
            levelToImageView.setImageResource(R.mipmap.v4);
        } else if (TextUtils.equals(levelResponse.getData().getCustomerInfo().getLevel(), "4")) {
            levelIconImageView.setImageResource(R.mipmap.level_4);
            levelNowImageView.setImageResource(R.mipmap.v4);
            levelToImageView.setImageResource(R.mipmap.v5);
        } else if (TextUtils.equals(levelResponse.getData().getCustomerInfo().getLevel(), "5")) {
            levelIconImageView.setImageResource(R.mipmap.level_5);
            levelNowImageView.setImageResource(R.mipmap.v5);
            levelToImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Every request failure, whatever its request code, gets the same generic toast; no view is
     * reset.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {
        org.base.util.ToastUtils.show(App.appContext, "网络开小差啦");
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // only upload here when the picture was not taken for cropping
        if (!pickerConfig.compress) {
            resolveUriPath(App.appContext, uri);
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        // Uploads whenever CropHelper reports a compressed image, without checking pickerConfig.
        resolveUriPath(App.appContext, uri);
    }

    /**
     * A cancelled pick leaves the avatar unchanged and shows nothing.
     */
    @Override
    public void onCancel() {

    }

    /**
     * Failures are ignored as well; the message argument is not displayed.
     */
    @Override
    public void onFailed(String message) {

    }

    /**
     * CropHelper starts its follow-up intents through this method, so their results come back to
     * this fragment's onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Gives CropHelper the same params the popup configured, including the compress flag that
     * onPhotoCropped reads.
     */
    @Override
    public CropParams getCropParams() {
        return pickerConfig;
    }

    /**
     * Rebuilds the pager on every resume, then switches the header between the logged-out and
     * logged-in states. The logged-in state loads name and avatar from the session and sends three
     * requests, whose replies update the badges and the level panel in onResponse.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void onResume() {
        super.onResume();
        initView();

        // An empty ticket means logged out. The login text's click listener is attached only in
        // this branch, and the logged-out avatar image replaces any loaded avatar.
        if (TextUtils.isEmpty(App.session.getTicket()) || App.session.getTicket().isEmpty()) {
            loginTextView.setOnClickListener(this);
            loginTextView.setText("登录");
            loginTextView.setVisibility(View.VISIBLE);
            userNameTextView.setVisibility(View.GONE);
            levelIconImageView.setVisibility(View.GONE);
            levelInfoImageView.setVisibility(View.GONE);
            progressRelativeLayout.setVisibility(View.GONE);
            userImageView.setImageResource(R.mipmap.userimg_logout);
        } else {
            levelInfoImageView.setVisibility(View.VISIBLE);
            welfareServiceNumTextView.setVisibility(View.VISIBLE);
            welfareServiceMenuItem.setmImageViewVisible(false);
            couponsNumTextView.setVisibility(View.VISIBLE);
            couponsMenuItem.setmImageViewVisible(false);

            loginTextView.setVisibility(View.GONE);
            userNameTextView.setVisibility(View.VISIBLE);
            levelIconImageView.setVisibility(View.VISIBLE);
            progressRelativeLayout.setVisibility(View.VISIBLE);
            userNameTextView.setText(App.session.getUserInfo().getName());
            // The avatar comes from the session's stored URL, which the upload reply in onResponse
            // overwrites.
            ResponseListeners.getInstance(App.appContext).getImageLoader()
                    .get(App.session.getUserInfo().getHeadimgUrl()
                            , ImageLoader.getImageListener(userImageView, R.mipmap.default_img, R.mipmap.default_img));

            // These three requests run on every logged-in resume, so counts and level refresh each
            // time the screen comes back.
            requestPostOrderStatus(UserInfoFragment.this);     // 实物发单
            requestEntityOrderStatus(UserInfoFragment.this);
            ApiRequests.loadDiscountLevel(UserInfoFragment.this);
        }
    }

    /**
     * Turns the picked image's Uri into a file path and uploads it. A Uri with no scheme or with
     * the file scheme gives its path directly. A content Uri is queried for the MediaStore DATA
     * column of the first row. For any other scheme, a null cursor, no rows or a missing column,
     * imagePath stays null and is still passed to uploadImageFile.
     */
    public void resolveUriPath(Context ctx, Uri uri) {
        String imagePath = null;
        String uriScheme = uri.getScheme();
        if (uriScheme == null) {
            imagePath = uri.getPath();
        } else {
            if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
                imagePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
                Cursor cursor = ctx.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex > -1) {
                            imagePath = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row was read.
                    cursor.close();
                }
            }
        }
        uploadImageFile(imagePath);
    }

    /**
     * Reads the whole file into memory, Base64-encodes it with commons-codec and posts it as the
     * avatar. The buffer is sized from available() and filled by a single read call. On
     * IOException, such as a missing file, the stack trace is printed and nothing is uploaded.
     */
    private void uploadImageFile(String path) {
        byte[] data = null;
        try {
            InputStream in = new FileInputStream(path);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        String imgBase64 = new String(org.apache.commons.codec.binary.Base64.encodeBase64(data)); // base64
        // 上传头像
        postUserAvatar(imgBase64);
    }

    /**
     * Sends the avatar as a data URI string together with the client type and the session ticket.
     * Request code 51 and this fragment as listener route the UserImgResponse to onResponse, which
     * shows the new avatar and stores its URL in the session.
     */
    private Request postUserAvatar(String base64) {
        org.base.net.RequestParams requestParams = new org.base.net.RequestParams();
        requestParams.put("clientType", "3");
        requestParams.put("ticket", App.session.getTicket());
        requestParams.put("file", "data:image/jpg;base64," + base64);
        String url = "https://api.shop.example/shopInterface/m/api/user/uploadLogoWeb";
        return App.requestManager.request(url, requestParams, UserImgResponse.class,
                51, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to CropHelper with this fragment as handler; CropHelper reports back
        // through this fragment's CropHandler methods.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    // 实物发单
    public static Request requestPostOrderStatus(ResponseListeners.ResponseListener listener) {
        // Static, with the listener supplied by the caller. sellModel "0" selects the
        // physical-order counts, parsed as PostOrderStatusResponse, and request code 53 is shared
        // with requestEntityOrderStatus.
        org.base.net.RequestParams params = new org.base.net.RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("sellModel", "0");
        String url = "https://api.shop.example/shopInterface/m/api/order/getOrderNumByStatus";
        return App.requestManager.request(url, params, PostOrderStatusResponse.class, 53, listener);
    }

    // 卖券接单
    public static Request requestEntityOrderStatus(ResponseListeners.ResponseListener listener) {
        // Same endpoint as requestPostOrderStatus but with sellModel "1" and parsed as
        // EntityOrderStatusResponse. Because the request code is shared, only the response class
        // separates the two replies.
        org.base.net.RequestParams params = new org.base.net.RequestParams();
        params.put("clientType", "3").put("ticket", App.session.getTicket()).put("sellModel", "1");
        String url = "https://api.shop.example/shopInterface/m/api/order/getOrderNumByStatus";
        return App.requestManager.request(url, params, EntityOrderStatusResponse.class, 53, listener);
    }

    // 获取右侧会员图片和背景图片
    private Request requestSalesPromotion(String tag) {
        // Sends only the tag, with no ticket, so it works while logged out. Replies go to this
        // fragment under request code 38 and are handled in the SalesPromotionResponse branch,
        // which sends the follow-up tag "3" request.
        org.base.net.RequestParams params = new org.base.net.RequestParams();
        params.put("tag", tag);
        String url = "https://api.shop.example/shopInterface/m/api/system/sysColumns";
        return App.requestManager.request(url, params, SalesPromotionResponse.class, 38, this);
    }

    @Override
    public void onDestroy() {
        // The crop cache directory is cleared before the fragment's own teardown runs.
        CropHelper.clearCacheDir();
        super.onDestroy();
    }
}
