/*
 * Shows the user's favorited articles in a RecyclerView, each row with a Volley-loaded image, a
 * title, a creation time and a checkbox that only edit mode shows. Selection lives in
 * checkedStates, keyed by the row position as a decimal string. The constructor, setArticles,
 * refreshArticles, selectAll and addArticles rebuild or extend that map so that its keys match
 * positions 0 to size-1. Checkbox listeners write user changes into it. getSelectedDeleteBeans
 * later reads the map against the current list to turn checked rows into DeleteBean ids.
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
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionArticalResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CollectionArticleViewHolder;

import org.base.net.ResponseListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 文章Adapter
 */
public class CollectionArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns this id for every position, and onCreateViewHolder builds a holder
     * only for this id.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;
    /**
     * Reassigned on every bind, so it holds whichever row was bound last, not a selected or
     * clicked row.
     */
    private CollectionArticalResponse.DataEntity.FavoriteArticleListEntity currentArticle;
    private List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> articles;
    /**
     * Compared with TextUtils.equals during binding. A value other than the two known strings
     * leaves the recycled checkbox's visibility unchanged.
     */
    private String actionMode = "ACTION_SHOW_COMPLETE";
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * onCreateViewHolder hands the current value to each new holder, so set this before the first
     * rows are created.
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
     * response.getData() must not be null. A null list leaves checkedStates null, and
     * getSelectedDeleteBeans then returns null. A list of 3 gives {"0":false,"1":false,"2":false}.
     */
    public CollectionArticleAdapter(CollectionArticalResponse response) {
        articles = response.getData().getFavoriteArticleList();
        if (articles != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < articles.size(); i++){
                checkedStates.put(String.valueOf(i), false);
            }
            checkedCount = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type would return null, but getItemViewType only ever yields
        // VIEW_TYPE_ITEM.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // Inflates with the application context rather than the parent's context.
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_colleciton_artical, parent, false);
                viewHolder = new CollectionArticleViewHolder(view, onItemClickListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                CollectionArticleViewHolder collectionArticleViewHolder = (CollectionArticleViewHolder) holder;
                // 更新currentArticle
                currentArticle = articles.get(position);

                ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
                // The default image shows while the request is in flight and again if it fails.
                ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(collectionArticleViewHolder.image, R.mipmap.default_img, R.mipmap.default_img);
                imageLoader.get(currentArticle.getImageUrl(), imageListener);

                collectionArticleViewHolder.title.setText(currentArticle.getTitle());
                collectionArticleViewHolder.time.setText(currentArticle.getCreateTime());
                // Checkbox state is restored from checkedStates only in edit mode. The entry for
                // this position must exist, because the Boolean is unboxed for setChecked.
                // The listener from the holder's previous bind is cleared first, so restoring
                // the state here writes nothing into checkedStates.
                collectionArticleViewHolder.checkBox.setOnCheckedChangeListener(null);
                if (TextUtils.equals(actionMode, "ACTION_SHOW_EDIT")) {
                    collectionArticleViewHolder.checkBox.setChecked(checkedStates.get(String.valueOf(position)));
                    collectionArticleViewHolder.checkBox.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(actionMode, "ACTION_SHOW_COMPLETE")) {
                    // In complete mode the stored checked state is not applied; the box is only
                    // hidden.
                    collectionArticleViewHolder.checkBox.setVisibility(View.GONE);
                }
                //对于选中状态的item
                collectionArticleViewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Records the user's change under the position captured at bind time,
                        // using the same decimal-string key that getSelectedDeleteBeans parses
                        // back.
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
        // A null list reports zero rows instead of throwing.
        return articles != null ? articles.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    /**
     *  全选和反选
     *
     */
    public void selectAll(boolean isChecked) {
        // Replaces checkedStates wholesale rather than editing it, then rebinds all rows so that
        // visible checkboxes in edit mode show the new value. For example, 4 articles with
        // selectAll(true) give four true entries and a checkedCount of 4.
        if (isChecked) {
            checkedCount = articles.size();
        } else {
            checkedCount = 0;
        }
        if (articles != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < articles.size(); i++){
                checkedStates.put(String.valueOf(i), isChecked);
            }
        }
        notifyDataSetChanged();
    }

    /**
     *  通过checkedStates这个Map提取出来已经选中的item的Id
     */
    public List<DeleteBean> getSelectedDeleteBeans() {
        // Walks the map's keys in HashMap order, so the result does not follow list order. Each
        // key must parse to a valid index into articles. For example,
        // {"0":true,"1":false,"2":true} yields the ids of articles 0 and 2.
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
                // Unboxing needs non-null values, and every writer in this class stores a real
                // boolean.
                isChecked = checkedStates.get(key);
                deleteBean = new DeleteBean();
                if (isChecked) {
                    position = Integer.parseInt(key);
                    deleteBean.setDeleteId(articles.get(position).getArticleId());
                    collectionBeanList.add(deleteBean);
                }
            }
        } else {
            collectionBeanList = null;
        }
        return collectionBeanList;
    }

    /**
     * Does not notify, so rows already on screen change only after the caller triggers a rebind.
     */
    public void setActionMode(String actionMode) {
        this.actionMode = actionMode;
    }

    /**
     *  将Api接口返回的数据设置给recyclerView
     * @param articles API接口返回的数据
     */
    public void setArticles(List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> articles) {
        // Clears every selection to false. A null list keeps the previous checkedStates map but
        // still rebinds with zero rows.
        this.articles = articles;
        // 如果articles不为空, 初始化checkedStates
        if (this.articles != null) {
            checkedStates = new HashMap<String, Boolean>();
            for (int i = 0; i < this.articles.size(); i++){
                checkedStates.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the checked flag of every position that still exists. An index with no entry in the
     * old map starts unchecked. Example: old
     * {"0":false,"1":true,"2":false} with a new list of 2 gives {"0":false,"1":true}.
     */
    public void refreshArticles(List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> articles) {
        this.articles = articles;
        if (this.articles != null) {
            HashMap<String, Boolean> buffer = new HashMap<String, Boolean>();
            for(int i = 0; i < this.articles.size(); i++) {
                if (Boolean.TRUE.equals(checkedStates.get(String.valueOf(i)))) {
                    buffer.put(String.valueOf(i), true);
                } else {
                    buffer.put(String.valueOf(i), false);
                }
            }
            checkedStates = buffer;
            // Only a hint to the runtime; the old map is already unreachable after the swap.
            System.gc();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object already held, so it must be non-null and modifiable, and
     * checkedStates must already exist. New keys start at the old size: 5 existing plus 3 new add
     * "5","6","7" as false and leave earlier selections intact.
     */
    public void addArticles(List<CollectionArticalResponse.DataEntity.FavoriteArticleListEntity> newArticles) {
        articles.addAll(newArticles);
        int addedSize = newArticles.size();
        if (articles != null) {
            for (int i = articles.size() - addedSize; i < articles.size(); i++){
                checkedStates.put(String.valueOf(i), false);
            }
        }
        notifyDataSetChanged();
    }
}
