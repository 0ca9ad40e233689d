/*
 * Shows a web page in a WebView under a title bar, taking the address from the detailHtmlUrl extra
 * and the caption from the title extra. A loading animation stays visible until the WebView
 * reports a finished page. The hardware back key first walks the WebView's history and closes the
 * activity only when there is no page to go back to, while the on-screen back button closes it at
 * once.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * 网页详情
 */
public class IdActivity extends AutoLayoutActivity implements View.OnClickListener {
    private TextView titleText;
    private WebView webView;
    private GifImageView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_id_webview_detail);

        PushAgent.getInstance(this).onAppStart();//友盟启动统计

        ExitApplication.getInstance().addActivity(this);//添加到activity栈

        findViewById(R.id.back).setOnClickListener(this);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        webView = (WebView) findViewById(R.id.articalDetailWebview);
        titleText = (TextView) findViewById(R.id.TitleTextView);

        Intent intent = getIntent();
        // Callers must supply both extras; IntegralMallActivity's info button shows the expected
        // keys "title" and "detailHtmlUrl".
        final String detailUrl = intent.getExtras().getString("detailHtmlUrl");
        String s = intent.getExtras().getString("title");

        titleText.setText(s);
        // 页面加载完成后隐藏加载动画
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires after every finished load, including pages reached through links, so once
                // hidden the animation stays hidden.
                loadingView.setVisibility(View.GONE);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许 JavaScript 自动打开窗口
        webView.getSettings().setSupportZoom(true);                     // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);             // 启用内置缩放装置
        webView.getSettings().setUseWideViewPort(true);                 // 自适应屏幕
        webView.getSettings().setLoadWithOverviewMode(true);            // 以概览模式加载页面
        webView.getSettings().setAppCacheEnabled(true);                 // 开启缓存
        // Lets page scripts use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the whole user-agent string with this literal, so the default WebView agent is
        // not sent.
        webView.getSettings().setUserAgentString("User-Agent:Android");
        webView.loadUrl(detailUrl);

        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back://返回
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With earlier pages in history, back returns to the previous page; only from the first
        // page does it finish the activity.
        if (webView.canGoBack())
            webView.goBack();
        else finish();
    }
}
