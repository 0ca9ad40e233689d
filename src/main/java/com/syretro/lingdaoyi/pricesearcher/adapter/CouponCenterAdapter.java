/*
 * Sizes a RecyclerView by the user coupon list in a CoupoCenterResponse. Each row inflates
 * item_cabbage_head_view, held by CabbageHeadViewHolder, and the layout is built with the activity
 * as context.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.CoupoCenterResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CabbageHeadViewHolder;

import java.util.List;

public class CouponCenterAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CoupoCenterResponse.DataBean.UserCouponListBean> couponList;
    private FragmentActivity activity;

    public CouponCenterAdapter(FragmentActivity activity, CoupoCenterResponse response){
        this.activity = activity;
        // Needs response and its data to be non-null; a null coupon list is allowed and gives a
        // count of 0.
        couponList = response.getData().getUserCouponList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CabbageHeadViewHolder(LayoutInflater.from(activity)
                .inflate(R.layout.item_cabbage_head_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return couponList != null ? couponList.size() : 0;
    }
}
