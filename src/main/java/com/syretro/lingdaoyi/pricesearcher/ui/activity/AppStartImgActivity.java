/*
 * Shows a launch image whose URL and click target come from intent extras, then moves on to
 * MainActivity. The image loads through the shared ImageLoader. When a bitmap arrives, a
 * background HandlerThread posts a 3-second jump to MainActivity's "首页" tab, and only then do the
 * image and the skip button get click listeners; a load error goes straight to MainActivity. A
 * click quits the timer's looper and routes by urlType, picking a MainActivity tab or a web view
 * for linkUrl. The BaseResponse callbacks are empty.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import org.base.net.response.BaseResponse;
import org.base.net.ResponseListeners;

public class AppStartImgActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private ImageView imageView;
    private String linkUrl = "";
    /**
     * Selects the click route: 1 opens a web view, 2, 6, 7 and 8 open a tab, and 3 opens the home
     * tab.
     */
    private int urlType;
    /**
     * Created in loadStartImage but started only once the bitmap is shown; the handler and the
     * timed jump live on its looper.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        ExitApplication.getInstance().addActivity(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        loadStartImage();
    }

    private void loadStartImage() {
        Intent intent = getIntent();
        // getExtras() must be non-null here. A missing UrlType reads as 0, which matches no branch
        // in onClick.
        String url = intent.getExtras().getString("imageUrl");
        linkUrl = intent.getExtras().getString("linkUrl");
        urlType = intent.getExtras().getInt("UrlType");
        imageView = (ImageView) findViewById(R.id.appStartImg);
        handlerThread = new HandlerThread("tag");
        ResponseListeners.getInstance(App.appContext).getImageLoader().get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley's ImageLoader can call back first with a null bitmap while the image is
                // still loading; only a real bitmap starts the timer.
                if (response.getBitmap() != null) {
                    imageView.setImageBitmap(response.getBitmap());
                    // The thread must be started before getLooper, which waits until the thread's
                    // looper exists.
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                    // This runnable runs on the background thread, so the jump and finish are
                    // issued from there after 3000 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(AppStartImgActivity.this, MainActivity.class);
                            intent.putExtra("jumpTo", "首页");
                            startActivity(intent);
                            finish();
                        }
                    }, 3000);
                    // The listeners are attached only after the handler is created, so onClick can
                    // always dereference handler.
                    imageView.setOnClickListener(AppStartImgActivity.this);
                    findViewById(R.id.startBtn).setOnClickListener(AppStartImgActivity.this);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any load error skips the launch screen and opens the home tab at once.
                Intent intent = new Intent(AppStartImgActivity.this, MainActivity.class);
                intent.putExtra("jumpTo", "首页");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onResponse(int taskCode, BaseResponse response) {

    }

    @Override
    public void onError(int taskCode, VolleyError error) {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // Quitting the looper drops the pending 3-second jump, so a click does not also start
        // MainActivity a second time.
        handler.getLooper().quit();
        switch (v.getId()) {
            case R.id.appStartImg:
                if (ClickGuard.canClick()) {
                    // MainActivity is started first. The web view for linkUrl opens 500 ms later
                    // on the main thread, and then this activity finishes.
                    if (urlType == 1) {
                        Intent intentPage = new Intent(AppStartImgActivity.this, MainActivity.class);
                        intentPage.putExtra("jumpTo", "首页");
                        startActivity(intentPage);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intentActivity = new Intent(AppStartImgActivity.this, DefaultWebViewActivity.class);
                                intentActivity.putExtra("detailHtmlUrl", linkUrl);
                                startActivity(intentActivity);
                                finish();
                            }
                        }, 500);
                    } else if (urlType == 2) {
                        // For urlType 2, 6 and 7, a non-empty ticket selects the promoted tab;
                        // otherwise the home tab opens.
                        String id = App.session.getTicket();
                        if (TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "首页");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "邀请有礼");
                            startActivity(intent);
                        }
                        finish();
                    } else if (urlType == 3) {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.putExtra("jumpTo", "首页");
                        startActivity(intent);
                        finish();
                    } else if (urlType == 6) {
                        String id = App.session.getTicket();
                        if (TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "首页");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "发福利");
                            startActivity(intent);
                        }
                        finish();
                    } else if (urlType == 7) {
                        String id = App.session.getTicket();
                        if (TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "首页");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "白菜秒杀");
                            startActivity(intent);
                        }
                        finish();
                    } else if (urlType == 8) {
                        String id = App.session.getTicket();
                        if (TextUtils.isEmpty(id)) {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "首页");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(this, MainActivity.class);
                            intent.putExtra("jumpTo", "砍一砍");
                            startActivity(intent);
                        }
                        finish();
                    }
                    // This line is also reached for a urlType that matches no branch. Then nothing
                    // is started, and with the timer already quit, the screen stays until the skip
                    // button is used.
                    imageView.setClickable(false);
                }
                break;
            case R.id.startBtn:
                if (ClickGuard.canClick()) {
                    // The thread is quit only while it is still alive; the looper was already
                    // asked to quit at the top of onClick.
                    if (handlerThread.isAlive()) {
                        handlerThread.quit();
                    }
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("jumpTo", "首页");
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
