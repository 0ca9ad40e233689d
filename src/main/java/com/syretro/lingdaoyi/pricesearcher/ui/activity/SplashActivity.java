/*
 * Splash screen that starts the push and statistics services, then sends two requests at once: an
 * app version check and a start-image fetch, both answered through onResponse or onError. A
 * successful version check either goes on to jumpToNextPage or first shows an upgrade dialog.
 * jumpToNextPage waits three seconds, then opens the welcome guide, a start-image or start-page
 * screen, or MainActivity. A failed or unsuccessful reply opens MainActivity at once. The
 * mainStarted flag keeps these paths from opening a second screen after MainActivity, and canJump
 * lets the delayed jump be scheduled only once.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.AppStartImgResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.VersionResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.PrefUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.stat.common.StatLogger;
import com.umeng.message.PushAgent;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;

/**
 * Acts as the listener for both requests. Replies are told apart by response class, not by request
 * code.
 */
public class SplashActivity extends AutoLayoutActivity implements ResponseListeners.ResponseListener {

    /**
     * Read again on each jumpToNextPage call rather than once at start.
     */
    private Boolean showGuide;
    /**
     * Starts true and is set false by the first jumpToNextPage call. Any later call then schedules
     * no second delayed jump and leaves the dialog alone.
     */
    private Boolean canJump = true;
    private String versionName;
    private String latestVersion;
    private Context splashContext = null;
    /**
     * Set only when the start-image reply succeeds. On the non-guide path the delayed jump reads
     * it after three seconds, so a slower reply is not used and MainActivity opens instead.
     */
    private AppStartImgResponse startImgResponse;
    private static StatLogger logger = new StatLogger("MTADemon");
    /**
     * Holds the upgrade dialog once it is shown. While non-null, it also stops a later version
     * reply from being handled.
     */
    private AlertDialog dialog;
    /**
     * Set just before MainActivity is started, from onError or from the delayed fallback. The
     * guide jump, the fallback and version handling all check it first.
     */
    private boolean mainStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        //初始化推送服务

        PushAgent.getInstance(this).onAppStart();

        ExitApplication.getInstance().addActivity(this);

        getMetaDataString(this, "InstallChannel");
        cacheContext();
        // 设置context
        StatService.setContext(getApplication());
        // 开启Activity自动采集功能
        StatService.registerActivityLifecycleCallbacks(getApplication());
        // Passing true selects the debug branch of configureStatistics.
        configureStatistics(true);
        // Both requests are in flight together and may answer in either order. This is why
        // startImgResponse is only read once the delay has passed.
        checkAppVersion();
        ApiRequests.loadStartImage(this);
    }

    private void checkAppVersion() {
        RequestParams params = new RequestParams();
        params.put("clientType", "3");
        // Request code 61 is passed along, but onResponse dispatches on the VersionResponse type.
        App.requestManager.request("https://api.pricesearch.example/czyhInterface/m/api/system/getAppVersion", params, VersionResponse.class, 61, this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void jumpToNextPage() {
        // The default is true, so the guide is shown unless the preference has been stored as
        // false.
        showGuide = PrefUtils.getBoolean(getApplicationContext(), "ShowGuide", true);
        if (showGuide) {
            if (canJump) {
                if (dialog != null) {
                    // Closes the optional upgrade dialog when the user chose to go on without
                    // upgrading.
                    dialog.cancel();
                }
                // The Handler binds to the calling thread's looper, so the runnable runs on that
                // thread after 3000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Not after a failed start request has gone on to MainActivity.
                        if (mainStarted) {
                            return;
                        }
                        Intent mainIntent = new Intent(SplashActivity.this, WelcomeGuideActivity.class);
                        startActivity(mainIntent);
                        SplashActivity.this.finish();
                    }
                }, 3000);
            }
            // Set outside the canJump check, so it is false after the first call whatever branch
            // ran.
            canJump = false;
        } else {
            if (canJump) {
                if (dialog != null) {
                    dialog.cancel();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Null when the start-image request has not succeeded before the delay ran
                        // out.
                        if (startImgResponse != null) {
                            // A urlType of 4 passes the link URL to the HTML start page. Any other
                            // value goes to the image start page with the image URL, link URL and
                            // type.
                            if (startImgResponse.getData().getUrlType() == 4) {
                                Intent intent = new Intent(SplashActivity.this, AppStartHtmlActivity.class);
                                intent.putExtra("detailHtmlUrl", startImgResponse.getData().getLinkUrl());
                                startActivity(intent);
                                SplashActivity.this.finish();
                            } else {
                                Intent intent = new Intent(SplashActivity.this, AppStartImgActivity.class);
                                intent.putExtra("imageUrl", startImgResponse.getData().getImageUrl());
                                intent.putExtra("linkUrl", startImgResponse.getData().getLinkUrl());
                                intent.putExtra("UrlType", startImgResponse.getData().getUrlType());
                                startActivity(intent);
                                SplashActivity.this.finish();
                            }

                        } else if (!mainStarted) {
                            // The start image has not arrived in time: go on without it.
                            mainStarted = true;
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            SplashActivity.this.finish();
                        }
                    }
                }, 3000);
            }
            canJump = false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResponse(int requestCode, BaseResponse responseObject) {
        // A successful version reply is handled only if no upgrade dialog exists yet and
        // MainActivity has not been opened.
        if (responseObject instanceof VersionResponse && ((VersionResponse) responseObject).isSuccess()) {
            VersionResponse versionResponse = (VersionResponse) responseObject;
            // After a failed start request has opened MainActivity, the splash shows nothing more.
            if (dialog == null && !mainStarted) {
                handleVersionResponse(versionResponse);
            }
        } else if (responseObject instanceof AppStartImgResponse && ((AppStartImgResponse) responseObject).isSuccess()) {
            startImgResponse = (AppStartImgResponse) responseObject;
        } else {
            // An unsuccessful version or start-image reply, or any other response type, takes the
            // same route as a network error.
            onError(requestCode, null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void handleVersionResponse(VersionResponse versionResponse) {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = packInfo.versionName;
        int packVersionNum = packInfo.versionCode;
        latestVersion = versionResponse.getData().getAppVersion().getVersionNum();
        int serverVersionNum = versionResponse.getData().getAppVersion().getVersionValue();

        // Compares the installed versionCode with the server's versionValue. With 12 installed and
        // 12 on the server the splash goes on. With 13 on the server a dialog appears, forced if
        // isIfUpdate is true. With 11 on the server it goes on as if up to date.
        if (packVersionNum == serverVersionNum) {
            jumpToNextPage();
        } else if (serverVersionNum > packVersionNum) {
            if (versionResponse.getData().getAppVersion().isIfUpdate()) {//versionResponse.isIfUpdate() true 强制升级
                // The forced dialog has no negative button and cannot be cancelled, so it never
                // leads to jumpToNextPage.
                showForceUpgradeDialog();
            } else {
                showUpgradeDialog();
            }
        } else {
            jumpToNextPage();
        }
    }

    private void showUpgradeDialog() {
        // Cannot be cancelled, so the user must press a button. Confirm opens the store page and
        // leaves the dialog and splash in place. The later button continues through
        // jumpToNextPage, which closes the dialog.
        dialog = new AlertDialog.Builder(this)
                .setTitle("升级提示")
                .setMessage("当前版本是" + versionName + ",最新版本是" + latestVersion + ",是否升级?")
                .setPositiveButton("确认升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Targets this app's own package on the store. If no app can handle the
                        // view intent, the catch below shows a toast instead.
                        Uri uri = Uri.parse("market://details?id=com.syretro.lingdaoyi.pricesearcher");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            ToastUtils.show(SplashActivity.this, "不能够启动应用市场 !");
                        }
                    }
                })
                .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        jumpToNextPage();
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void showForceUpgradeDialog() {
        dialog = new AlertDialog.Builder(this)
                .setTitle("升级啦")
                .setMessage("当前版本是" + versionName + ",最新版本是" + latestVersion + ",是否升级?")
                .setPositiveButton("确认升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=com.syretro.lingdaoyi.pricesearcher");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        try {
                            // With no app able to handle the intent, the exception is caught and
                            // the forced dialog stays up.
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                        }
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Each call past the first returns here, so MainActivity and the toast come at most once,
        // even when both requests fail.
        if (mainStarted) {
            return;
        }
        mainStarted = true;
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("jumpTo", "首页");
        startActivity(intent);
        finish();
        //使用Toast提示当前网络有问题
        ToastUtils.show(App.appContext, "无法从服务器拉取数据,请检查网络设置");
    }

    private void cacheContext() {
        splashContext = this;
    }

    private void configureStatistics(boolean isDebugMode) {
        logger.d("isDebugMode:" + isDebugMode);
        // 设置是否按照发生顺序批量发送数据
        StatConfig.setReportEventsByOrder(true);
        // In this branch several options are set twice, and the later call stays in effect.
        // Reporting ends up periodic every minute and unordered, with smart reporting off.
        if (isDebugMode) {
            StatConfig.setDebugEnable(true);
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setEnableSmartReporting(false);
            // Wraps the previous default handler: the wrapper logs first, then hands the exception
            // to the earlier handler when one existed.
            final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    logger.error("setDefaultUncaughtExceptionHandler");
                    if (defaultHandler != null) {
                        defaultHandler.uncaughtException(thread, e);
                    }
                }
            });
            StatConfig.setStatSendStrategy(StatReportStrategy.BATCH);
            // 是否按顺序上报一批数据
            StatConfig.setReportEventsByOrder(false);
            // 缓存在内存的buffer日志数量,达到这个数量时会被写入db
            StatConfig.setNumEventsCachedInMemory(30);
            // flush data to db even if the data in memory doesn't reach the buffer size.
            StatConfig.setFlushDBSpaceMS(10 * 1000);
            // With a flush interval of 10 * 1000 ms, cached events go to the database every ten
            // seconds even if fewer than 30 are buffered.
            StatService.flushDataToDB(getApplicationContext());
            StatConfig.setEnableSmartReporting(false);
            // PERIOD 策略按固定间隔发送数据，间隔用 StatConfig.setSendPeriodMinutes(int) 设置，单位是分钟。
            StatConfig.setSendPeriodMinutes(1);
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
        } else {
            // 禁止MTA打印日志
            StatConfig.setDebugEnable(false);
            // 开启MTA对app未捕获的异常进行捕获
            StatConfig.setAutoExceptionCaught(true);
            // 按周期发送数据，间隔5分钟
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            // The release branch lets the library capture uncaught exceptions and sends data every
            // five minutes.
            StatConfig.setSendPeriodMinutes(5);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Debug.stopMethodTracing();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page to the statistics service on each resume, before the config init call.
        StatService.onResume(this);

        StatConfig.init(getApplicationContext());
    }


    //获取<meta-data>中的数据
    public String getMetaDataString(Context context, String metaDataName) {
        // Returns null for a null context, an empty name, a missing package manager or metadata
        // bundle, or a failed lookup. Otherwise it returns Bundle.getString, which is also null
        // when the key is absent or not a string.
        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            if (pm == null) {
                return null;
            }
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai == null || ai.metaData == null) {
                return null;
            }
            return ai.metaData.getString(metaDataName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

}
