/*
 * Base class for the app's fragments: it builds the root view once through the subclass hooks
 * createView, initView and initData, called in that order, and keeps that view for later calls. It
 * also offers helpers that put another fragment into the content_frame container and that start
 * the Tencent MTA statistics service.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.stat.common.StatLogger;
import com.zhy.autolayout.utils.AutoUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Kept across view destruction; subclasses also assign it in createView, and initView looks up
     * children through it.
     */
    protected View rootView;
    protected Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once and reused on later calls
        if (rootView == null) {
            rootView = createView(inflater, container, savedInstanceState);
            // Sizing is applied once to the whole tree, before initView looks up its children.
            AutoUtils.autoSize(rootView);
            initView();
            initData();
        }
        return rootView;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    public void switchToChildFragment(Fragment fragment,
                                      boolean isFirstTab) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // When true, the transaction goes on the back stack under the fragment's tag so Back
        // undoes it; when false, a fragment that is already added is removed first and the replace
        // is not put on the back stack.
        if (isFirstTab) {
            Log.e("BaseFragment", "swichToChildFragment: 添加到回退栈" + fragment.getClass().getSimpleName());
            ft.addToBackStack(fragment.getTag());
        } else {
            if (fragment.isAdded()) {
                Log.e("BaseFragment", "swichToChildFragment: 移除" + fragment.getClass().getSimpleName());
                ft.remove(fragment);
            }
        }

        ft.replace(R.id.content_frame, fragment);
        ft.commit();
    }

    public void switchToChildFragmentWithArgs(Fragment fragment,boolean isFirstTab, Bundle bundle){
        fragment.setArguments(bundle);
        switchToChildFragment(fragment, isFirstTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept view must leave its old parent; a view can have only one parent, so returning
        // it again from onCreateView while it is still attached would throw an
        // IllegalStateException.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
    }

    private static final String TAG = "BaseFragment";

    public void applyStatSwitch(StatLogger log)
    {
        // Reads the custom property "switch", defaulting to "off", and logs it; the stats service
        // is started whatever its value.
        String property = StatConfig.getCustomProperty("switch","off");
        if (log != null) {
            log.debug("switch" + property);
        }
        if (property.equalsIgnoreCase("on"))
        {
        }
        startStatService();
    }

    public void startStatService() {
        // Automatic exception capture is off, smart reporting is on and data is sent at once; if
        // starting fails, it is only logged.
        StatConfig.setAutoExceptionCaught(false);
        StatConfig.setEnableSmartReporting(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
        try {
            StatService.startStatService(getActivity(), "YOUR_MTA_APP_KEY", "2.3.0");
        } catch (MtaSDkException e) {
            Log.e("DEBUG", "MTA init Failed.");
        }
    }
}
