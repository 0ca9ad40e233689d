/*
 * Shows favorited goods in a RecyclerView, each row with a Volley-loaded image, a title, a
 * subtitle, a price and a checkbox that only edit mode shows. Selection lives in checkedStates,
 * keyed by the row position as a decimal string. The constructor, setGoods, refreshGoods,
 * selectAll and addGoods rebuild or extend that map to cover every position. A click listener on
 * each checkbox writes user taps into it. getSelectedDeleteBeans maps the checked keys back to
 * goods ids. A separate loadState value is stored and returned for callers; setting it triggers a
 * full rebind.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CollectionGoodsViewHolder;

import org.base.net.ResponseListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:
 * 服务器端数据的增加加入addGoods()即可.
 */
public class CollectionGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public type ids. This adapter's own create and bind paths use only VIEW_TYPE_ITEM, which has
     * the same value as TYPE_ITEM.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_LIST = 3;
    public static final int TYPE_FOOTER = 4;
    private final static int VIEW_TYPE_ITEM = 1;
    private final static int VIEW_TYPE_FOOTER = 2;

    private String actionMode = "ACTION_SHOW_COMPLETE"; // 每一个CollectionGoodsAdapter都默认actionMode为编辑完成
    private List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> goodsList;
    private CollectionGoodsResponse.DataEntity.FavoriteEventListEntity currentGoods;
    /**
     * Written by setLoadState and read by getLoadState; binding does not consult it.
     */
    private int loadState = 0;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Passed to each holder when it is created, so set this before rows are first built.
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
     * response.getData() must not be null. A null list leaves checkedStates null, so
     * getSelectedDeleteBeans returns null. Three goods give keys "0" to "2", all false.
     */
    public CollectionGoodsAdapter(CollectionGoodsResponse response) {
        goodsList = response.getData().getFavoriteEventList();
        if (goodsList != null) {
            this.checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < goodsList.size(); i++){
                this.checkedStates.put(String.valueOf(i), false);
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
                // Inflates from the application context, not the parent's context.
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_colleciton_goods, parent, false);
                viewHolder = new CollectionGoodsViewHolder(view, onItemClickListener);
                break;
     }
       return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                CollectionGoodsViewHolder collectionGoodsViewHolder = (CollectionGoodsViewHolder) holder;
                // 更新currentGoods
                currentGoods = goodsList.get(position);

                ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(collectionGoodsViewHolder.image, R.mipmap.default_img, R.mipmap.default_img);
                imageLoader.get(currentGoods.getImageUrl(), imageListener);

                collectionGoodsViewHolder.title.setText(currentGoods.getTitle());
                collectionGoodsViewHolder.details.setText(currentGoods.getSubTitle());
                collectionGoodsViewHolder.price.setText(currentGoods.getPrice());
                // Hidden boxes in complete mode are left checked. In edit mode this value is
                // overwritten from checkedStates just below.
                collectionGoodsViewHolder.checkBox.setChecked(true);
                if (TextUtils.equals(actionMode, "ACTION_SHOW_EDIT")) {
                    if (checkedStates.get(String.valueOf(position)) == null) {
                        int kk;
                    }
                    // Unboxes the stored Boolean, so an entry for this position must exist
                    // whenever edit mode binds a row.
                    collectionGoodsViewHolder.checkBox.setChecked(checkedStates.get(String.valueOf(position)));
                    collectionGoodsViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(actionMode, "ACTION_SHOW_COMPLETE")) {
                    collectionGoodsViewHolder.checkBox.setVisibility(View.GONE);
                }
                //对于选中状态的item
                collectionGoodsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                    checkedStates.put(String.valueOf(position), checkBox.isChecked());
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
        return goodsList != null ? goodsList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 外部进行全选和反选
     * @param checked
     */
    public void selectAll(boolean checked) {
        // Rebuilds the whole map with every position set to checked, then rebinds so visible boxes
        // follow. For example, 6 goods with selectAll(false) give six false entries and a count of
        // 0.
        if (checked) {
            checkedCount = goodsList.size();
        } else {
            checkedCount = 0;
        }
        if (goodsList != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < goodsList.size(); i++){
                checkedStates.put(String.valueOf(i), checked);
            }
        }
        notifyDataSetChanged();
    }
    /**
     *  通过checkedStates这个Map提取出来已经选中的item的Id
     */
    public List<DeleteBean> getSelectedDeleteBeans() {
        // Iterates in HashMap key order, so the returned beans are not in list order. Each checked
        // key is parsed back to an index into goodsList and must be below its size. For example,
        // {"1":true,"4":true} yields two beans, for the goods at 1 and 4.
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
                // Unboxing needs a non-null value, and every writer here stores a real boolean.
                isChecked = checkedStates.get(key);
                // A bean is built for each key but is added only when that key is checked.
                deleteBean = new DeleteBean();
                if (isChecked) {
                    position = Integer.parseInt(key);
                    deleteBean.setDeleteId(goodsList.get(position).getGoodsId());
                    collectionBeanList.add(deleteBean);
                }
            }
        } else {
            collectionBeanList = null;
        }
        return collectionBeanList;
    }

    public void notifyItemChecked(int position) {
    }

    /**
     * Does not rebind, so rows on screen switch mode only after the caller notifies.
     */
    public void setActionMode(String actionMode) {
        this.actionMode = actionMode;
    }

    /**
     *  将Api接口返回的数据设置给recyclerView
     * @param goods API接口返回的数据
     */
    public void setGoods(List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> goods) {
        // Resets all selections to false. A null list keeps the old map but still rebinds with
        // zero rows.
        this.goodsList = goods;
        // 如果goodsList不为空, 初始化checkedStates
        if (this.goodsList != null) {
            this.checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < this.goodsList.size(); i++){
                this.checkedStates.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Carries each surviving position's checked flag into a fresh map. Every index below the new
     * size that has no existing entry starts unchecked. Example: old size 4 with "3"
     * checked and a new size of 2 drops "3".
     */
    public void refreshGoods(List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> goods) {
        this.goodsList = goods;
        if (this.goodsList != null) {
            HashMap<String, Boolean> buffer = new HashMap<String, Boolean>();
            for(int i = 0; i < this.goodsList.size(); i++) {
                // The null check lets a refresh run even before any map has been built.
                if (this.checkedStates != null && Boolean.TRUE.equals(this.checkedStates.get(String.valueOf(i)))) {
                    buffer.put(String.valueOf(i), true);
                } else {
                    buffer.put(String.valueOf(i), false);
                }
            }
            this.checkedStates = buffer;
            // Only a hint to the runtime; the old map is already dropped.
            System.gc();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which must be non-null and modifiable, while checkedStates must
     * already exist. With 4 existing and 2 new goods, keys "4" and "5" are added as false.
     */
    public void addGoods(List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> newGoods) {
        goodsList.addAll(newGoods);
        int addedSize = newGoods.size();
        if (goodsList != null) {
            for (int i = goodsList.size() - addedSize; i < goodsList.size(); i++){
                this.checkedStates.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     *  设置加载状态并刷新列表
     */
    public void setLoadState(int loadState) {
        // Rebinds every row, not only a footer, whenever the state is set.
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return loadState;
    }
}
