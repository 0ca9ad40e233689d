/*
 * Shows the goods of one welfare group on the points-exchange screen, one row per goods entry with
 * its image, title and U-coin price. Tapping the image opens the goods detail screen with the
 * goods id. The exchange button's label and enabled state depend on whether the group is unlocked
 * and, if it is, on each item's type code; only code 4 enables the button and attaches a listener
 * that opens the points order screen for a result. The group and its goods list are fixed when the
 * adapter is constructed.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.WelfareGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.BonusPointOrderActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailsForChangeActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.IntegralMallActivity;

import org.base.net.RequestManager;

import java.util.List;

/**
 * 积分兑换界面的 RecyclerView 的 adapter。
 */
public class WelfareGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private final WelfareGoodsListResponse.DataBean.WelfareDTODTOListBean welfareData;
    private final List<WelfareGoodsListResponse.DataBean.WelfareDTODTOListBean.WelfareGoodsDTOListBean> goods;


    public WelfareGoodsAdapter(IntegralMallActivity activity, WelfareGoodsListResponse.DataBean.WelfareDTODTOListBean welfare) {
        this.activity =activity;
        this.welfareData=welfare;
        // The goods list is read from the group once; a null list shows no rows.
        this.goods=welfare.getWelfareGoodsDTOList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(activity).inflate(R.layout.item_integration_exchange, null);
        return new IntegrationGoodViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        IntegrationGoodViewHolder myHolder = (IntegrationGoodViewHolder) holder;
        RequestManager.getInstance(App.appContext).getImageLoader().get(goods.get(position).getGoodsImage(),
                ImageLoader.getImageListener(myHolder.goodsImage,
                        R.mipmap.default_img,
                        R.mipmap.default_img));
        myHolder.goodsTitle.setText(goods.get(position).getGoodsTitle());
        // The price is shown as the item's points followed by "U币".
        myHolder.pointsText.setText(goods.get(position).getGoodsbouns()+"U币");
        // Every row starts disabled, and only type code 4 below enables the button again.
        myHolder.exchangeButton.setEnabled(false);
        // The click listener captures the position at bind time and reads that item's id when the
        // image is tapped.
        myHolder.goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, GoodsDetailsForChangeActivity.class);
                in.putExtra("GoodsId", goods.get(position).getGoodsId());
                activity.startActivity(in);
            }
        });
        // In an unlocked group the label first defaults to "立即兑换", and codes 1 to 4 then set their
        // own label. A code outside 1 to 4 keeps "立即兑换" but stays disabled from the earlier step.
        if(welfareData.isLevelType()){
            myHolder.exchangeButton.setText("立即兑换");
            switch (goods.get(position).getWelfareGoodstype()){
                case 1://已兑换
                    myHolder.exchangeButton.setText("已兑换");
                    myHolder.exchangeButton.setEnabled(false);
                    break;
                case 2://已抢完
                    myHolder.exchangeButton.setText("已抢完");
                    myHolder.exchangeButton.setEnabled(false);
                    break;
                case 3://U币不足
                    myHolder.exchangeButton.setText("U币不足");
                    myHolder.exchangeButton.setEnabled(false);
                    break;
                case 4://立即兑换
                    myHolder.exchangeButton.setText("立即兑换");
                    myHolder.exchangeButton.setEnabled(true);
                    myHolder.exchangeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //到下订单界面
                            String token = App.session.getTicket();
                            // The order screen opens only when the session ticket differs from the
                            // empty string; otherwise the tap does nothing.
                            if (!TextUtils.equals("", token)) {
                                Intent in = new Intent(activity, BonusPointOrderActivity.class);
                                in.putExtra("welfareGoodsId", goods.get(position).getGoodsId());
                                in.putExtra("goodsTitle", goods.get(position).getGoodsTitle());
                                in.putExtra("goodsImage", goods.get(position).getGoodsImage());
                                in.putExtra("goodsbouns",goods.get(position).getGoodsbouns());
                                // The quantity is always 1 and is passed as a string.
                                in.putExtra("goodsNum",String.valueOf(1));
                                // Request code 200 lets the activity recognise this order screen's
                                // result in onActivityResult.
                                activity.startActivityForResult(in, 200);
                                }
                            }
                    });
                    break;
                default:
                    break;
            }
        }else {
            // In a locked group every item shows "未解锁" and stays disabled, whatever its type code.
            myHolder.exchangeButton.setText("未解锁");
            myHolder.exchangeButton.setEnabled(false);

        }
    }
    @Override
    public int getItemCount() {
        return goods !=null? goods.size():0;
    }
}
