/*
 * Shows a bottom sheet that shares a web link to WeChat or WeChat Moments through the Umeng share
 * SDK. The constructor supplies the card's title, description, URL and thumbnail URL, which the
 * click handlers read when a target is chosen. show inflates the layout, builds the PopupWindow,
 * binds both share buttons, the blank area and cancel, then displays it at the bottom of parent.
 * The window sits in a static field that both the click handlers and the share callbacks dismiss.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.app.Activity;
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
public class WechatSharePopup {

    private String title;
    private String description;
    private String linkUrl;

    private String imageUrl;

    public WechatSharePopup(String title, String description, String linkUrl, String imageUrl) {
        this.title = title;
        this.description = description;
        this.linkUrl = linkUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Static per class, so it is separate from SharePopup's window but shared by all
     * WechatSharePopup objects. Each show replaces it.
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
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.bargain_share_popup, null);

        // Height is narrowed to WRAP_CONTENT after construction, so the sheet spans the full width
        // but only its content height.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // These ids must exist in bargain_share_popup. findViewById returns null for a missing
        // one, and the setOnClickListener call that follows then throws.
        RelativeLayout popBlank = view.findViewById(R.id.popBlank);
        RelativeLayout wechatLayout = view.findViewById(R.id.shareWechat);
        RelativeLayout wechatCircleLayout = view.findViewById(R.id.shareWechatCirclel);
        TextView cancleView = view.findViewById(R.id.cancle);
        popBlank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both targets build an identical UMWeb card and differ only in SHARE_MEDIA. The
                // popup is dismissed as soon as share is called, before any callback runs.
                UMImage image = new UMImage(context, WechatSharePopup.this.imageUrl);//网络图片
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
                UMImage image = new UMImage(context, WechatSharePopup.this.imageUrl);//网络图片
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
        cancleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showPopup(activity, parent);
    }

    private void showPopup(Activity activity, View parent) {
        // Anchored to parent's window at the bottom edge with zero offsets; the activity argument
        // is not read.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
