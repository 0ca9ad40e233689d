/*
 * Shows an about screen with the app's version name and four actions: going back, opening an
 * explanation page in DefaultWebViewActivity, opening the app's store listing, and placing a phone
 * call after a confirmation dialog. BaseFragment.onCreateView calls createView, then initView, so
 * the version label and most click listeners are set only after the layout exists. The call
 * permission is requested as soon as the view is created and checked again when the user confirms
 * the call. Each click action runs only when ClickGuard.canClick() allows it.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.DefaultWebViewActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.umeng.socialize.utils.ContextUtil;

public class AboutOurselfFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Request code sent with the call-permission request below.
     */
    private static final int REQUEST_CALL_PHONE = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_about_us, null);

        rootView.findViewById(R.id.callPhone).setOnClickListener(this);

        // Asks for the call permission up front so a later ACTION_CALL can go through; the request
        // is made on the host activity, so the activity receives the result, not this fragment.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);

        }
        return rootView;
    }

    @Override
    protected void initView() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pi = null;
        try
        {
            // Flags 0 ask only for basic package info, which is enough to read versionName.
            pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String version = pi.versionName;
        TextView versionTextView = (TextView)rootView.findViewById(R.id.textView3);
        versionTextView.setText("查找优惠 For android V " + version);

        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.specialExplanation).setOnClickListener(this);
        rootView.findViewById(R.id.giveMeFive).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                if(ClickGuard.canClick()) {
                    // Hides the frame that child fragments are placed in before popping, so the
                    // host screen beneath becomes visible again.
                    getActivity().findViewById(R.id.content_frame).setVisibility(View.GONE);
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.specialExplanation:
                if(ClickGuard.canClick()) {
                    Intent intentTZ = new Intent(getContext(), DefaultWebViewActivity.class);
                    intentTZ.putExtra("detailHtmlUrl", "http://system.pricesearch.example/file/czyh/html/article/2017-01-19/bb03bfdb-ebb2-49a7-be20-f359c4499935.html");
                    startActivity(intentTZ);
                }
                break;
            case R.id.giveMeFive:
                if(ClickGuard.canClick()) {
                    // A market: URI is handled by whatever store app is installed, which opens the
                    // listing for this package.
                    Uri uri = Uri.parse("market://details?id=" + ContextUtil.getPackageName());
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }
                break;
            case R.id.callPhone:
                if(ClickGuard.canClick()) {
                    // The call starts only from onConfirm; cancelling the dialog does nothing.
                    new ConfirmDialog().show(getContext(), "010-12345678", new ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:010-12345678"));
                            // The permission is checked again here because it may have been denied
                            // or revoked since createView asked; starting ACTION_CALL without it
                            // throws a SecurityException, so a toast is shown instead.
                            if (ActivityCompat.checkSelfPermission(App.appContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                ToastUtil.showToast(App.appContext, "手机暂不能通话，请开启权限");
                            } else {
                                // Qualified with the fragment because this runs inside the
                                // anonymous callback.
                                AboutOurselfFragment.this.startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
