/*
 * Builds a shop detail page as one RecyclerView: position 0 holds a supplied header view, 1 a
 * second header view, 2 a countdown row, then one row per goods item and a final load-more footer.
 * With no goods, a single empty-goods row takes the place of the goods rows. getItemViewType,
 * getItemCount and goods binding all rely on the fixed headerCount of 3 to map positions to goods
 * indexes. The countdown shows shopId minus the seconds counted by tick(), split into days, hours,
 * minutes and seconds. The footer follows the loadState set by setLoadState, and the goods setters
 * redraw the whole list.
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
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsInShopResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CabbageTimeViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.SimpleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ShopFooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ShopGoodsViewHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ShopDetailsActivity;
import org.base.net.ResponseListeners;

import java.util.List;

public class ShopDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_SECOND_HEADER = 1;
    public static final int VIEW_TYPE_COUNTDOWN = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_GOODS = 4;
    public static final int VIEW_TYPE_LOAD_MORE = 5;

    /**
     * These are the values setLoadState expects; footer binding switches on them.
     */
    public static final int STATE_IDLE = 0;    // 点击加载更多
    public static final int STATE_LOADING = 1;    // 正在加载更多
    public static final int STATE_HIDDEN = 2;  // 隐藏
    public static final int STATE_NO_MORE = 3;   // 没有更多
    public static final int STATE_END = 4;

    private View headerView;
    private View secondHeaderView;
    /**
     * Fixed number of rows before the goods: header, second header and countdown.
     */
    private int headerCount = 3;
    /**
     * Increased by tick() and subtracted from shopId whenever the countdown row binds.
     */
    private long elapsedSeconds = 0;

    private ShopItemListener listener;
    private Activity activity;

    private List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> goods;
    private int loadState = STATE_IDLE;

    private long shopId;

    public ShopDetailAdapter(ShopDetailsActivity activity, List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> goods, String shopId) {
        this.activity = activity;
        // An empty id becomes 0; a non-numeric one makes Long.parseLong throw
        // NumberFormatException.
        this.shopId = Long.parseLong(TextUtils.isEmpty(shopId) ? "0" : shopId);
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                // The same View object is wrapped each time, so setHeaderView and
                // setSecondHeaderView must be called before the first layout.
                holder = new SimpleViewHolder(headerView);
                break;
            case VIEW_TYPE_SECOND_HEADER:
                holder = new SimpleViewHolder(secondHeaderView);
                break;
            case VIEW_TYPE_COUNTDOWN:
                View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_shop_detail_activity_time, parent, false);
                holder = new CabbageTimeViewHolder(view);
                break;
            case VIEW_TYPE_EMPTY:
                View emptyview = LayoutInflater.from(App.appContext).inflate(R.layout.item_empty_goods_view, parent, false);
                holder = new SimpleViewHolder(emptyview);
                break;
            case VIEW_TYPE_GOODS:
                // Goods rows inflate from the activity, the other rows from the application
                // context.
                View goodsView = LayoutInflater.from(activity).inflate(R.layout.item_shop_doing, parent, false);
                holder = new ShopGoodsViewHolder(goodsView, listener);
                break;
            case VIEW_TYPE_LOAD_MORE:
                View shopLoadMoreView = LayoutInflater.from(App.appContext).inflate(R.layout.item_shop_detail_footer, parent, false);
                holder = new ShopFooterViewHolder(shopLoadMoreView, listener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_COUNTDOWN:
                // e.g. shopId 100 after 40 ticks binds 60 seconds.
                long seconds = shopId - elapsedSeconds;
                bindCountdown(seconds, holder);
                break;
            case VIEW_TYPE_GOODS:
                // 商品 ：列表
                ShopGoodsViewHolder goodsViewHolder = (ShopGoodsViewHolder) holder;
                // Goods start after the three fixed rows, so position 3 is goods index 0.
                GoodsInShopResponse.DataBean.SponsorGoodsListBean listBean = goods.get(position - headerCount);
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(listBean.getImageUrl(), ImageLoader.getImageListener(goodsViewHolder.goodsImage, R.mipmap.default_img, R.mipmap.default_img));
                goodsViewHolder.goodsTitle.setText(listBean.getGoodsTitle());
                goodsViewHolder.goodsDesc.setText(listBean.getDesc());
                goodsViewHolder.presentPrice.setText(listBean.getPresentPrice());
                goodsViewHolder.originalPrice.setText(listBean.getOriginalPrice());
                // The row view carries its goods id as a tag for code that receives the view.
                goodsViewHolder.itemView.setTag(goods.get(position - headerCount).getGoodsId());
                break;
            case VIEW_TYPE_LOAD_MORE:
                ShopFooterViewHolder loadMoreViewHolder = (ShopFooterViewHolder) holder;
                // Reset to visible first because STATE_HIDDEN hides the layout and holders are
                // reused.
                loadMoreViewHolder.loadLayout.setVisibility(View.VISIBLE);
                switch (loadState) {
                    case STATE_END: // 结束
                        loadMoreViewHolder.loadLayout.removeAllViews();
                        // An emptied footer is not reused; a later state gets a freshly inflated one.
                        loadMoreViewHolder.setIsRecyclable(false);
                        break;
                    case STATE_HIDDEN:
                        loadMoreViewHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    case STATE_IDLE: // 点击加载更多
                        loadMoreViewHolder.progressBar.setVisibility(View.GONE);
                        loadMoreViewHolder.footerText.setText("点击加载更多...");
                        break;
                    case STATE_LOADING: // 正在加载更多
                        loadMoreViewHolder.progressBar.setVisibility(View.VISIBLE);
                        loadMoreViewHolder.footerText.setText("正在加载更多...");
                        break;
                    case STATE_NO_MORE: // 没有更多
                        loadMoreViewHolder.progressBar.setVisibility(View.GONE);
                        loadMoreViewHolder.footerText.setText("没有更多的数据了");
                        break;
                }
                break;
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setSecondHeaderView(View secondHeaderView) {
        this.secondHeaderView = secondHeaderView;
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = 0;
        // With goods, positions 3 up to count-2 are goods and the last position is the footer,
        // e.g. 2 goods give a count of 6 with goods at 3 and 4 and the footer at 5. Without goods,
        // position 3 is the empty row and 4 the footer. When headerView or secondHeaderView is
        // null, position 0 or 1 falls through to the load-more type.
        if (goods != null && goods.size() != 0) {
            if (position == 0 && headerView != null) {
                viewtype = VIEW_TYPE_HEADER;
            } else if (position == 1 && secondHeaderView != null) {
                viewtype = VIEW_TYPE_SECOND_HEADER;
            } else if (position == 2) {
                viewtype = VIEW_TYPE_COUNTDOWN;
            } else if (position >= 3 && position < getItemCount() - 1) {
                viewtype = VIEW_TYPE_GOODS;
            } else {
                viewtype = VIEW_TYPE_LOAD_MORE;
            }
        } else {
            if (position == 0 && headerView != null) {
                viewtype = VIEW_TYPE_HEADER;
            } else if (position == 1 && secondHeaderView != null) {
                viewtype = VIEW_TYPE_SECOND_HEADER;
            } else if (position == 2) {
                viewtype = VIEW_TYPE_COUNTDOWN;
            } else if (position == 3) {
                viewtype = VIEW_TYPE_EMPTY;
            } else {
                viewtype = VIEW_TYPE_LOAD_MORE;
            }
        }
        return viewtype;
    }

    @Override
    public int getItemCount() {
        // Goods size plus the 3 fixed rows plus the footer; with null or empty goods it is the 3
        // fixed rows plus the empty row and the footer, 5 in all.
        return goods != null && goods.size() != 0 ? goods.size() + headerCount + 1 : headerCount + 2;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    private void bindCountdown(long seconds, RecyclerView.ViewHolder holder) {
        // Data format conversion
        CabbageTimeViewHolder countdownViewHolder = (CabbageTimeViewHolder) holder;
        // Zero or negative time shows 00 in every field, with the day part hidden.
        if (seconds <= 0) {
            countdownViewHolder.dayText.setVisibility(View.GONE);
            countdownViewHolder.dayLabel.setVisibility(View.GONE);

            countdownViewHolder.secondText.setVisibility(View.VISIBLE);
            countdownViewHolder.secondLabel.setVisibility(View.VISIBLE);
            countdownViewHolder.dayText.setText("00");
            countdownViewHolder.hourText.setText("00");
            countdownViewHolder.minuteText.setText("00");
            countdownViewHolder.secondText.setText("00");
        } else {
            // Fields are taken off by remainder, e.g. 90061 seconds gives sec 1, min 1501 % 60 =
            // 1, hour 25 % 24 = 1 and day (25 - 1) / 24 = 1, each padded to two digits as "01".
            long sec = seconds % 60;
            String secString = sec < 10 ? "0" + sec : "" + sec;
            long min = ((seconds - sec) / 60) % 60;
            String minString = min < 10 ? "0" + min : "" + min;
            long hour = (((seconds - sec) / 60 - min) / 60) % 24;
            String hourString = hour < 10 ? "0" + hour : "" + hour;
            long day = (((seconds - sec) / 60 / 60 - hour) / 24);
            String dayString = day < 10 ? "0" + day : "" + day;
            // When at least one day remains, days show and seconds hide; otherwise days hide and
            // seconds show.
            if (day > 0) {
                countdownViewHolder.dayText.setVisibility(View.VISIBLE);
                countdownViewHolder.dayLabel.setVisibility(View.VISIBLE);

                countdownViewHolder.secondText.setVisibility(View.GONE);
                countdownViewHolder.secondLabel.setVisibility(View.GONE);
                countdownViewHolder.dayText.setText(dayString);
                countdownViewHolder.hourText.setText(hourString);
                countdownViewHolder.minuteText.setText(minString);
                countdownViewHolder.secondText.setText(secString);
            } else {
                countdownViewHolder.dayText.setVisibility(View.GONE);
                countdownViewHolder.dayLabel.setVisibility(View.GONE);

                countdownViewHolder.secondText.setVisibility(View.VISIBLE);
                countdownViewHolder.secondLabel.setVisibility(View.VISIBLE);
                countdownViewHolder.dayText.setText(dayString);
                countdownViewHolder.hourText.setText(hourString);
                countdownViewHolder.minuteText.setText(minString);
                countdownViewHolder.secondText.setText(secString);
            }
        }
    }


    public void tick() {
        // Only counts; the countdown row changes the next time the adapter is notified.
        elapsedSeconds++;
    }

    public void setOnItemClickListener(ShopItemListener listener) {
        this.listener = listener;
    }

    public interface ShopItemListener {
        void onItemClickWithIndex(View v, int position, int index);

        void onItemClick(View v, int position);
    }

    public void setGoods(List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    public void replaceGoods(List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> newGoods) {
        goods = newGoods;
        notifyDataSetChanged();
    }

    public void appendGoods(List<GoodsInShopResponse.DataBean.SponsorGoodsListBean> newGoods) {
        // Adds into the held list, which must be non-null, and then rebinds every row.
        goods.addAll(newGoods);
        notifyDataSetChanged();
    }

    public int getGoodsCount() {
        // Counts goods only, without the fixed rows, the empty row or the footer.
        return goods != null ? goods.size() : 0;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return loadState;
    }
}
