/*
 * Shows an invitation-rewards screen as a list with a header image and a footer that holds share
 * buttons and a ranking chart. A system-columns request (code 38) goes out first, and its response
 * stores the header image URL. That response also starts the invitation-list request (code 44)
 * whether it succeeded or reported status 200 or above. The first successful list response creates
 * the adapter and attaches the header and footer. Building the footer sets chartsLayout and starts
 * the ranking request, whose rows are then appended to chartsLayout. Each share button records
 * shareTarget and requests a share sign (code 43), and onResponse reads shareTarget when that
 * reply arrives.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.InvitationAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.InvitationCourtesyListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.InvitationQRCodeResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.RankListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SalesPromotionResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.ViewDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Hashtable;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class InvitationCourtesyActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private RecyclerView recyclerView;
    private GifImageView loadingView;
    private AutoLinearLayout refreshLayout;

    private AutoLinearLayout chartsLayout;

    private InvitationAdapter adapter;

    /**
     * When true, the next successful invitation-list response builds the adapter, header and
     * footer. After that it is false, so later list responses change nothing until the refresh
     * control sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Header banner URL taken from the system-columns response. It stays null when that response
     * reports a status of 200 or above, and addTopView then leaves the placeholder image in place.
     */
    private String imageUrl;



    /**
     * Layout id of the footer button last tapped (circleInvit, wechatInvit or faceInvit).
     * onResponse reads it when the share-sign reply comes back to choose how to share.
     */
    private int shareTarget;
    /**
     * Assigned only in the share-sign success branch, just before a share action is started, so
     * the callbacks below dismiss that instance.
     */
    private PopupWindow shareWindow = null;
    /**
     * Receives the outcome of the WeChat and Moments shares. Failure and cancel each show a toast,
     * and every outcome except start dismisses shareWindow.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            shareWindow.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            ToastUtil.showToast(InvitationCourtesyActivity.this, "啊哦，分享失败了");
            shareWindow.dismiss();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(InvitationCourtesyActivity.this, "啊哦，分享取消了");
            shareWindow.dismiss();

        }
    };

    /**
     * Builds the views before loadData so that refreshLayout, loadingView and recyclerView exist
     * when the first response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_invitation_courtesy);
        PushAgent.getInstance(this).onAppStart();
        // Registers this activity with the app-wide ExitApplication instance.
        ExitApplication.getInstance().addActivity(this);
        initViews();
        loadData();
    }

    /**
     * Only finds views and sets up a vertical LinearLayoutManager. The adapter is attached later,
     * once the invitation list succeeds.
     */
    private void initViews(){
        recyclerView = (RecyclerView) findViewById(R.id.invitListRecyclerView);
        loadingView = (GifImageView)findViewById(R.id.loadView);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        refreshLayout.setOnClickListener(this);
        findViewById(R.id.Back).setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

    }

    /**
     * Starts the request chain with column tag "4". The refresh control resends the same tag.
     */
    private void loadData(){
        requestSysColumns("4");
    }

    /**
     * Dispatches on the runtime type of the response. The four instanceof blocks are independent,
     * and within each block the order of status checks decides the branch taken.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof SalesPromotionResponse) {
            // Status 100 logs out and asks about logging in. Status 200 or above shows a network
            // toast but still requests the invitation list, without a header image. Any other
            // failed status does nothing further.
            if (((SalesPromotionResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((SalesPromotionResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                requestInvitationList(this);
            }else if (((SalesPromotionResponse) response).isSuccess()) {
                imageUrl = ((SalesPromotionResponse) response).getData().getSysColumns().getImageUrl();
                requestInvitationList(this);
            }
        }

        // Reply to requestShareSign. Status 200 or above is checked before isSuccess, and status
        // 100 only after it.
        if (response instanceof InvitationQRCodeResponse) {
            if (((InvitationQRCodeResponse)response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            }else if (((InvitationQRCodeResponse)response).isSuccess()) {
                loadingView.setVisibility(View.GONE);
                String imageUrl = ((InvitationQRCodeResponse)response).getData().getAppShare().getImageUrl();
                String shareTitle = ((InvitationQRCodeResponse)response).getData().getAppShare().getTitle();
                String shareBrief = ((InvitationQRCodeResponse)response).getData().getAppShare().getBrief();
                // The share content comes from the server: a link URL, title, brief and thumbnail
                // image URL.
                String shareUrl = ((InvitationQRCodeResponse)response).getData().getAppShare().getUrl();

                shareWindow = new PopupWindow();
                shareWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                shareWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                UMImage image = new UMImage(this,imageUrl );
                // Wraps the link as a web card with the thumbnail, title and description, and both
                // WeChat targets share it.
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareBrief);//描述
                switch (shareTarget) {
                    case R.id.circleInvit:
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        // Dismissed right after the share starts, and shareListener dismisses it
                        // again when the share ends.
                        shareWindow.dismiss();
                        break;
                    case R.id.wechatInvit:
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(web)
                                .setCallback(shareListener)
                                .share();
                        shareWindow.dismiss();
                        break;
                    case R.id.faceInvit:
                        // A face-to-face invite shares nothing. It encodes the share URL as a 400
                        // by 400 QR bitmap and shows it in a ViewDialog. If encoding fails,
                        // createQrBitmap returns null and the image view is left empty.
                        View v = LayoutInflater.from(this).inflate(R.layout.qrcode,null);
                        final ImageView qrImg = (ImageView) v.findViewById(R.id.qrImg);
                        qrImg.setImageBitmap(createQrBitmap(shareUrl,400,400));
                        new ViewDialog(v, this).show();
                        break;
                    default:
                        break;
                }
            } else if(((InvitationQRCodeResponse)response).getStatusCode() == 100) {
                loadingView.setVisibility(View.GONE);
                App.session.logout();
                ToastUtil.showToast(App.appContext, ((InvitationQRCodeResponse)response).getMsg());
                startActivity(new Intent(InvitationCourtesyActivity.this,LoginActivity.class));
            } else {
                ToastUtil.showToast(App.appContext, ((InvitationQRCodeResponse)response).getMsg());
            }
        }

        if (response instanceof InvitationCourtesyListResponse) {
            // Status 200 or above shows the refresh control so the user can restart the chain from
            // requestSysColumns.
            if (((InvitationCourtesyListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }else if (((InvitationCourtesyListResponse) response).isSuccess()) {
                loadingView.setVisibility(View.GONE);
                InvitationCourtesyListResponse responseData = (InvitationCourtesyListResponse) response;
                if (firstLoad) {
                    adapter = new InvitationAdapter(this, responseData);
                    recyclerView.setAdapter(adapter);
                    firstLoad = false;
                    // A null data section gives an empty count string, so both count views in the
                    // footer show blank text instead of throwing.
                    String couponPerson = responseData.getData() == null ? "" : String.valueOf(responseData.getData().getCouponPerson());
                    // The header must be attached before the footer is built. addOtherView also
                    // assigns chartsLayout and sends the ranking request, so RankListResponse rows
                    // have a container to go into.
                    addTopView();
                    addOtherView(couponPerson);
                }
            } else if(((InvitationCourtesyListResponse) response).getStatusCode() == 100) {
                loadingView.setVisibility(View.GONE);
                App.session.logout();
                ToastUtil.showToast(App.appContext, ((InvitationCourtesyListResponse) response).getMsg());
                startActivity(new Intent(InvitationCourtesyActivity.this,LoginActivity.class));
            } else {
                ToastUtil.showToast(App.appContext, ((InvitationCourtesyListResponse) response).getMsg());
            }
        }


        if (response instanceof RankListResponse) {
            // The loading view is hidden for every ranking response, before any status is checked.
            loadingView.setVisibility(View.GONE);
            if (((RankListResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((RankListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
            }else if (((RankListResponse) response).isSuccess()) {
                if (((RankListResponse) response).getData().getInvitationList().size()>0) {
                    // Inflates one item_rank row per entry and appends it to chartsLayout, keeping
                    // the server's order. An empty list adds nothing.
                    for (int i = 0; i < ((RankListResponse) response).getData().getInvitationList().size(); i++) {
                        View view = LayoutInflater.from(this).inflate(R.layout.item_rank, null);
                        TextView rankName = (TextView) view.findViewById(R.id.rankName);
                        AutoRelativeLayout rankRelativeLayout = (AutoRelativeLayout) view.findViewById(R.id.rankRelativeLayout);
                        TextView rankPhone = (TextView) view.findViewById(R.id.rankPhoneTextView);
                        TextView rankNum = (TextView) view.findViewById(R.id.rankNum);
                        TextView rankNumberTextView = (TextView) view.findViewById(R.id.rankNumberTextView);
                        TextView rankOrderNum = (TextView) view.findViewById(R.id.rankOrderNum);
                        ImageView rankIcon = (ImageView) view.findViewById(R.id.rankIcon);
                        ImageView rankIconImageView = (ImageView) view.findViewById(R.id.rankIconImageView);



                        rankName.setText(((RankListResponse) response).getData().getInvitationList().get(i).getName());
                        rankNum.setText("" + ((RankListResponse) response).getData().getInvitationList().get(i).getFansNum());
                        rankOrderNum.setText(""+((RankListResponse) response).getData().getInvitationList().get(i).getOrderFansNum());
                        rankPhone.setText(((RankListResponse) response).getData().getInvitationList().get(i).getPhone());

                        // Caps the invitee order count shown, replacing the text set above. For
                        // example, 1234 shows "999+" and 999 shows "999".
                        if (((RankListResponse) response).getData().getInvitationList().get(i).getOrderFansNum() >= 1000) {
                            rankOrderNum.setText("999+");
                        } else {
                            rankOrderNum.setText("" + ((RankListResponse) response).getData().getInvitationList().get(i).getOrderFansNum());
                        }
                        ResponseListeners.getInstance(this).getImageLoader().get(((RankListResponse) response).getData().getInvitationList().get(i).getImageUrl(), ImageLoader.getImageListener(rankIcon, R.mipmap.default_img, R.mipmap.default_img));

                        // Only rankings 2 and 3 get an icon here. Any other ranking keeps whatever
                        // the item_rank layout defines.
                        if (((RankListResponse) response).getData().getInvitationList().get(i).getRanking() == 2) {
                            rankIconImageView.setImageResource(R.mipmap.rang_icon_2);
                        } else if (((RankListResponse) response).getData().getInvitationList().get(i).getRanking() == 3) {
                            rankIconImageView.setImageResource(R.mipmap.rang_icon_3);
                        }
                        // The current user's row gets a highlighted background and a height taken
                        // from dimension y201. It shows its ranking as text instead of an icon,
                        // capped the same way, so ranking 1500 shows "999+".
                        if (((RankListResponse) response).getData().getInvitationList().get(i).isMine()) {
                            rankRelativeLayout.setBackgroundResource(R.mipmap.rank_bg);
                            rankRelativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimension(R.dimen.y201)));
                            rankIconImageView.setVisibility(View.GONE);
                            rankNumberTextView.setVisibility(View.VISIBLE);
                            if (((RankListResponse) response).getData().getInvitationList().get(i).getRanking() >= 1000) {
                                rankNumberTextView.setText("999+");
                            } else {
                                rankNumberTextView.setText(""+((RankListResponse) response).getData().getInvitationList().get(i).getRanking());
                            }
                        }
                        chartsLayout.addView(view);
                    }

                }
            } else {
                ToastUtil.showToast(this,((RankListResponse) response).getMsg());
            }
        }


    }

    /**
     * Only request codes 38 (system columns) and 44 (invitation list) show the refresh control.
     * Failures for other codes, including 43 for the share sign, give no feedback here.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {
        if (requestCode == 38 || requestCode == 44) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after the adapter exists, because it installs the inflated view as the adapter
     * header. An empty or null imageUrl skips loading, leaving the layout's own image.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void addTopView(){
        View topView = LayoutInflater.from(this).inflate(R.layout.item_invitation_courtesy_top,null);
        ImageView imageView = (ImageView) topView.findViewById(R.id.invitationCourTopImg);
        if(!TextUtils.isEmpty(imageUrl)){
            ResponseListeners.getInstance(this).getImageLoader().get(imageUrl, ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img));
        }
        adapter.setHeaderView(topView);
    }

    /**
     * Builds the list footer. The invite count num fills both result views. The three share
     * buttons differ only in the shareTarget they record before requesting a share sign.
     */
    private void addOtherView(String num) {
        View otherView = LayoutInflater.from(this).inflate(R.layout.item_invitation_courtesy_other,null);
        TextView invitResult = (TextView) otherView.findViewById(R.id.invitResult);
        TextView invitGetResult = (TextView) otherView.findViewById(R.id.invitGetResult);
        AutoRelativeLayout circleInvit = (AutoRelativeLayout) otherView.findViewById(R.id.circleInvit);
        AutoRelativeLayout wechatInvit = (AutoRelativeLayout) otherView.findViewById(R.id.wechatInvit);
        AutoRelativeLayout faceInvit = (AutoRelativeLayout) otherView.findViewById(R.id.faceInvit);
        AutoRelativeLayout invitOtherTitleItem = (AutoRelativeLayout) otherView.findViewById(R.id.invitOtherTitleItem);
        chartsLayout = (AutoLinearLayout) otherView.findViewById(R.id.theChartsForInviteLinearLayout);

        // Sent while the footer is being built, and its response lands in onResponse as a
        // RankListResponse. Each rebuild after a refresh assigns a new chartsLayout first, so rows
        // go into the current footer.
        ApiRequests.loadInvitationRanking(this);

        invitResult.setText(num);
        invitGetResult.setText(num);

        circleInvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = R.id.circleInvit;
                requestShareSign(InvitationCourtesyActivity.this);
            }
        });

        wechatInvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = R.id.wechatInvit;
                requestShareSign(InvitationCourtesyActivity.this);
            }
        });

        faceInvit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = R.id.faceInvit;
                requestShareSign(InvitationCourtesyActivity.this);
            }
        });

        // Opens IdActivity with a title and the URL of the rules page, passed as the "title" and
        // "detailHtmlUrl" extras.
        invitOtherTitleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvitationCourtesyActivity.this, IdActivity.class);
                intent.putExtra("title","邀请有礼奖励规则");
                intent.putExtra("detailHtmlUrl","http://img.app.example/app/html/article/2017-04-07/6b4f586a-bfcd-494c-9385-646c59fae192.html");
                startActivity(intent);
            }
        });
        adapter.setFooterView(otherView);
    }

    //生成二维码图片
    private Bitmap createQrBitmap(String url, int width, int height) {
        try {
            // Level H is the highest QR error-correction level, so the code can still be read when
            // part of it is damaged, at the cost of a denser pattern.
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new MultiFormatWriter().encode(url,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix may be larger than the requested 400 by 400, so the pixel buffer is sized
            // from the matrix itself.
            int matrixWidth = bitMatrix.getWidth();
            int matrixHeight = bitMatrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < matrixHeight; y++) {
                for (int x = 0; x < matrixWidth; x++) {
                    // Pixels are stored row by row at index y times width plus x. With a width of
                    // 400, the module at x 3, y 2 goes to index 803. Set modules become black
                    // because RGB_565 has no alpha channel, and clear modules become white.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * matrixWidth + x] = 0x00000000;
                    } else
                        pixels[y * matrixWidth + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用RGB_565
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, matrixWidth, matrixWidth, matrixHeight,
                    Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Sends the session ticket with clientType "3". Request code 43 comes back as requestCode, and
     * the InvitationQRCodeResponse is handled in onResponse using the current shareTarget.
     */
    public Request requestShareSign(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.app.example/appInterface/m/api/invitation/appShareSign", params, InvitationQRCodeResponse.class, 43, listener);
    }

    /**
     * Uses the same parameters as the share sign but request code 44, which onError treats as a
     * failure that can be retried with the refresh control.
     */
    public Request requestInvitationList(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket());
        params.put("clientType", "3");
        return App.requestManager.request("https://api.app.example/appInterface/m/api/invitation/getInvitationList", params, InvitationCourtesyListResponse.class, 44, listener);
    }

    /**
     * Back finishes the activity. Refresh is rate-limited by ClickGuard and resets firstLoad, so
     * the next successful list response rebuilds the adapter, header and footer from scratch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.Back:
                finish();
                break;
            case R.id.refreshRelativeLayout:
                if ( ClickGuard.canClick()) {
                    firstLoad = true;
                    loadingView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    requestSysColumns("4");
                }
                break;
        }
    }


    /**
     * Code 38 is handled by onError and by the SalesPromotionResponse branch of onResponse, which
     * goes on to request the invitation list.
     */
    private Request requestSysColumns(String tag) {
        RequestParams params = new RequestParams();
        params.put("tag", tag);
        return App.requestManager.request("https://api.app.example/appInterface/m/api/system/sysColumns", params, SalesPromotionResponse.class, 38, this);
    }

    /**
     * Confirming opens LoginActivity and leaves this screen open underneath. Cancelling finishes
     * this activity.
     */
    private void showLoginDialog() {
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                InvitationCourtesyActivity.this.startActivity(new Intent(InvitationCourtesyActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
                InvitationCourtesyActivity.this.finish();
            }
        });
    }
}
