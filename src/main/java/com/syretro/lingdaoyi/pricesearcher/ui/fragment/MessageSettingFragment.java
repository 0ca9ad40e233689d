/*
 * Shows a fixed settings layout whose back button hides the activity's content_frame container and
 * then pops the back stack.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.R;

public class MessageSettingFragment extends BaseFragment {
    private View rootView;

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_setting, null);
        return rootView;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container is hidden before the pop, so it stays hidden even if the back
                // stack is empty and nothing is popped.
                getActivity().findViewById(R.id.content_frame).setVisibility(View.GONE);
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void initData() {

    }

}
