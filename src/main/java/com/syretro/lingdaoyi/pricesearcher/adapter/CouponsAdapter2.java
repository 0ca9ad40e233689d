/*
 * Shows the user's coupons in a RecyclerView and styles the two value fields by coupon type. Types
 * 1 and 3 show "￥" and then the amount, and type 2 shows the discount and then " 折", each type in
 * its own colour. Every row also shows the limitation text, the end time and the title, and it
 * carries its coupon as the row view's tag. appendCoupons adds later pages to the same list.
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

public class CouponsAdapter2 extends RecyclerView.Adapter {

    private CouponsResponse response;
    /**
     * The list taken from the response at construction; binding and appendCoupons use it.
     */
    private List<CouponsResponse.DataEntity.UserCouponListEntity> couponList;
    private CouponsAdapter2.OnCouponItemClickListener itemClickListener;

    public interface OnCouponItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCouponHolder((CouponViewHolder2) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCouponHolder(parent, viewType);
    }


    public CouponsAdapter2(CouponsResponse response){
        this.response = response;
        // Dereferences response.getData(), so neither response nor its data may be null.
        couponList = this.response.getData().getUserCouponList();
    }

    //创建ViewHolder
    public CouponViewHolder2 createCouponHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_coupons_list,parent,false);
        // Each holder gets the listener that is current when it is created, so
        // setOnItemClickListener must run before rows are built.
        return new CouponViewHolder2(view,itemClickListener);
    }

    //绑定 ViewHolder 加载数据 每次滑动屏幕出现一个新的Item都需要执行一次
    public void bindCouponHolder(CouponViewHolder2 holder ,final int position){
        final CouponsResponse.DataEntity.UserCouponListEntity coupon = couponList.get(position);

        // Types other than 1, 2 and 3 set neither the image nor the two value texts, so such a row
        // keeps what its recycled holder showed last.
        if(coupon.getType() == 1){   //满减券
            holder.image.setImageResource(R.mipmap.full_coupon);
            holder.textOne.setText("￥");
            holder.textOne.setTextColor(Color.parseColor("#FF0561"));
            holder.textTwo.setTextColor(Color.parseColor("#FF0561"));
            // setTextSize with a bare number is in sp, so the currency sign is 20sp and the amount
            // beside it is 40sp.
            holder.textOne.setTextSize(20);
            holder.textTwo.setText(coupon.getAmount());
            holder.textTwo.setTextSize(40);
        }else if(coupon.getType() == 2){   //折扣券
            holder.image.setImageResource(R.mipmap.discount_coupon);
            holder.textOne.setTextColor(Color.parseColor("#FDB02A"));
            holder.textOne.setText(coupon.getDiscount());
            holder.textOne.setTextSize(40);
            holder.textTwo.setTextColor(Color.parseColor("#FDB02A"));
            holder.textTwo.setText(" 折");
            holder.textTwo.setTextSize(15);
        }else if(coupon.getType() == 3){    //代金券
            holder.image.setImageResource(R.mipmap.amount_coupons);
            holder.textOne.setText("￥");
            holder.textOne.setTextSize(20);
            holder.textOne.setTextColor(Color.parseColor("#FB5454"));
            holder.textTwo.setTextColor(Color.parseColor("#FB5454"));
            holder.textTwo.setText(coupon.getAmount());
            holder.textTwo.setTextSize(40);
        }

        holder.amount.setText(coupon.getLimitationInfo());
        holder.deadTime.setText(coupon.getUseEndTime());
        holder.title.setText(coupon.getTitle());

        // Stores the bound coupon object on the row view as its tag.
        holder.itemView.setTag(coupon);
    }

    @Override
    public int getItemCount() {
        // The count is read from the response's list on every call, while binding indexes
        // couponList, the list fetched in the constructor.
        return response.getData().getUserCouponList().size();
    }

    public void setOnItemClickListener(CouponsAdapter2.OnCouponItemClickListener listener){
        this.itemClickListener = listener;
    }

    public void appendCoupons(CouponsResponse response) {
        // Appends the new page's coupons to couponList and redraws every row.
        couponList.addAll(response.getData().getUserCouponList());
        notifyDataSetChanged();
    }
}
