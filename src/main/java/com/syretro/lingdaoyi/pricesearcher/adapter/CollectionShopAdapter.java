/*
 * Shows favorited merchants in a RecyclerView, each row with a Volley-loaded logo, a name and a
 * checkbox that only edit mode shows. Selection is kept in checkedStates, keyed by the row
 * position as a decimal string. The constructor, setShops, refreshShops, selectAll and addShops
 * rebuild or extend that map to cover every position. Checked-change listeners record user toggles
 * in it. getSelectedDeleteBeans reads it back against shops to build DeleteBean entries carrying
 * merchant ids. setActionMode flips between edit and complete display, and takes effect on the
 * next bind.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionShopResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CollectionShopViewHolder;

import org.base.net.ResponseListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 商家Adapter
 */
public class CollectionShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns this id for every position, and it is the only one
     * onCreateViewHolder handles.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    /**
     * Checked with TextUtils.equals at bind time. Any other string leaves the recycled checkbox's
     * visibility as it was.
     */
    private String actionMode = "ACTION_SHOW_COMPLETE";
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> shops;

    /**
     * Handed to holders as they are created, so it must be set before the first rows are built.
     */
    private OnItemClickListener onItemClickListener;
    /**
     *  item状态的键值对存储
     */
    private Map<String, Boolean> checkedStates;
    /**
     *  item状态为选中的数量
     */
    private int checkedCount;

    /**
     * response.getData() must not be null. If the merchant list is null, checkedStates stays null
     * and getSelectedDeleteBeans returns null.
     */
    public CollectionShopAdapter(CollectionShopResponse response) {
        shops = response.getData().getFavoriteMerchantList();
        if (shops != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < shops.size(); i++){
                checkedStates.put(String.valueOf(i), false);
            }
            checkedCount = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // Inflates from the application context rather than from the parent.
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_colleciton_shop, parent, false);
                viewHolder = new CollectionShopViewHolder(view, onItemClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                CollectionShopViewHolder collectionShopViewHolder =
                        (CollectionShopViewHolder) holder;
                // Kept in a local variable, so binding leaves no adapter-level state behind.
                CollectionShopResponse.DataEntity.FavoriteMerchantListEntity favoriteMerchantListEntity= shops.get(position);

                // 加载merchantLogo
                ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
                // The default image stands in while the logo loads and if the load fails.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(collectionShopViewHolder.image, R.mipmap.default_img, R.mipmap.default_img);
                imageLoader.get(favoriteMerchantListEntity.getMerchantLogoUrl(), imageListener);

                // 加载文字
                collectionShopViewHolder.title.setText(favoriteMerchantListEntity.getMerchantName());

                collectionShopViewHolder.checkBox.setOnCheckedChangeListener(null);
                if (TextUtils.equals(actionMode, "ACTION_SHOW_EDIT")) {
                    // The position's entry is unboxed, so it must exist. The previous bind's
                    // listener is detached above, so a change made here is not recorded.
                    collectionShopViewHolder.checkBox.setChecked(checkedStates.get(String.valueOf(position)));
                    collectionShopViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(actionMode, "ACTION_SHOW_COMPLETE")) {
                    // Complete mode only hides the box and does not restore its stored state.
                    collectionShopViewHolder.checkBox.setVisibility(View.GONE);
                }
                //对于选中状态的item
                collectionShopViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stores the user's toggle under the bind-time position, as the
                        // decimal-string key that getSelectedDeleteBeans parses.
                        checkedStates.put(String.valueOf(position), isChecked);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return shops != null ? shops.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     *  全选和反选
     *
     */
    public void selectAll(boolean isChecked) {
        // A null shops list counts as zero. The map is replaced and all rows rebound.
        if (isChecked) {
            checkedCount = shops != null ? shops.size() : 0;
        } else {
            checkedCount = 0;
        }
        if (shops != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < shops.size(); i++){
                checkedStates.put(String.valueOf(i), isChecked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     *  通过checkedStates这个Map提取出来已经选中的item的Id
     */
    public List<DeleteBean> getSelectedDeleteBeans() {
        // Follows HashMap key order, not list order. Each checked key is parsed back into an index
        // into shops, which must still hold that index. For example, {"0":false,"2":true} yields
        // one bean, for the merchant at 2.
        List<DeleteBean> collectionBeanList;
        if (checkedStates != null) {
            collectionBeanList = new ArrayList<DeleteBean>();
            Set<String> keys = checkedStates.keySet();
            DeleteBean deleteBean;
            boolean isChecked;
            int position;
            Iterator iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Unboxing requires non-null values, and every writer stores a real boolean.
                isChecked = checkedStates.get(key);
                // A bean is built for every key but is kept only for checked ones.
                deleteBean = new DeleteBean();
                if (isChecked) {
                    position = Integer.parseInt(key);
                    deleteBean.setDeleteId(shops.get(position).getMerchantId());
                    collectionBeanList.add(deleteBean);
                }
            }
        } else {
            collectionBeanList = null;
        }
        return collectionBeanList;
    }

    /**
     * Does not rebind by itself; callers notify so that visible rows switch mode.
     */
    public void setActionMode(String actionMode) {
        this.actionMode = actionMode;
    }

    /**
     *  将Api接口返回的数据设置给recyclerView
     * @param shops API接口返回的数据
     */
    public void setShops(List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> shops) {
        // Clears all selections to false. A null list keeps the previous map but still rebinds
        // with zero rows.
        this.shops = shops;
        // 如果shops不为空, 初始化checkedStates
        if (this.shops != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < this.shops.size(); i++){
                checkedStates.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps checked flags for positions still present. An index without an old entry starts
     * unchecked.
     */
    public void refreshShops(List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> shops) {
        this.shops = shops;
        if (this.shops != null) {
            HashMap<String, Boolean> buffer = new HashMap<String, Boolean>();
            for(int i = 0; i < this.shops.size(); i++) {
                // The null check lets a refresh run before any map exists, for example after a
                // constructor given a null list.
                if (checkedStates != null && Boolean.TRUE.equals(checkedStates.get(String.valueOf(i)))) {
                    buffer.put(String.valueOf(i), true);
                } else {
                    buffer.put(String.valueOf(i), false);
                }
            }
            checkedStates = buffer;
            // Only a hint to the runtime; the previous map is already unreachable.
            System.gc();
        }
        notifyDataSetChanged();
    }

    public void addShops(List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> newShops) {
        // Appends to the list object already held, so it must be modifiable. A missing list or
        // state map is created first.
        if (shops == null) {
            shops = new ArrayList<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity>();
        }
        if (checkedStates == null) {
            checkedStates = new HashMap<String, Boolean>();
        }
        shops.addAll(newShops);
        int addedSize = newShops.size();
        if (shops != null) {
            // New keys run from the old size upward: 3 existing plus 2 new add "3" and "4" as
            // false and keep earlier selections.
            for (int i = shops.size() - addedSize; i < shops.size(); i++){
                checkedStates.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }
}
