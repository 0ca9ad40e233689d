/*
 * Binds goods search results to a RecyclerView, one editable goods row per entry plus a trailing
 * paging footer, using the same position rules and footer states as the other search adapters.
 * Each goods row shows an image, title, description, price, type and count. It decides whether the
 * add and modify controls appear from the item's sell model, its count, the search type given at
 * construction and whether the session holds a ticket. Callers load data with setGoods,
 * replaceGoods or appendGoods and drive the footer with setFooterState; each call triggers
 * notifyDataSetChanged.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.GlobalSearchGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatStoreEditViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import java.util.List;

/**
 * Goods search results with item and footer view types. getItemCount counts the goods and one
 * footer row after them.
 */
public class GoodsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResponseListeners.ResponseListener {

    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_FOOTER = 2;

    public static final int STATE_PULL_UP = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_REMOVED = 4;

    private int footerState = STATE_PULL_UP;

    private List<GlobalSearchGoodsResponse.DataBean.EventListBean> goods;
    private OnGoodsItemClickListener listener;
    private Activity activity;
    /**
     * Search context: null or empty applies the login-and-stock rule in onBindViewHolder, while
     * "HOME_SEARCH" hides both row controls.
     */
    private String searchType;

    public GoodsSearchAdapter(Activity activity, List<GlobalSearchGoodsResponse.DataBean.EventListBean> goods,String searchType) {
        super();
        this.activity = activity;
        this.goods = goods;
        this.searchType=searchType;
    }

    /**
     * Both ResponseListener callbacks have empty bodies, so responses or errors routed to this
     * adapter change nothing.
     */
    @Override
    public void onResponse(int method, BaseResponse response) {

    }

    @Override
    public void onError(int method, VolleyError error) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(App.appContext)
                        .inflate(R.layout.item_goods_search, parent, false);
                // The listener is captured here, so holders built before setOnItemClickListener
                // keep the previous one.
                vh = new EatStoreEditViewHolder(view, listener);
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
        if (vh == null || vh.itemView == null) return;
        // The position tag is rewritten on each bind because holders are recycled across
        // positions.
        vh.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                // Fetches the item, then resets the add control to hidden so a recycled row starts
                // clean before the rules below decide.
                GlobalSearchGoodsResponse.DataBean.EventListBean eventListBean = goods.get(position);
                ((EatStoreEditViewHolder) vh).addEatStoreImage.setVisibility(View.GONE);

                // Volley loads the image asynchronously, with default_img shown while loading and
                // on failure.
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(eventListBean.getImageUrl(), ImageLoader.getImageListener(((EatStoreEditViewHolder) vh).image, R.mipmap.default_img, R.mipmap.default_img));
                ((EatStoreEditViewHolder) vh).title.setText(eventListBean.getGoodsTitle());
                ((EatStoreEditViewHolder) vh).details.setText(eventListBean.getDesc());
                ((EatStoreEditViewHolder) vh).currentPrice.setText(eventListBean.getPresentPrice());
                ((EatStoreEditViewHolder) vh).goodsType.setText(eventListBean.getType());
                ((EatStoreEditViewHolder) vh).goodsNum.setText(String.valueOf(eventListBean.getCount()));
                // The count above is passed as text because an int argument to setText is read as
                // a resource id. A sell model of 0 shows the add control; any other value leaves
                // it hidden.
                if(eventListBean.getSellModel()==0) {
                    ((EatStoreEditViewHolder) vh).addEatStoreImage.setVisibility(View.VISIBLE);
                }
                // With no search type, a non-empty session ticket and a count above 0 swap the add
                // control for the modify control; otherwise the modify control is hidden and the
                // add control keeps the sell-model result. Example: sellModel 0, logged in, count
                // 2 gives modify only; the same item with count 0 gives add only. A search type of
                // "HOME_SEARCH" hides both controls whatever the sell model or login.
                if(TextUtils.isEmpty(searchType)){
                    if(!TextUtils.isEmpty(App.session.getTicket())&&eventListBean.getCount()>0){
                        ((EatStoreEditViewHolder) vh).addEatStoreImage.setVisibility(View.GONE);
                        ((EatStoreEditViewHolder) vh).modifyCate.setVisibility(View.VISIBLE);
                    } else {
                        ((EatStoreEditViewHolder) vh).modifyCate.setVisibility(View.GONE);
                    }

                }else         if(!TextUtils.isEmpty(searchType)&&TextUtils.equals(searchType,"HOME_SEARCH")){
                    ((EatStoreEditViewHolder) vh).addEatStoreImage.setVisibility(View.GONE);
                    ((EatStoreEditViewHolder) vh).modifyCate.setVisibility(View.GONE);
                }


                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) vh;
                // Footer widgets per state: hidden collapses the load layout, pull-up and no-more
                // show a prompt without the progress bar, loading shows the progress bar, and
                // removed deletes the layout's children.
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
        // Example: 3 goods map 0–2 to items and 3 to the footer.
        int viewType = VIEW_TYPE_FOOTER;
        // A null or empty list leaves every position as the footer, and any position past the size
        // stays the footer too.
        if (goods != null && goods.size() > 0) {
            if (position <= goods.size() - 1) {
                viewType = VIEW_TYPE_ITEM;
            } else if (position == goods.size()) {
                viewType = VIEW_TYPE_FOOTER;
            }
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 3 goods give 4 rows, an empty list gives 1 row (footer
        // only), null gives none.
        return goods != null ? goods.size() + 1 : 0;
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setGoods(List<GlobalSearchGoodsResponse.DataBean.EventListBean> goods) {
        this.goods = goods;
        // Replaces the list reference and rebinds every row; the adapter keeps the caller's list
        // object, so later appendGoods calls modify it.
        notifyDataSetChanged();
    }

    /** The goods that the rows show: the last first page and the pages appended to it. */
    public List<GlobalSearchGoodsResponse.DataBean.EventListBean> getGoods() {
        return goods;
    }

    public void setFooterState(int state) {
        footerState = state;
        // Forces a full rebind so the footer picks up the new state; goods rows are bound again
        // and repeat their image requests as well.
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public void appendGoods(List<GlobalSearchGoodsResponse.DataBean.EventListBean> goods) {
        // Appends in place to the held list, which must be non-null and modifiable; a null
        // argument makes addAll throw.
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    public void replaceGoods(List<GlobalSearchGoodsResponse.DataBean.EventListBean> goods) {
        this.goods = goods;
        // Identical to setGoods: the given list is adopted as it is and all rows are bound again.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnGoodsItemClickListener listener) {
        this.listener = listener;
    }
    private PopupWindow popupWindow;
    // Dismisses the popup whenever a message arrives.
    private Handler handler = new Handler() {
        // Built with the no-argument Handler constructor, so messages run on the looper of the
        // thread that created the adapter.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            popupWindow.dismiss();
        }
    };


    /**
     * Callbacks handed to each EatStoreEditViewHolder at creation: a row click, plus a click and a
     * long click on a child view identified by id; the long-click variant also carries a flag.
     */
    public interface OnGoodsItemClickListener {
        void onItemClick(View view, int postion);

        void onItemChildClick(View view, EatStoreEditViewHolder holder, int id, int postion);

        void onItemChildLongClick(View view, EatStoreEditViewHolder holder, int id, int postion, int flag);

    }


    /**
     * Shows a confirmation dialog; confirming starts LoginActivity from the stored activity, and
     * cancelling does nothing.
     */
    private void showLoginDialog() {
        final ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(activity, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
