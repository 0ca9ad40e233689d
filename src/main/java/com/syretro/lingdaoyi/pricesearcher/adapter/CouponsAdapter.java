/*
 * Shows a user's coupons in a RecyclerView, every row inflated from one layout into a
 * CouponViewHolder2 that is handed the click listener held at that moment. The constructor takes
 * the coupon list out of the response's data, bindCouponHolder fills each row from the coupon at
 * its position, and appendCoupons adds more coupons to that list and redraws everything. Because
 * the listener is passed in when a holder is created, setOnItemClickListener has to be called
 * before the RecyclerView creates its first rows.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.CouponsResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CouponViewHolder2;

import java.util.List;

/**
 * 优惠券列表adapter
 */
public class CouponsAdapter extends RecyclerView.Adapter {
    /**
     * Kept so getItemCount can read the list size from the response.
     */
    private CouponsResponse response;
    private List<CouponsResponse.DataEntity.UserCouponListEntity> coupons;

    private CouponsAdapter2.OnCouponItemClickListener itemClickListener;


    public CouponsAdapter(CouponsResponse response) {
        this.response = response;
        // The response and its data must be non-null, since both are dereferenced here.
        coupons = response.getData().getUserCouponList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }

    /**
     * The listener is read now, so holders created before setOnItemClickListener keep whatever
     * value the field had then.
     */
    public CouponViewHolder2 createCouponHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(App.appContext).inflate(R.layout.item_coupons_list, parent, false);
        return new CouponViewHolder2(root, itemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponHolder((CouponViewHolder2) holder, position);
    }

    public void bindCouponHolder(CouponViewHolder2 holder, int position) {
        CouponsResponse.DataEntity.UserCouponListEntity coupon = coupons.get(position);
        // The type code picks the background image and which text view gets the large text. Types
        // 1 and 3 show a small "￥" and then a large amount, and type 2 shows a large discount and
        // then a small " 折". For any other code the texts are not set in this call.
        if (coupon.getType() == 1) {
            holder.image.setImageResource(R.mipmap.unable_full_coupon);
            holder.textOne.setText("￥");
            holder.textOne.setTextSize(20);
            holder.textTwo.setText(coupon.getAmount());
            holder.textTwo.setTextSize(40);
        } else if (coupon.getType() == 2) {
            holder.image.setImageResource(R.mipmap.unable_discount_coupon);
            holder.textOne.setText(coupon.getDiscount());
            holder.textOne.setTextSize(40);
            holder.textTwo.setText(" 折");
            holder.textTwo.setTextSize(15);
        } else if (coupon.getType() == 3) {
            holder.image.setImageResource(R.mipmap.unable_amount_coupons);
            holder.textOne.setText("￥");
            holder.textOne.setTextSize(20);
            holder.textTwo.setText(coupon.getAmount());
            holder.textTwo.setTextSize(40);
        }
        // Only status 20 and status 90 show the overlay icon, each with its own image; for any
        // other status the icon's visibility is not changed here.
        if (coupon.getStatus() == 20) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.mipmap.already_use);
        } else if (coupon.getStatus() == 90) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.mipmap.deadtime);
        }
        // Both value texts are drawn in the same light grey whatever the type or status.
        holder.textOne.setTextColor(Color.parseColor("#D9D9D9"));
        holder.textTwo.setTextColor(Color.parseColor("#D9D9D9"));
        holder.amount.setText(coupon.getLimitationInfo());
        holder.deadTime.setText(coupon.getUseEndTime());
        holder.title.setText(coupon.getTitle());

        // The coupon itself becomes the row's tag and replaces any earlier tag each time the row
        // is bound.
        holder.itemView.setTag(coupon);
    }

    @Override
    public int getItemCount() {
        return response.getData().getUserCouponList().size();
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(CouponsAdapter2.OnCouponItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * New coupons go at the end of the existing list, and the whole list is redrawn because no
     * item range is reported.
     */
    public void appendCoupons(CouponsResponse response) {
        coupons.addAll(response.getData().getUserCouponList());

        notifyDataSetChanged();
    }

    public interface CouponItemClickListener {
        void onItemClick(View view, int position);
    }
}
