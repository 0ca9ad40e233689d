/*
 * Settings screen that shows the size of the app's external cache and can clear it after a
 * confirmation. It can also open an account page in a web view, show message-setting or about
 * fragments in an overlay frame, and log out. Logout goes through a confirm dialog, then
 * ApiRequests.logoutUser with this activity as the ResponseListener; onResponse ends the local
 * session, removes WeChat authorization via UMShareAPI and disables the button. onResume
 * re-measures the cache and enables logout only while the session holds a ticket. Every click
 * except back first passes ClickGuard.canClick.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.LogoutResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.AboutOurselfFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.FragmentCache;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.MessageSettingFragment;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FileUtils;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.Map;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

public class SettingActivity extends AutoLayoutActivity implements View.OnClickListener,ResponseListeners.ResponseListener{

    private FragmentManager fragmentManager;
    private TextView cacheSizeText;
    /**
     * Callback for the deleteOauth call made after logout; only errors and cancellations are
     * reported, each as a short toast.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(SettingActivity.this, "登录失败了", Toast.LENGTH_SHORT).show();
            Logger.d(throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(SettingActivity.this, "登录取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        ExitApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews(){
        fragmentManager = getSupportFragmentManager();
        ((Button)findViewById(R.id.logout)).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.accountAdministration).setOnClickListener(this);
        findViewById(R.id.aboutUs).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.messageSetting).setOnClickListener(this);
        findViewById(R.id.clearImg).setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.size);
        try {
            // getExternalCacheDir can return null when shared storage is unavailable; any
            // exception here leaves the size text at its layout default.
            String cacheSize = FileUtils.formatSize(FileUtils.getFolderSize(getExternalCacheDir()));
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.accountAdministration:
                if (ClickGuard.canClick()) {
                    Intent htmlIntent = new Intent(this,DefaultWebViewActivity.class);
                    // The page address travels to DefaultWebViewActivity under the "detailHtmlUrl"
                    // extra.
                    htmlIntent.putExtra("detailHtmlUrl","http://img.example/html/article/account.html");
                    startActivity(htmlIntent);
                }
                break;
            case R.id.clearImg:
                if (ClickGuard.canClick()) {
                    new com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog().show(this, "确定清除缓存", new ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            clearCache();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.messageSetting:
                if (ClickGuard.canClick()) {
                    // FragmentCache supplies the instance for the class; true puts the transaction
                    // on the back stack so Back returns to the settings list.
                    showFragment(FragmentCache.getInstance().getFragment(MessageSettingFragment.class),true);
                }
                break;
            case R.id.aboutUs:
                if (ClickGuard.canClick()) {
                    showFragment(FragmentCache.getInstance().getFragment(AboutOurselfFragment.class),true);
                }
                break;
            case R.id.logout:
                if (ClickGuard.canClick()) {
                    confirmLogout();
                }
                break;
            default:
                break;

        }

    }

    public void showFragment(Fragment fragment, boolean isAddToStack){
        // The overlay frame is made visible before the first fragment is shown; nothing in this
        // class hides it again.
        findViewById(R.id.content_frame).setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Both callers pass true, recording a back stack entry named by the fragment's tag.
        if(isAddToStack)
            fragmentTransaction.addToBackStack(fragment.getTag());
        else if(fragment.isAdded())
            fragmentTransaction.remove(fragment).commit();

        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    private void clearCache(){
        try {
            // The folder is measured again after deletion so the shown size reflects whatever
            // remains.
            FileUtils.deleteFolderFile(getExternalCacheDir().getPath(), true);
            String cacheSize = FileUtils.formatSize(FileUtils.getFolderSize(getExternalCacheDir()));
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmLogout(){
        new com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog().show(this, "确认退出？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                // The result arrives asynchronously in onResponse or onError; onError is empty, so
                // a failed request shows nothing.
                ApiRequests.logoutUser(SettingActivity.this);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onResponse(int type, BaseResponse response) {
        if (response instanceof LogoutResponse){
            // A status code of 200 or more only shows a retry toast and leaves the session intact.
            if (((LogoutResponse) response).getStatusCode()>=200){
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else {
                if(((LogoutResponse) response).isSuccess()){
                    // Clears the local session first, then revokes WeChat authorization, disables
                    // the button and shows the server's message.
                    App.session.logout();
                    UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN,authListener);
                    findViewById(R.id.logout).setEnabled(false);
                    ToastUtils.show(this,((LogoutResponse) response).getMsg());
                }
            }
        }
    }

    @Override
    public void onError(int responseSource, VolleyError error) {

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onResume() {
        // Re-measured on every resume because the cache can change while the screen is in the
        // background.
        try {
            String cacheSize = FileUtils.formatSize(FileUtils.getFolderSize(getExternalCacheDir()));
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty covers both null and empty tickets, so logout is enabled only for a
        // session that has one.
        if (TextUtils.isEmpty(App.session.getTicket())){
            findViewById(R.id.logout).setEnabled(false);
        } else {
            findViewById(R.id.logout).setEnabled(true);
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so its pending auth callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
