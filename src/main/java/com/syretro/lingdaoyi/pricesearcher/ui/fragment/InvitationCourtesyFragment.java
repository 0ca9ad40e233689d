/*
 * Builds an invitation-reward screen with a banner image, an invitation list, share buttons and a
 * ranking chart. It loads these through a chain of network requests whose results all arrive in
 * the single onResponse callback, which picks a branch by the response's class rather than by
 * request code. initData asks for the banner column, the banner reply stores imageUrl and requests
 * the invitation list, and the first list reply builds the adapter with its header and footer.
 * Building the footer requests the ranking, whose rows are appended to chartsLayout. Share buttons
 * store selectedShareId before asking for a share signature, and the signature reply uses that id
 * to pick WeChat, Moments or an on-screen QR code.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.InvitationAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.InvitationCourtesyListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.InvitationQRCodeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.RankListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SalesPromotionResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemDictionaryResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.IdActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ViewDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Hashtable;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

/**
 * Acts as the response listener for every request it issues, so each reply is routed back into
 * onResponse.
 */
public class InvitationCourtesyFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    private RecyclerView recyclerView;
    private InvitationAdapter adapter;
    /**
     * Stays true until the first successful invitation list reply, so the adapter, header and
     * footer are built once even if more list replies arrive.
     */
    private boolean first = true;
    private PopupWindow popupWindow = null;
    private int position = -1;
    /**
     * Banner image URL from the sysColumns reply; it is set before the list request is sent, so
     * addTopBanner sees it filled in.
     */
    private String imageUrl;
    private int offset = 0;
    /**
     * View id of the last share button tapped; the share-signature reply reads it to decide how to
     * share, so it must be set before getAppShareSign is called.
     */
    private int selectedShareId;
    /**
     * Set by addInviteItems to the ranking container in the footer view; the ranking reply adds
     * rows here, and that request is sent only after the assignment.
     */
    private AutoLinearLayout chartsLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the base class stores it in rootView for initView to search.
        rootView = inflater.inflate(R.layout.fragment_invitation_courtesy, null);

        return rootView;
    }

    @Override
    protected void initView() {

        recyclerView = (RecyclerView) rootView.findViewById(R.id.invitListRecyclerView);

        rootView.findViewById(R.id.Back).setOnClickListener(this);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager1);



    }

    @Override
    protected void initData() {
        // Starts the load chain; every later request on this screen follows from this reply or
        // from a user tap.
        getSysColumns2("4");
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onResponse(int requestCode, final BaseResponse response) {

        //邀请有礼图片
        if (response instanceof SalesPromotionResponse) {
            // A status code of 200 or above takes the toast branch, and isSuccess is checked only
            // below that; the same pattern repeats for each response type.
            if (((SalesPromotionResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((SalesPromotionResponse) response).isSuccess()) {
                imageUrl = ((SalesPromotionResponse) response).getData().getSysColumns().getImageUrl();
                // The list request is sent only after imageUrl is stored, which keeps the banner
                // from loading a null URL.
                getInvitationList2(this);
            }
        }

        //邀请有礼二维码
        if (response instanceof InvitationQRCodeResponse) {
            if (((InvitationQRCodeResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((InvitationQRCodeResponse) response).isSuccess()) {
                InvitationQRCodeResponse response1 = (InvitationQRCodeResponse) response;
                String getImageUrl = response1.getData().getAppShare().getImageUrl();
                String title = response1.getData().getAppShare().getTitle();
                String brief = response1.getData().getAppShare().getBrief();
                String url = response1.getData().getAppShare().getUrl();

                // A fresh popup is created on every signature reply; the share callbacks below
                // dismiss this instance.
                popupWindow = new PopupWindow();
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

                // Thumbnail, title, description and target URL all come from the signature reply,
                // so each share uses the server's current link.
                UMImage thumb = new UMImage(activity, getImageUrl);
                UMWeb web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(brief);//描述

                // Branches on the button recorded by the click handler; an unknown id falls
                // through and nothing is shared.
                switch (selectedShareId) {
                    case R.id.circleInvit:
                        // Shares the web card to WeChat Moments, and shareListener receives the
                        // outcome.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        popupWindow.dismiss();
                        break;
                    case R.id.wechatInvit:
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                .withMedia(web)
                                .setCallback(shareListener)//回调监听器
                                .share();
                        popupWindow.dismiss();
                        break;
                    case R.id.faceInvit:
                        // Instead of sharing, renders the share URL as a 400 by 400 QR code in a
                        // dialog; if createQrCode returns null, the image view gets no bitmap.
                        View contentView1 = LayoutInflater.from(activity).inflate(R.layout.qrcode, null);
                        ImageView img = (ImageView) contentView1.findViewById(R.id.qrImg);
                        img.setImageBitmap(createQrCode(url, 400, 400));
                        ViewDialog dialog = new ViewDialog(contentView1, getActivity());
                        dialog.show();
                        break;
                }
            }
        }

        //邀请有礼列表
        if (response instanceof InvitationCourtesyListResponse) {
            if (((InvitationCourtesyListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((InvitationCourtesyListResponse) response).isSuccess()) {
                InvitationCourtesyListResponse response1 = (InvitationCourtesyListResponse) response;
                // Only the first successful list reply builds the screen; later replies are
                // ignored in this branch.
                if (first) {
                    adapter = new InvitationAdapter(getActivity(), response1);
                    // With no data, load state 4 is set on the adapter; the list shows an empty
                    // state while header and footer are still added below.
                    if (response1.getData() == null) {
                        adapter.setLoadState(4);
                    }

                    // The adapter is attached before the header and footer are set on it.
                    recyclerView.setAdapter(adapter);
                    first = false;
                    // Falls back to an empty string when data is null, so both count labels are
                    // blank rather than failing.
                    String couponPerson = response1.getData() == null ? "" : String.valueOf(response1.getData().getCouponPerson());
                    // Banner first, then footer; the footer step also starts the ranking request.
                    addTopBanner();
                    addInviteItems(couponPerson);
                }
            }
        }

        //邀请排行榜
        if (response instanceof RankListResponse) {
            if (((RankListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((RankListResponse) response).isSuccess() && ((RankListResponse) response).getData().getInvitationList().size() > 0) {
                for (int i = 0; i < ((RankListResponse) response).getData().getInvitationList().size(); i++) {
                    // Each entry gets its own inflated row, added to chartsLayout at the end of
                    // the loop, so rows appear in list order.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rank, null);
                    TextView rankNameTextView = (TextView) view.findViewById(R.id.rankName);
                    AutoRelativeLayout rankRelativeLayout = (AutoRelativeLayout) view.findViewById(R.id.rankRelativeLayout);
                    TextView rankPhoneTextView = (TextView) view.findViewById(R.id.rankPhoneTextView);
                    TextView rankNumTextView = (TextView) view.findViewById(R.id.rankNum);
                    TextView rankNumberTextView = (TextView) view.findViewById(R.id.rankNumberTextView);
                    TextView rankOrderNumTextView = (TextView) view.findViewById(R.id.rankOrderNum);
                    ImageView rankIconImageView = (ImageView) view.findViewById(R.id.rankIcon);
                    ImageView rankIconImage = (ImageView) view.findViewById(R.id.rankIconImageView);
                    rankNameTextView.setText(((RankListResponse) response).getData().getInvitationList().get(i).getName());
                    rankNumTextView.setText(((RankListResponse) response).getData().getInvitationList().get(i).getFansNum() + "");
                    rankOrderNumTextView.setText(((RankListResponse) response).getData().getInvitationList().get(i).getOrderFansNum() + "");
                    rankPhoneTextView.setText(((RankListResponse) response).getData().getInvitationList().get(i).getPhone());
                    // The order-fans label is chosen by the fans count: at 1000 or more it reads
                    // 999+, otherwise it repeats the order-fans number set just above.
                    if(((RankListResponse) response).getData().getInvitationList().get(i).getFansNum()>=1000){
                        rankOrderNumTextView.setText("999+");
                    }else {
                        rankOrderNumTextView.setText(((RankListResponse) response).getData().getInvitationList().get(i).getOrderFansNum() + "");
                    }

                    // Avatars load asynchronously through the shared Volley image loader, with
                    // default_img shown while loading and on error.
                    ImageLoader imageLoader = ResponseListeners.getInstance(getActivity()).getImageLoader();
                    imageLoader.get(((RankListResponse) response).getData().getInvitationList().get(i).getImageUrl(), ImageLoader.getImageListener(rankIconImageView, R.mipmap.default_img, R.mipmap.default_img));

                    // Only ranks 2 and 3 get a medal image here; other ranks keep whatever the row
                    // layout supplies.
                    if (((RankListResponse) response).getData().getInvitationList().get(i).getRanking() == 2) {
                        rankIconImage.setImageResource(R.mipmap.rang_icon_2);
                    } else if (((RankListResponse) response).getData().getInvitationList().get(i).getRanking() == 3) {
                        rankIconImage.setImageResource(R.mipmap.rang_icon_3);
                    }

                    //判断是否是自己，是自己就要改变布局
                    if (((RankListResponse) response).getData().getInvitationList().get(i).isMine()) {
                        // The user's own row gets a highlighted background and a fixed 201-pixel
                        // height at full width.
                        rankRelativeLayout.setBackgroundResource(R.mipmap.rank_bg);
                        rankRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 201));
                        //隐藏名次图标，显示名次数字
                        rankIconImage.setVisibility(View.GONE);
                        rankNumberTextView.setVisibility(View.VISIBLE);

                        // Caps the shown rank: a ranking of 1500 prints 999+, and 42 prints 42.
                        if(((RankListResponse) response).getData().getInvitationList().get(i).getRanking() >= 1000){
                            rankNumberTextView.setText("999+");
                        }else {
                            rankNumberTextView.setText(((RankListResponse) response).getData().getInvitationList().get(i).getRanking() + "");
                        }

                    }

                    // Rows accumulate; a second ranking reply would append another full set.
                    chartsLayout.addView(view);

                }
            }
        }

    }


    @Override
    public void onError(int requestCode, VolleyError error) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands activity results to the share SDK so it can finish share flows it launched.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared callback for both WeChat share paths; every outcome except onStart dismisses the
     * popup created in the signature branch.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /** @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            popupWindow.dismiss();


        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The SDK may pass a null throwable, so the message is logged only when one is
            // present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            ToastUtil.showToast(getContext(), "啊哦，分享失败了");
            popupWindow.dismiss();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(getContext(), "啊哦，分享取消了");
            popupWindow.dismiss();
        }
    };


    /**
     * Builds the list header from the stored banner URL and registers it on the adapter, which
     * must already exist.
     */
    private void addTopBanner() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_invitation_courtesy_top, null);
        ImageView invitationCourTopImg = (ImageView) view.findViewById(R.id.invitationCourTopImg);

        ImageLoader imageLoader = ResponseListeners.getInstance(getActivity()).getImageLoader();
        imageLoader.get(imageUrl, ImageLoader.getImageListener(invitationCourTopImg, R.mipmap.default_img, R.mipmap.default_img));

        adapter.setHeaderView(view);

    }


    /**
     * Builds the list footer with reward counts, the three share buttons, the rules link and the
     * ranking container, then registers it as the adapter's footer.
     */
    private void addInviteItems(String couponPerson) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_invitation_courtesy_other, null);
        TextView invitResult = (TextView) view.findViewById(R.id.invitResult);
        TextView invitGetResult = (TextView) view.findViewById(R.id.invitGetResult);
        AutoRelativeLayout circleInvit = (AutoRelativeLayout) view.findViewById(R.id.circleInvit);
        AutoRelativeLayout wechatInvit = (AutoRelativeLayout) view.findViewById(R.id.wechatInvit);
        AutoRelativeLayout faceInvit = (AutoRelativeLayout) view.findViewById(R.id.faceInvit);
        AutoRelativeLayout invitOtherTitleItem = (AutoRelativeLayout) view.findViewById(R.id.invitOtherTitleItem);
        chartsLayout = (AutoLinearLayout) view.findViewById(R.id.theChartsForInviteLinearLayout);

        // The ranking request goes out here because chartsLayout was assigned on the line above,
        // so the reply has a container to fill.
        ApiRequests.loadInvitationRanking(this);


        // Both the invite count and the reward count show the same couponPerson value.
        invitResult.setText(couponPerson);
        invitGetResult.setText(couponPerson);


        // Each share button only records its own id and requests a fresh share signature; the real
        // sharing happens when that reply arrives in onResponse.
        circleInvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShareId = R.id.circleInvit;
                getAppShareSign(InvitationCourtesyFragment.this);
            }
        });

        wechatInvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShareId = R.id.wechatInvit;
                getAppShareSign(InvitationCourtesyFragment.this);
            }
        });

        faceInvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedShareId = R.id.faceInvit;
                getAppShareSign(InvitationCourtesyFragment.this);

            }
        });

        //邀请有礼规则
        invitOtherTitleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reward rules page in IdActivity, passing the page title and HTML
                // address as extras.
                Intent intent5 = new Intent(getContext(), IdActivity.class);
                intent5.putExtra("title", "邀请有礼奖励规则");
                intent5.putExtra("detailHtmlUrl", "http://img.shop.example/shop/html/article/2017-04-07/6b4f586a-bfcd-494c-9385-646c59fae192.html");
                startActivity(intent5);
            }
        });

        // Attached as the footer after all listeners are set.
        adapter.setFooterView(view);

    }


//根据url生成二维码
    private Bitmap createQrCode(String url, int width, int height) {
        // Stays null if encoding throws, so callers get null instead of an exception.
        Bitmap qrCode = null;
        try {
            Hashtable<EncodeHintType, Object> qrParam = new Hashtable<EncodeHintType, Object>();
            // Level H lets the code survive the most damage, which leaves room for a logo drawn
            // over its center.
            qrParam.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // The matrix may differ from the requested size; the bitmap below uses the matrix's
            // own width and height.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height, qrParam);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] mPixels = new int[h * w];


            // Fills pixels row by row, index y * w + x: dark modules get 0x00000000, which shows
            // as black once alpha is dropped by RGB_565, and light modules get opaque white.
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        mPixels[y * w + x] = 0x00000000;
                    } else {
                        mPixels[y * w + x] = 0xffffffff;
                    }

                }
            }
            // Offset 0 and stride w match the row-major layout of mPixels.
            qrCode = Bitmap.createBitmap(mPixels, 0, w, w, h, Bitmap.Config.RGB_565);
        } catch (WriterException e1) {
            e1.printStackTrace();
        }
        return qrCode;

    }


    /**
     * 把图片封装成二维码的中间图片
     * @param qrCodeImg 二维码图片
     * @param iconImg 中间二维码图片
     * @return 合成后的图片
     */
    private Bitmap overlayCenter(Bitmap qrCodeImg, Bitmap iconImg) {
        // Draws the QR code at full size, then the icon shrunk around the center so it covers at
        // most a fifth of each side.
        int qrCodeImgWidth = qrCodeImg.getWidth();
        int qrCodeIamgHeight = qrCodeImg.getHeight();

        int iconImgWidth = iconImg.getWidth();
        int iconImgHeight = iconImg.getHeight();


        Bitmap newBitmap = null;

        newBitmap = Bitmap.createBitmap(qrCodeImgWidth, qrCodeIamgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        // Copies the QR code into a new ARGB_8888 bitmap of the same size, so the input bitmap is
        // left as it was.
        canvas.drawBitmap(qrCodeImg, 0, 0, null);

        //保存画布
        canvas.save(Canvas.ALL_SAVE_FLAG);

        float scale = 1f;

        // 判断是否缩放
        while (true) {
            // Halves the icon until it fits within a fifth of each side: with a 400-pixel code and
            // a 200-pixel icon the limit is 80, so 200 and 100 are too big and 50 fits, giving
            // scale 4.
            if (iconImgWidth / scale > qrCodeImgWidth / 5
                    || iconImgHeight / scale > qrCodeIamgHeight / 5) {
                scale = scale * 2;
            } else {
                break;
            }
        }
        float scaleFactor = 1.0f / scale;
        //对图片进行居中缩放
        canvas.scale(scaleFactor, scaleFactor, qrCodeImgWidth / 2, qrCodeIamgHeight / 2);
        // For the example above the icon is placed at (400 - 200) / 2 = 100 and ends up 50 pixels
        // wide at the middle after the 0.25 scale.
        canvas.drawBitmap(iconImg, (qrCodeImgWidth - iconImgWidth) / 2, (qrCodeIamgHeight - iconImgHeight) / 2, null);
        //恢复画布状态
        canvas.restore();
        return newBitmap;
    }

    public Request getSystemDictionary(final ResponseListeners.ResponseListener responseListener) {
        // Sends fixed dictionary id and value; the reply is parsed as SystemDictionaryResponse
        // under request code 13.
        RequestParams params = new RequestParams();
        params.put("dictionaryId", "86");
        params.put("dictionaryValue", "2");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/systemDictionary", params, SystemDictionaryResponse.class, 13, responseListener);
    }

    /**
     * 用于应用的分享签名接口
     */
    public Request getAppShareSign(final ResponseListeners.ResponseListener responseListener) {
        RequestParams params = new RequestParams();

        // Sends the session ticket with client type 3; the reply is parsed as
        // InvitationQRCodeResponse and handled by the share branch of onResponse.
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request(
                "https://api.shop.example/shopInterface/m/api/invitation/appShareSign", params,
                InvitationQRCodeResponse.class,
                43, responseListener);
    }

    //邀请有礼列表
    public Request getInvitationList2(final ResponseListeners.ResponseListener responseListener) {
        RequestParams params = new RequestParams();
        // Sends the same ticket and client type; the reply is parsed as
        // InvitationCourtesyListResponse, and only the first successful one builds the screen.
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/invitation/getInvitationList", params, InvitationCourtesyListResponse.class, 44, responseListener);

    }

    @Override
    public void onClick(View v) {
        // Only the Back view is registered with this listener; the share buttons use their own
        // anonymous listeners.
        switch (v.getId()) {
            case R.id.Back:
                Bundle bundle = getArguments();
                // Finishes the host activity only when the arguments mark the screen as opened
                // from PushJumpCommonActivity, and pops the back stack only when there are no
                // arguments; other argument sets leave the screen in place.
                if (bundle != null) {
                    if (bundle.containsKey("from") && TextUtils.equals(bundle.getString("from"), "PushJumpCommonActivity")) {
                        getActivity().finish();
                    }
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    private Request getSysColumns2(String tag) {
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        // Sends the column tag and parses the reply as SalesPromotionResponse, whose image URL
        // becomes the banner and whose success triggers the list request.
        return App.requestManager.request("https://api.shop.example/shopInterface/m/api/system/sysColumns", params, SalesPromotionResponse.class, 38, this);
    }

}
