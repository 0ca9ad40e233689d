/*
 * Binds shop search results to a RecyclerView as one shop row per entry followed by a single
 * paging footer. Positions below the list size map to shop rows, and the position equal to the
 * size maps to the footer that getItemCount adds. Each shop row shows the sponsor image, name,
 * getPerPrice value, tag and district, and hides the district view when it has no text. Data
 * arrives through setShops, replaceShops or appendShops and the footer mode through
 * setFooterState, each followed by a full notifyDataSetChanged.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.GlobalSearchShopResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.PostScoreViewHolder;

import org.base.net.ResponseListeners;

import java.util.List;

/**
 * Shop search results. getItemCount counts the shops and one footer row after them.
 */
public class ShopSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    public static final int STATE_PULL_UP = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_REMOVED = 4;

    /**
     * Current footer mode from the STATE_ constants, applied only when the footer row is bound.
     */
    private int footerState = STATE_PULL_UP;

    private List<GlobalSearchShopResponse.DataBean.SponsorListBean> shops;
    private OnShopItemClickListener listener;
    private Activity activity;

    public ShopSearchAdapter(Activity activity, List<GlobalSearchShopResponse.DataBean.SponsorListBean> shops) {
        super();
        this.activity = activity;
        this.shops = shops;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks the shop row or the footer layout by view type; an unknown type returns null. The
        // listener is captured into each new PostScoreViewHolder, so setOnItemClickListener must
        // come before the rows are created.
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(App.appContext)
                        .inflate(R.layout.item_shop_search, parent, false);
                vh = new PostScoreViewHolder(view, listener);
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
    public int getItemViewType(int position) {
        // Starts as footer, so a null or empty list makes position 0 the footer; with 2 shops,
        // positions 0 and 1 are shops and 2 is the footer.
        int viewType = VIEW_TYPE_FOOTER;
        if (shops != null && shops.size() > 0) {
            if (position <= shops.size() - 1) {
                viewType = VIEW_TYPE_ITEM;
            } else if (position == shops.size()) {
                viewType = VIEW_TYPE_FOOTER;
            }
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
        if(vh == null || vh.itemView == null) return;
        // Only shop holders pass this check, and the district step below sets their district
        // visibility again.
        if(vh instanceof PostScoreViewHolder){
            ((PostScoreViewHolder)vh).scorePlace.setVisibility(View.GONE);
        }
        // Tags the row view with its current position, rewritten on each bind because holders are
        // recycled.
        vh.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                GlobalSearchShopResponse.DataBean.SponsorListBean sponsorListBean = shops.get(position);
                // Asynchronous Volley load with default_img as both the placeholder and the error
                // image.
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(sponsorListBean.getSponsorImage(), ImageLoader.getImageListener(((PostScoreViewHolder) vh).image, R.mipmap.default_img, R.mipmap.default_img));
                ((PostScoreViewHolder) vh).title.setText(sponsorListBean.getSponsorName());
                ((PostScoreViewHolder) vh).currentPrice.setText(sponsorListBean.getPerPrice());
                ((PostScoreViewHolder) vh).score.setText(sponsorListBean.getTag());
                // TextUtils.isEmpty treats null as empty, so a missing or blank district hides the
                // view on every bind rather than leaving a recycled row's visibility.
                if (TextUtils.isEmpty(sponsorListBean.getDistrict())) {
                    ((PostScoreViewHolder) vh).scorePlace.setVisibility(View.GONE);
                } else {
                    ((PostScoreViewHolder) vh).scorePlace.setVisibility(View.VISIBLE);
                }
                ((PostScoreViewHolder) vh).scorePlace.setText(sponsorListBean.getDistrict());
                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) vh;
                // Footer widgets per state: hidden collapses the load layout, pull-up and no-more
                // show a prompt with no progress bar, loading shows the progress bar, and removed
                // deletes the layout's children.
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
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setShops(List<GlobalSearchShopResponse.DataBean.SponsorListBean> shops) {
        this.shops = shops;
        // Adopts the caller's list object, so later appendShops calls add to that same list.
        notifyDataSetChanged();
    }

    /** The shops that the rows show: the last first page and the pages appended to it. */
    public List<GlobalSearchShopResponse.DataBean.SponsorListBean> getShops() {
        return shops;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Full rebind so the footer reflects the new state; shop rows are bound again and request
        // their images again.
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public void appendShops(List<GlobalSearchShopResponse.DataBean.SponsorListBean> shops) {
        // Adds in place; needs a non-null, modifiable held list and a non-null argument.
        this.shops.addAll(shops);
        notifyDataSetChanged();
    }

    public void replaceShops(List<GlobalSearchShopResponse.DataBean.SponsorListBean> shops) {
        // Identical in effect to setShops.
        this.shops = shops;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 2 shops give 3 rows, an empty list gives 1 row (footer
        // only), null gives none.
        return shops != null ? shops.size() + 1 : 0;
    }

    public void setOnItemClickListener(OnShopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Row-click callback that each PostScoreViewHolder receives when it is created.
     */
    public interface OnShopItemClickListener {
        void onItemClick(View view, int postion);

    }

}
