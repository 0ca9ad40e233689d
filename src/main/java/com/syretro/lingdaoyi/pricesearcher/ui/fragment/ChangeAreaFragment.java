/*
 * Shows the area-change layout, where the back button is the only action and pops the back stack;
 * initData does nothing.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.R;

public class ChangeAreaFragment extends BaseFragment implements View.OnClickListener{

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_area, null);
        return rootView;
    }

    @Override
    protected void initView() {

        rootView.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.back:
                // Pops the latest back-stack entry; unlike the about screen's back action, it does
                // not hide content_frame.
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }

    }
}
