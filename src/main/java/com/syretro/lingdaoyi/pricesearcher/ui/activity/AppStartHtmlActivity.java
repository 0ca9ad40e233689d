/*
 * Shows a start web page and then hands over to MainActivity. The WebViewClient sets the timing: a
 * finished load hides the loading gif and schedules jumpTask three seconds later, while a load
 * error, the skip button or back leaves at once. Every path ends in goToMain, which cancels any
 * pending task so that the jump is made only once.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * Start page given as a web page (start image UrlType 4) in the "detailHtmlUrl" extra. Like
 * AppStartImgActivity it moves to MainActivity's "首页" 3 seconds after the page has loaded, right
 * away when the page fails, and on skip or back.
 */
public class AppStartHtmlActivity extends AutoLayoutActivity implements View.OnClickListener {

    private Handler handler = new Handler();
    private GifImageView loadingView;

    /**
     * A single shared instance, so that removeCallbacks can find and cancel the copy that is
     * waiting on handler.
     */
    private final Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            goToMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start_html);
        ExitApplication.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        loadingView = (GifImageView) findViewById(R.id.loadView);
        findViewById(R.id.startBtn).setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.articalDetailWebview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadingView.setVisibility(View.GONE);
                // onPageFinished can fire more than once, for example after redirects. Removing
                // the task first keeps one pending jump and restarts the 3-second wait from the
                // last finish.
                handler.removeCallbacks(jumpTask);
                handler.postDelayed(jumpTask, 3000);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                goToMain();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("detailHtmlUrl"));
    }

    private void goToMain() {
        handler.removeCallbacks(jumpTask);
        // A second call, such as a tap after the error jump or the delayed task still firing,
        // finds the activity finishing and starts no second MainActivity.
        if (!isFinishing()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("jumpTo", "首页");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        goToMain();
    }

    @Override
    public void onBackPressed() {
        goToMain();
    }
}
