/*
 * Shows the flash-sale web page in a WebView under a fixed title, with the back button hidden and
 * a loading GIF that disappears once a page finishes loading. JavaScript, DOM storage, app cache,
 * zoom and wide-viewport fitting are enabled, and pages can call GoodsDetailBridge through the
 * global name AndroidWebView.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.common.GoodsDetailBridge;

import pl.droidsonroids.gif.GifImageView;

/**
 * 今日秒杀
 *
 */

public class OnSaleByHtmlFragment extends BaseFragment {


    /**
     * Visible from inflation until the first onPageFinished, and never made visible again
     * afterwards.
     */
    private GifImageView loadingView;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_id_webview_detail, null);

        return rootView;
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void initView() {

        WebView commonWebView = (WebView) rootView.findViewById(R.id.articalDetailWebview);
        ImageView back = (ImageView) rootView.findViewById(R.id.back);
        TextView titleTextView = (TextView) rootView.findViewById(R.id.TitleTextView);
        loadingView = (GifImageView) rootView.findViewById(R.id.loadView);

        titleTextView.setText("今日秒杀");
        // The back button is hidden, so this screen has no back action of its own.
        back.setVisibility(View.GONE);

        commonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, including links followed inside the WebView;
                // hiding an already hidden view has no effect.
                loadingView.setVisibility(View.GONE);
            }
        });

        //垂直滚动条覆盖在内容上
        commonWebView.setVerticalScrollbarOverlay(true);

        commonWebView.getSettings().setJavaScriptEnabled(true);//是否允许执行js，默认为false。设置true时，会提醒可能造成XSS漏洞

        //WebView为Javascript创建的窗口是否可以自己主动打开。默认为false。使用该功能须要实现WebChromeClient的onCreateWindow（android.webkit.WebView, boolean, boolean, android.os.Message）方法。
        commonWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否支持缩放，默认true
        commonWebView.getSettings().setSupportZoom(true);
        commonWebView.getSettings().setBuiltInZoomControls(true);

        //页面a里面有50行文字，页面b里面只有20行文字，当将屏幕宽行数定为30行的时候，页面a大小正好一屏的宽度，但是在页面b里面永远只有20行文字的一屏宽度，页面b永远无法把屏幕铺满，只能永远居上显示。
        // 意思就是控制当页面内容宽度小于屏幕宽度的时候，页面的初始放大比例。如果页面内容的宽度大于WebView控件的宽度，getUseWideViewPort()可以让页面内容缩小来适应WebView控件的宽度。
        //
        // 可以这样来理解：getUseWideViewPort（）适用于当页面内容的{宽度}大于WebView控件的宽度的情况，把页面内容的宽度缩小到一屏（WebView控件宽度）内；getLoadWithOverviewMode（）{适用于}当页面内容的宽度小于WebView控件的宽度的情况，因为整个页面宽度都不满一屏了，这时要提高内容的宽度到一屏，所以就要放大内容，所以要设置放大的百分比率，而这个百分比率就由WebView控件宽度与页面内容宽度的比率决定。总之，就是都是让页面内容宽度适应WebView控件宽度。
        // 缩放至屏幕的大小
        commonWebView.getSettings().setUseWideViewPort(true);
        commonWebView.getSettings().setLoadWithOverviewMode(true);

        //设置WebView是否使用应用程序缓存API，默认值为false。
        commonWebView.getSettings().setAppCacheEnabled(true);
        //设置是否开启DOM存储API权限，默认false
        commonWebView.getSettings().setDomStorageEnabled(true);

        // Replaces the whole default user agent with this literal text instead of appending to it,
        // so pages see no browser or version details.
        commonWebView.getSettings().setUserAgentString("User-Agent:Android");

        commonWebView.loadUrl("http://m.shop.example/shop/#/seckill?type=3");

        //添加js的监听
        commonWebView.addJavascriptInterface(new GoodsDetailBridge(getContext()), "AndroidWebView");

        // A plain WebChromeClient keeps the default behaviour for every browser-chrome callback.
        commonWebView.setWebChromeClient(new WebChromeClient());

    }

    @Override
    protected void initData() {

    }
}
