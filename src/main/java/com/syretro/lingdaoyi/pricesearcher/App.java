/*
 * Sets up shared services at process start and publishes them through static fields that the rest
 * of the app reads. The constructor registers share-platform keys, and attachBaseContext installs
 * MultiDex. onCreate creates the main-thread handler, request manager, image loaders, preferences,
 * restored user session and activity tracking, then starts push. initPush installs message and
 * click handlers, enables and registers the push agent, and stores the device token, taking the
 * agent's registration id when the callback has not set one yet.
 */
package com.syretro.lingdaoyi.pricesearcher;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syretro.lingdaoyi.pricesearcher.Service.MyPushIntentService;
import com.syretro.lingdaoyi.pricesearcher.common.ActivityLifecycleTracker;
import com.syretro.lingdaoyi.pricesearcher.utils.ActivityStack;
import com.syretro.lingdaoyi.pricesearcher.utils.PreferenceHelper;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.utils.UserSessionCache;
import com.tencent.stat.StatService;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.zhy.autolayout.config.AutoLayoutConifg;

import org.base.net.RequestManager;
import org.base.util.Logger;

public class App extends MultiDexApplication {

    /**
     * These static fields are assigned in onCreate, so they hold null or zero until the
     * application has been created.
     */
    public static RequestManager requestManager;
    public static Handler mainHandler;
    public static ImageLoader imageLoader;
    public static Context appContext;
    public static UMShareAPI shareApi;
    public static double latitude;// 纬度
    public static double longitude; // 经度
    public static String cityName;// 当前城市
    public static String cityCode;// 当前城市区号
    /**
     * Starts empty so that TextUtils.isEmpty in initPush can tell whether registration has already
     * supplied a token.
     */
    public static String deviceToken = "";
    public static boolean isReady=false;
    public static UserSessionCache session;

    public static ActivityStack activityStack;

    public App(){
        // Set in the constructor so the keys are in place before onCreate calls UMShareAPI.get.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET","http://sns.whalecloud.com");
    }


    private PushAgent pushAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns on debug logging in the share library.
        Config.DEBUG = true;
        Log.LOG = true;
        activityStack = ActivityStack.getInstance();
        AutoLayoutConifg.getInstance().useDeviceSize();

        StatService.setContext(this);
        mainHandler = new Handler();
        appContext = this;
        requestManager = RequestManager.getInstance(appContext);
        shareApi = UMShareAPI.get(this);
        imageLoader = requestManager.getImageLoader();
        // The preference context is set before the session is built from the same helper, and
        // restore then loads the saved session.
        PreferenceHelper.getInstance();
        PreferenceHelper.setContext(appContext);
        session = new UserSessionCache(PreferenceHelper.getInstance());
        session.restore();
        // Universal Image Loader gets its default configuration, separate from the Volley loader
        // held in imageLoader.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        // pushAgent is assigned before initPush, which configures it.
        pushAgent = PushAgent.getInstance(this);
        // 获取相应的包名
        pushAgent.setResourcePackageName(R.class.getPackage().getName());
        initPush();
    }

    private void initPush(){
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
            }

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                Logger.d("推送dealWithCustomMessage处理");

                // Both runnables go to a handler on the delivering thread: the first shows the
                // payload through ToastUtil, the second records a click for it and shows a long
                // toast.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(appContext,msg.custom.toString());
                    }
                });
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });

            }
            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id 1 selects the custom RemoteViews layout with title, text and both
                // icons; any other id falls back to the library's default notification.
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                getSmallIconId(context, msg));
                        builder.setContent(myNotificationView)
                                .setSmallIcon(getSmallIconId(context, msg))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        // Builds the notification with the builder's older getNotification call.
                        return builder.getNotification();
                    default:
                        //若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }
        };
        pushAgent.setMessageHandler(messageHandler);


        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Logger.d("推送dealWithCustomAction处理");
                // Custom actions only show the payload as a toast.
                ToastUtil.showToast(appContext, msg.custom.toString());

            }
        };
        //使用自定义的NotificationHandler
        pushAgent.setNotificationClickHandler(notificationClickHandler);
        pushAgent.setDebugMode(true);
        // Lets push notifications show while the app is in the foreground.
        pushAgent.setEnableForground(this,true);

        // The enable callbacks do nothing on either outcome.
        pushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // 注册推送服务
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // Registration is asynchronous, so this token may arrive after the check below and
                // overwrites whatever was stored.
                App.deviceToken = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
        // Falls back to the registration id already known to the agent when the callback has not
        // yet supplied a token.
        if(TextUtils.isEmpty(deviceToken))
        {
            deviceToken = pushAgent.getRegistrationId();
        }
        Logger.d("推送deviceToken:"+deviceToken);
        // Creates an instance only to obtain its Class for the push intent service.
        pushAgent.setPushIntentServiceClass( new MyPushIntentService().getClass());//设置服务类
    }
}
