/*
 * Shows a web page in a WebView, with an optional title, for a URL passed in the launching Intent.
 * onCreate reads the detailHtmlUrl extra, shows the title only when a title extra is present,
 * configures the WebView and starts the load. The loading animation is hidden when a page
 * finishes, and the back button closes the screen.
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

public class DefaultWebViewActivity extends AutoLayoutActivity implements View.OnClickListener {
    private WebView webView;
    private GifImageView loadingView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_webview_detail);
        ExitApplication.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        webView = (WebView) findViewById(R.id.articalDetailWebview);
        titleView = (TextView) findViewById(R.id.textView);
        Intent intent = getIntent();
        // getExtras is used without a null check, so the Intent must carry extras, with the URL
        // under detailHtmlUrl.
        Bundle bundle = intent.getExtras();
        String url = bundle.getString("detailHtmlUrl");
        // The title view is made visible only when the caller passes a title.
        if (intent.hasExtra("title")) {
            String compTitle = intent.getStringExtra("title");
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(compTitle);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                loadingView.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A wide viewport combined with overview mode lays pages out at their own width and zooms
        // out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the whole user agent with this fixed string instead of adding to the default
        // one.
        webView.getSettings().setUserAgentString("User-Agent:Android");
        webView.loadUrl(url);
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
