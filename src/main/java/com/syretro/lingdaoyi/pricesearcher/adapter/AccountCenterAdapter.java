/*
 * Shows the goods of a cart under settlement as a RecyclerView list. The constructor takes the
 * goods list from the response once. Each bind then looks up the row's entry by position, starts
 * an image load into the holder's image view and fills the text fields. There is no method to add
 * or replace rows after construction.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.AccountCenterResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.GoodsViewHolder;

import org.base.net.RequestManager;

import java.util.List;

/**
 * 结算页的商品列表：每件要结算的商品一行，显示图片、标题、单价和数量。
 */
public class AccountCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null when the response carries no goods list; getItemCount then reports zero rows.
     */
    private List<AccountCenterResponse.DataEntity.CartDTOEntity.CartGoodsDTOsEntity> goods;

    public AccountCenterAdapter(AccountCenterResponse response) {
        // Expects the response to have data and a cart object; only the goods list itself may be
        // null.
        goods = response.getData().getCartDTO().getCartGoodsDTOs();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_account_center, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
        AccountCenterResponse.DataEntity.CartDTOEntity.CartGoodsDTOsEntity item = goods.get(position);
        // Volley's ImageLoader shows default_img while the picture loads and again if the load
        // fails.
        RequestManager.getInstance(App.appContext).getImageLoader().get(item.getImageUrl(),
                ImageLoader.getImageListener(goodsHolder.image, R.mipmap.default_img, R.mipmap.default_img));
        goodsHolder.title.setText(item.getGoodsTitle());
        // The present price is shown after a ￥ sign, written straight into the text.
        goodsHolder.previousPrice.setText("￥" + item.getPresentPrice());
        // The count gets an "x" prefix, so a count of 3 reads "x3".
        goodsHolder.quantity.setText("x" + item.getCount());
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }
}
