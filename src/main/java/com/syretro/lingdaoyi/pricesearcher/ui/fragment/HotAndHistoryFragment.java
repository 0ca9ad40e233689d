/*
 * Inflates the fragment_classify_eat layout and nothing more. The view setup, data loading,
 * network reply and click callbacks that it must provide as a BaseFragment, click listener and
 * response listener all have empty bodies, so it makes no requests and reacts to no input.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.R;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class HotAndHistoryFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener{

    private View contentView;
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_classify_eat, null);
        return contentView;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResponse(int id, BaseResponse response) {

    }

    @Override
    public void onError(int id, VolleyError error) {

    }

    @Override
    public void onClick(View v) {

    }
}
