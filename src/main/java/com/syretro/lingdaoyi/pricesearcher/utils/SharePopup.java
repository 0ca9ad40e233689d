/*
 * Shows a bottom sheet that shares a web link to Sina Weibo, WeChat or WeChat Moments through the
 * Umeng share SDK, or copies the link to the clipboard. The four strings come from the constructor
 * and are read only when a button is clicked; the no-argument constructor leaves them null. show
 * inflates the layout, builds the PopupWindow, wires every button and then displays it. The window
 * sits in a static field that both the click handlers and the share callbacks dismiss.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

@SuppressWarnings("all")
public class SharePopup {

    private String title;
    private String description;
    private String linkUrl;

    private String imageUrl;

    public SharePopup(String title, String description, String linkUrl, String imageUrl) {
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
    }

    public SharePopup() {
    }


    /**
     * Static, so all SharePopup objects share it. Each show replaces it, and callbacks from an
     * earlier share dismiss whichever window is current.
     */
    private static PopupWindow popupWindow = null;

    /**
     * 分享有关方法
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(App.appContext, "分享成功啦", Toast.LENGTH_SHORT).show();
            popupWindow.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(App.appContext, "分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
            popupWindow.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(App.appContext, "分享取消了", Toast.LENGTH_SHORT).show();
            popupWindow.dismiss();
        }
    };

    /**
     * 在底部弹出分享窗口
     */
    public void show(final Context context, final Activity activity, View parent) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_share_define, null);

        // Created at full size, then kept at MATCH_PARENT width while its height is narrowed to
        // WRAP_CONTENT, so the sheet takes only its content height.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events. Outside touches are not handled, so the
        // popBlank area in the layout is what closes it on a tap beside the buttons.
        popupWindow.setFocusable(true);
        RelativeLayout popBlank = view.findViewById(R.id.popBlank);
        RelativeLayout sinaLayout = view.findViewById(R.id.shareSina);
        RelativeLayout wechatLayout = view.findViewById(R.id.shareWechat);
        RelativeLayout wechatCircleLayout = view.findViewById(R.id.shareWechatCirclel);
        RelativeLayout copyLayout = view.findViewById(R.id.copyLinked);
        TextView cancelView = view.findViewById(R.id.cancle);
        popBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every share target builds the same UMWeb card from the link, title, imageUrl
                // thumbnail and description, and differs only in SHARE_MEDIA. The popup closes as
                // soon as share is called, without waiting for the callback.
                UMImage image = new UMImage(context, SharePopup.this.imageUrl);//网络图片
                UMWeb web = new UMWeb(linkUrl);//填写连接
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(description);//分享描述
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();

            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(context, SharePopup.this.imageUrl);//网络图片
                UMWeb web = new UMWeb(linkUrl);//填写连接
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(description);//分享描述
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMImage image = new UMImage(context, SharePopup.this.imageUrl);//网络图片
                UMWeb web = new UMWeb(linkUrl);//填写连接
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(description);//分享描述
                new ShareAction(activity)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .setCallback(shareListener)
                        .share();
                popupWindow.dismiss();
            }
        });
        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                // Only linkUrl goes to the clipboard; the title, description and image are not
                // used by this button.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", linkUrl));
                popupWindow.dismiss();
                ToastUtil.showToast(activity, "复制链接成功");
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showPopup(activity, parent);
    }

    private void showPopup(Activity activity, View parent) {
        // Anchors to parent's window and places the sheet at the bottom edge with zero x and y
        // offsets. The activity argument is not read.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
