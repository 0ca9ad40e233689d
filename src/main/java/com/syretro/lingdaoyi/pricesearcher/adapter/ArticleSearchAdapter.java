/*
 * Binds article search results to a RecyclerView as one row per article, followed by a single
 * footer row that reports paging status. getItemCount and getItemViewType together set the layout:
 * positions below the list size are articles, and the position equal to the size is the footer.
 * Callers feed data through setArticles, replaceArticles or appendArticles and drive the footer
 * through setFooterState, and each of these calls notifyDataSetChanged so the visible rows are
 * bound again. The click listener is handed to each article holder when it is created, so it must
 * be set before rows are built.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.GlobalSearchArticleResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatStoreViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;

import org.base.net.ResponseListeners;

import java.util.List;

public class ArticleSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    public static final int STATE_PULL_UP = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_REMOVED = 4;

    /**
     * Footer mode, one of the STATE_ constants; onBindViewHolder reads it only when it binds the
     * footer row, so a change shows only after a rebind.
     */
    private int footerState = STATE_PULL_UP;

    private List<GlobalSearchArticleResponse.DataBean.ArticleListBean> articles;
    private OnItemClickListener listener;
    private Activity activity;

    public ArticleSearchAdapter(Activity activity, List<GlobalSearchArticleResponse.DataBean.ArticleListBean> articles) {
        super();
        this.activity = activity;
        this.articles = articles;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(App.appContext)
                        .inflate(R.layout.item_article_search, parent, false);
                vh = new EatStoreViewHolder(view, listener);
                break;
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(App.appContext)
                        .inflate(R.layout.item_recyclerview_footer, parent, false);
                vh = new FooterViewHolder(view);
                break;
            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if(vh == null || vh.itemView == null) return;
        // Stores the adapter position on the row view as its tag, rewritten on every bind because
        // a recycled view may have held another position.
        vh.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                GlobalSearchArticleResponse.DataBean.ArticleListBean articleListBean = articles.get(position);
                String postTitle = articleListBean.getTitle();
                // Starts an asynchronous load through the shared Volley image loader; default_img
                // serves both while loading and when the request fails.
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(articleListBean.getImageUrl(), ImageLoader.getImageListener(((EatStoreViewHolder) vh).image, R.mipmap.default_img, R.mipmap.default_img));
                ((EatStoreViewHolder) vh).title.setText(postTitle);
                ((EatStoreViewHolder) vh).details.setText(articleListBean.getBrief());
                ((EatStoreViewHolder) vh).time.setText(articleListBean.getCreateTime());

                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) vh;
                // Maps the footer state to the footer's widgets: hidden collapses the whole load
                // layout, pull-up and no-more show only a prompt text, loading shows the progress
                // bar with its text, and removed strips the layout's child views.
                switch (footerState) {
                    case STATE_HIDDEN:
                        footerViewHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    case STATE_PULL_UP:
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("上拉加载更多...");
                        break;
                    case STATE_LOADING:
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerViewHolder.footerText.setText("正在加载更多...");
                        break;
                    case STATE_NO_MORE:
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("没有更多的数据了");
                        break;
                    case STATE_REMOVED:
                        footerViewHolder.loadLayout.removeAllViews();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the footer, so a null or empty list makes every position a footer; with 3
        // articles, positions 0 to 2 are items and 3 is the footer.
        int viewType = VIEW_TYPE_FOOTER;
        if (articles != null && articles.size() > 0) {
            if (position <= articles.size() - 1) {
                viewType = VIEW_TYPE_ITEM;
            } else if (position == articles.size()) {
                viewType = VIEW_TYPE_FOOTER;
            }
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // 2 articles give 3 rows, an empty list gives 1 footer-only row, and null gives no rows at
        // all.
        return articles != null ? articles.size() + 1 : 0;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setArticles(List<GlobalSearchArticleResponse.DataBean.ArticleListBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    /** The articles that the rows show: the last first page and the pages appended to it. */
    public List<GlobalSearchArticleResponse.DataBean.ArticleListBean> getArticles() {
        return articles;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Rebinds every visible row, not only the footer, so article rows repeat their image
        // requests as well.
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public void appendArticles(List<GlobalSearchArticleResponse.DataBean.ArticleListBean> articles) {
        // Adds to the list object already held, which is the one the caller supplied earlier, so
        // that list must be non-null and modifiable.
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Same effect as setArticles: the given list becomes the adapter's own and is shown from
     * position 0.
     */
    public void replaceArticles(List<GlobalSearchArticleResponse.DataBean.ArticleListBean> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

     public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Given to each article holder when onCreateViewHolder builds it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);

    }

}
