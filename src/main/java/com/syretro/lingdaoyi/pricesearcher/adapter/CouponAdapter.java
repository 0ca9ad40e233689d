/*
 * Lists the user's coupons from an AvailableCouponsListResponse as RecyclerView rows from
 * item_available_coupons_list. Each bind styles the value area by coupon type, fills in the
 * limitation, end time and title, and draws the checked background only at selectedPosition. Other
 * code reads and sets selectedPosition directly, and backgrounds follow a change only after a
 * refresh, because bind is the only place that sets them. The click listener is handed to each
 * holder when it is created, so it must be set before rows exist.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.AvailableCouponsListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CouponViewHolder;

/**
 * 可用卡券列表
 *
 */

public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no coupon is selected; any negative value leaves every row unchecked.
     */
    public int selectedPosition=-1;

    public Boolean checkable=true;

    private AvailableCouponsListResponse couponResponse;
    private OnItemClickListener clickListener;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((CouponViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup,type);
    }

    public CouponAdapter(AvailableCouponsListResponse couponResponse) {
        this.couponResponse = couponResponse;
    }
    

    /**
     * 这里只是提供设置监听的方法
     * 提供setOnItemClickListener方法传递接口的监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 创建卡券条目的ViewHolder，并把点击监听传递进去
     * @param viewGroup
     * @param type
     * @return
     */
    public CouponViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_available_coupons_list, viewGroup, false);
        CouponViewHolder vh = new CouponViewHolder(v,clickListener);
        return vh;
    }

    public void bindItemHolder(CouponViewHolder couponViewHolder, int i) {


        // Resets to unchecked first; the selection check further down sets the final background
        // either way.
        couponViewHolder.backgroundView.setBackgroundResource(R.mipmap.coupons_unchecked);
        //每个item的实力
        AvailableCouponsListResponse.DataEntity.UserCouponListEntity itemCoupon =
                couponResponse.getData().getUserCouponList().get(i);
        // Types 1 and 3 both show a yen sign followed by the amount and differ only in icon and
        // colour; type 2 shows the discount followed by "折". Any other type keeps the icon,
        // colours and value texts from the holder's previous row.
        if (itemCoupon.getType()==1){

            couponViewHolder.iconView.setImageResource(R.mipmap.full_coupon);
            couponViewHolder.primaryValueView.setText("￥");
            couponViewHolder.primaryValueView.setTextColor(Color.parseColor("#FF0561"));
            couponViewHolder.secondaryValueView.setTextColor(Color.parseColor("#FF0561"));
            // setTextSize takes sp here: 20 for the sign and 40 for the amount.
            couponViewHolder.primaryValueView.setTextSize(20);
            couponViewHolder.secondaryValueView.setText(itemCoupon.getAmount());
            couponViewHolder.secondaryValueView.setTextSize(40);
        }else if (itemCoupon.getType()==2){

            couponViewHolder.iconView.setImageResource(R.mipmap.discount_coupon);
            couponViewHolder.primaryValueView.setTextColor(Color.parseColor("#FDB02A"));
            couponViewHolder.primaryValueView.setText(itemCoupon.getDiscount());
            couponViewHolder.primaryValueView.setTextSize(40);
            couponViewHolder.secondaryValueView.setTextColor(Color.parseColor("#FDB02A"));
            couponViewHolder.secondaryValueView.setText(" 折");
            couponViewHolder.secondaryValueView.setTextSize(15);
        }else if (itemCoupon.getType()==3){

            couponViewHolder.iconView.setImageResource(R.mipmap.amount_coupons);
            couponViewHolder.primaryValueView.setText("￥");
            couponViewHolder.primaryValueView.setTextSize(20);
            couponViewHolder.primaryValueView.setTextColor(Color.parseColor("#FB5454"));
            couponViewHolder.secondaryValueView.setTextColor(Color.parseColor("#FB5454"));
            couponViewHolder.secondaryValueView.setText(itemCoupon.getAmount());
            couponViewHolder.secondaryValueView.setTextSize(40);
        }
        couponViewHolder.limitationView.setText(itemCoupon.getLimitationInfo());
        couponViewHolder.useEndTimeView.setText(itemCoupon.getUseEndTime());
        couponViewHolder.titleView.setText(itemCoupon.getTitle());

        // Example: selectedPosition 2 checks only row 2, and -1 checks none.
        if(selectedPosition>=0&&(i==selectedPosition)){
            couponViewHolder.backgroundView.setBackgroundResource(R.mipmap.coupons_checked);

        }else {
            couponViewHolder.backgroundView.setBackgroundResource(R.mipmap.coupons_unchecked);
        }
        //setTag保存当前卡券
        couponViewHolder.itemView.setTag(itemCoupon);

    }

    @Override
    public int getItemCount() {
        // The count is read from the response on each call, so the response's data and coupon list
        // must not be null.
        return couponResponse.getData().getUserCouponList().size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids shift when rows move.
        return position;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }


}
