/*
 * Shows shopping-cart goods as rows with image, title, prices, a count and a check box, and tracks
 * which rows are checked in a map keyed by row position as a string. In edit mode the boxes are
 * visible and restored from that map; ticking or unticking one updates the map and keeps an
 * outside select-all box in step. setAllChecked, removeGoodsAt and the goods setters keep the map
 * lined up with the list, and getSelectedItems turns checked positions into delete entries
 * carrying goods id and count. Click and long-click on a row go to a listener with the row's
 * current position.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.bean.ShoppingCarResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CartItemViewHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CategoryFragment;
import org.base.net.ResponseListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the response's cart data; when it is null the adapter shows no rows and
     * checkedMap stays null.
     */
    private List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> goods;
    private CategoryClickListener itemListener;
    private CategoryCheckListener checkListener;
    private CheckBox selectAllBox;
    /**
     * Keys are positions as strings ("0", "1", ...) and values say whether that row is checked, so
     * the keys must be shifted whenever rows move, as removeGoodsAt does.
     */
    private Map<String, Boolean> checkedMap;
    /**
     * "ACTION_SHOW_EDIT" shows the check boxes and "ACTION_SHOW_COMPLETE" hides them.
     */
    private String mode = "ACTION_SHOW_COMPLETE";
    private int checkedCount;
    private CategoryFragment.SelectFlag categoryCallback;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCartItem((CartItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartHolder(parent, viewType);
    }

    public CategoryAdapter(Context activity, ShoppingCarResponse doingGoods, CheckBox selectAllCartItems, CategoryFragment.SelectFlag categoryCallback) {
        goods = doingGoods.getData().getCartDTO().getCartGoodsDTOs();
        this.categoryCallback = categoryCallback;
        if (selectAllCartItems != null)
            selectAllBox = selectAllCartItems;
        if (goods != null) {
            checkedMap = new HashMap<String, Boolean>();
            // Every row starts unchecked, e.g. three goods give "0", "1" and "2" all mapped to
            // false.
            for (int i = 0; i < goods.size(); i++) {
                checkedMap.put(String.valueOf(i), false);
            }
            checkedCount = 0;
        }
    }

    @Override
    public int getItemCount() {
        return goods != null ? goods.size() : 0;
    }

    public CartItemViewHolder createCartHolder(ViewGroup parent, int viewType) {
        // Both listeners are passed when the holder is built, so they must be set before the list
        // first lays out its rows.
        return new CartItemViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_category, parent, false), checkListener, itemListener);
    }

    public void bindCartItem(final CartItemViewHolder holder, final int position) {
        ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean goodsDTOsBean = goods.get(position);
        // Minus starts disabled and is enabled below only for counts above 1.
        holder.minusButton.setEnabled(false);

        // Volley's ImageLoader shows default_img while the image loads and if loading fails.
        ResponseListeners.getInstance(App.appContext).getImageLoader().get(goodsDTOsBean.getImageUrl(), ImageLoader.getImageListener(holder.goodsImage, R.mipmap.default_img, R.mipmap.default_img));
        holder.goodsTitle.setText(goodsDTOsBean.getGoodsTitle());
        holder.presentPrice.setText(goodsDTOsBean.getPresentPrice());
        holder.originalPrice.setText(goodsDTOsBean.getOriginalPrice());

        // The old handler is removed before setChecked so restoring a reused holder's state does
        // not fire it and write a stale value into checkedMap.
        holder.checkBox.setOnCheckedChangeListener(null);

        if (TextUtils.equals(mode, "ACTION_SHOW_EDIT")) {
            holder.checkBox.setChecked(checkedMap.get(String.valueOf(position)));
            holder.checkBox.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(mode, "ACTION_SHOW_COMPLETE")) {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.countText.setText(goodsDTOsBean.getCount() + "");

        if (goodsDTOsBean.getCount() > 1) {
            holder.minusButton.setEnabled(true);
        } else {
            holder.minusButton.setEnabled(false);
        }

        // The callback reads the position at change time.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The fragment callback's flag reads false while this handler runs and is set back
                // to true at its end.
                categoryCallback.checked = false;
                checkedMap.put(String.valueOf(holder.getLayoutPosition()), isChecked);
                // Unticking any row clears select-all; ticking counts the true entries and ticks
                // select-all only when every row is checked, e.g. with 3 goods and 2 already true,
                // ticking the third gives 3 and checks it.
                if (!isChecked) {
                    selectAllBox.setChecked(false);
                } else if (isChecked) {
                    int selected = 0;
                    Iterator<String> it = checkedMap.keySet().iterator();
                    while (it.hasNext()) {
                        String tag = it.next();
                        if (checkedMap.get(tag)) {
                            selected++;
                        }
                    }
                    if (selected == goods.size()) {
                        selectAllBox.setChecked(true);
                    }
                }
                categoryCallback.checked = true;
            }
        });

        // Click handlers are attached only if a listener was set before this bind.
        if (itemListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemListener.onItemClick(holder.itemView, position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getLayoutPosition();
                    itemListener.onItemLongClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

    public interface CategoryClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public interface CategoryCheckListener {

        void onCheckAction(View v, TextView cartPricesCount, int counts, CartItemViewHolder cartItem, int position, int flag);
    }

    public void setOnItemListener(CategoryClickListener listener) {

        itemListener = listener;
    }

    public void setOnCheckListener(CategoryCheckListener listener) {

        checkListener = listener;
    }

    public void setGoods(List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> goods) {
        this.goods = goods;
        fillCheckedMap();
        notifyDataSetChanged();
    }

    public void onItemInserted(int position) {
        // Only notifies and logs; goods must already hold the new entry, and checkedMap keys are
        // not shifted here.
        notifyItemInserted(position);
        Log.e("CategoryAdapter", "data==" + goods);
    }

    public void onItemAdded(int position) {
        notifyItemInserted(position);
        Log.e("CategoryAdapter", "data==" + goods);
    }

    public void removeGoodsAt(int position) {
        // Flags after the removed row move down one key and the last key is dropped, e.g. removing
        // position 1 of 4 copies "2" to "1" and "3" to "2", then removes "3"; a missing key counts
        // as false.
        goods.remove(position);
        if (checkedMap != null) {
            for (int i = position; i < goods.size(); i++) {
                checkedMap.put(String.valueOf(i), Boolean.TRUE.equals(checkedMap.get(String.valueOf(i + 1))));
            }
            checkedMap.remove(String.valueOf(goods.size()));
        }
        notifyItemRemoved(position);
    }

    public void onItemCheckChanged(int position, boolean isChecked) {
    }

    public void setAllChecked(boolean isChecked) {

        if (isChecked) {
            // The map is rebuilt so every position carries the same flag, then all rows rebind.
            checkedCount = goods != null ? goods.size() : 0;
        } else {
            checkedCount = 0;
        }
        if (goods != null) {
            checkedMap = new HashMap<String, Boolean>();
            for (int i = 0; i < goods.size(); i++) {
                checkedMap.put(String.valueOf(i), isChecked);
            }
        }
        notifyDataSetChanged();
    }

    public List<DeleteBean> getSelectedItems() {
        List<DeleteBean> deleteBeens = new ArrayList<>();
        if (checkedMap != null) {
            // HashMap keys come back in no fixed order, so entries are not sorted by position; the
            // result is null without a map and empty when nothing is checked.
            Iterator<String> it = checkedMap.keySet().iterator();
            while (it.hasNext()) {
                String tag = it.next();
                if (checkedMap.get(tag)) {
                    int pos = Integer.parseInt(tag);
                    int delete_num = goods.get(pos).getCount();
                    String delete_id = goods.get(pos).getGoodsId();
                    DeleteBean deleteBeen = new DeleteBean();
                    deleteBeen.setDeletNum(delete_num);
                    deleteBeen.setDeleteId(delete_id);
                    deleteBeens.add(deleteBeen);
                }
            }
        } else {
            deleteBeens = null;
        }
        return deleteBeens;
    }

    public void replaceGoods(List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> goods) {
        this.goods = goods;
        fillCheckedMap();
        notifyDataSetChanged();
    }

    /**
     * Adds false only for positions that lack a key, so existing flags survive, and keys at or
     * beyond the new size stay in the map.
     */
    private void fillCheckedMap() {
        if (goods == null) {
            return;
        }
        if (checkedMap == null) {
            checkedMap = new HashMap<String, Boolean>();
        }
        for (int i = 0; i < goods.size(); i++) {
            if (!checkedMap.containsKey(String.valueOf(i))) {
                checkedMap.put(String.valueOf(i), false);
            }
        }
    }

    public void setMode(String mode2) {
        // Nothing is redrawn here; the caller has to notify for boxes to show or hide.
        mode = mode2;
    }

}
