/*
 * Settings screen offering back, an account page in a web view, a message-setting child fragment,
 * clearing the external cache, and logout. Logout asks for confirmation and sends the request with
 * this fragment as listener. On success it ends the session, removes the WEIXIN authorization
 * through UMShareAPI, and resets the avatar and name shown by the host activity. onResume
 * refreshes the cache size label and enables the logout button only while the session has a
 * ticket.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.LogoutResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.DefaultWebViewActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.syretro.lingdaoyi.pricesearcher.widget.FileUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

public class SettingFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {
    private View rootView;
    private RelativeLayout clearCacheLayout;
    private TextView cacheSizeView;
    private String pendingValue;
    /**
     * These two views belong to the host activity's layout, not this fragment's; logout resets
     * them.
     */
    private ImageView userImageView;
    private TextView userNameView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, null);


        return rootView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void initView() {
        clearCacheLayout = (RelativeLayout) rootView.findViewById(R.id.clearImg);
        Button button = (Button) rootView.findViewById(R.id.logout);
        button.setOnClickListener(this);
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.accountAdministration).setOnClickListener(this);
        rootView.findViewById(R.id.logout).setOnClickListener(this);
        rootView.findViewById(R.id.messageSetting).setOnClickListener(this);
        rootView.findViewById(R.id.clearImg).setOnClickListener(this);

        cacheSizeView = (TextView) rootView.findViewById(R.id.size);
        // Looked up through getActivity(), so they are found only if the host layout contains
        // userImg and userName; otherwise findViewById leaves them null.
        userImageView=(ImageView)getActivity().findViewById(R.id.userImg);
        userNameView=(TextView)getActivity().findViewById(R.id.userName);


    }

    /**
     * Empty: the state that changes is loaded in onResume.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (ClickGuard.canClick())
                    getFragmentManager().popBackStack();
                break;
            case R.id.accountAdministration:
                if(ClickGuard.canClick()){
                    Intent intent = new Intent(this.getContext(), DefaultWebViewActivity.class);
                    // The page address goes in the "detailHtmlUrl" extra for the web view activity
                    // to load.
                    intent.putExtra("detailHtmlUrl", "http://files.shop.example/file/app/html/article/2017-01-19/bb03bfdb-ebb2-49a7-be20-f359c4499935.html");
                    startActivity(intent);
                }
                break;
            case R.id.clearImg:
                if (ClickGuard.canClick()) {
                    ConfirmDialog dlg = new ConfirmDialog();
                    // Nothing is deleted unless the user confirms.
                    dlg.show(getContext(), "确定清除缓存", new ConfirmDialogCallback() {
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
                    switchToChildFragment(FragmentCache.getInstance().getFragment(MessageSettingFragment.class), true);
                }
                break;
            case R.id.logout:
                // Passing this as the listener makes the logout reply come back to onResponse
                // below.
                if (ClickGuard.canClick())
                    confirmLogout(this);
                break;

        }
    }

    /**
     * Deletes the external cache folder's contents through FileUtils, then shows the size measured
     * afterwards. Any exception is printed, and the label keeps its old text. That includes
     * getExternalCacheDir() returning null when external storage is unavailable.
     */
    private void clearCache() {
        try {
            FileUtils.deleteFolderFile(getContext().getExternalCacheDir().getPath(), true);
            String size = FileUtils.formatSize(FileUtils.getFolderSize(getContext().getExternalCacheDir()));
            cacheSizeView.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The logout request is sent only on confirm; cancelling does nothing.
     */
    private void confirmLogout(final ResponseListeners.ResponseListener listener) {
        ConfirmDialog dlg = new ConfirmDialog();
        dlg.show(this.getContext(), "确认退出？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                ApiRequests.logoutUser(listener);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof LogoutResponse) {
            // Codes of 200 or more only show a toast; a reply whose isSuccess is false changes
            // nothing.
            if (((LogoutResponse) response).getStatusCode() >= 200) {
                ToastUtils.show(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((LogoutResponse) response).isSuccess()) {
                // Local state is cleared only after the server confirms the logout.
                App.session.logout();
                // Also removes the WEIXIN authorization from the share SDK; the outcome reaches
                // authListener.
                UMShareAPI.get(getActivity()).deleteOauth(getActivity(),SHARE_MEDIA.WEIXIN,authListener);
                View btn = rootView.findViewById(R.id.logout);
                // Stays disabled until onResume finds a ticket in the session again.
                btn.setEnabled(false);
                userImageView.setImageResource(R.mipmap.userimg_logout);
                userNameView.setText("");
            }
        }
    }

    /**
     * Only errors and cancellation of the authorization removal are reported, by toast; start and
     * completion are ignored.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            android.widget.Toast.makeText(getActivity(), t.toString() + " 登录失败了", android.widget.Toast.LENGTH_SHORT).show();
            Logger.d( t.toString() );
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            android.widget.Toast.makeText(getActivity(), "登录取消了", android.widget.Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Request errors, including a failed logout, are ignored: no toast appears and the button
     * stays enabled.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onResume() {
        try {
            // Recomputed on every resume, so the label is current after returning to this screen;
            // a failure is printed and leaves the old text.
            String size = FileUtils.formatSize(FileUtils.getFolderSize(getContext().getExternalCacheDir()));
            cacheSizeView.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The logout button is enabled only while the session holds a non-empty ticket, for
        // example after logging in elsewhere and coming back.
        if (TextUtils.isEmpty(App.session.getTicket())) {
            View btn = rootView.findViewById(R.id.logout);
            btn.setEnabled(false);

        } else {
            View btn = rootView.findViewById(R.id.logout);
            btn.setEnabled(true);
        }
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI, so results of screens the share
        // SDK starts reach it.
        UMShareAPI.get( this.getContext() ).onActivityResult( requestCode, resultCode, data);

    }
}
