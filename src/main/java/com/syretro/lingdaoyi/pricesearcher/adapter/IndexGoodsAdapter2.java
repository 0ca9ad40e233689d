/*
 * Builds the home goods list as a RecyclerView whose first six positions are slots for views
 * supplied from outside (header, banner, empty view, menu, flash-group view and recommend view),
 * followed by one row per event. getItemViewType maps a position to a slot type only when that
 * slot's view has been set, and to an event row otherwise. onCreateViewHolder wraps the stored
 * View for slot types and inflates a new row for events, and onBindViewHolder fills event rows
 * from events at position minus headerCount. The set*View calls therefore come before the first
 * layout, and setData, setEvents and appendEvents change the event list and redraw the whole list.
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
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.SimpleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CabbageTimeViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ItemViewHolder2;

import org.base.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品列表，RecyclerView的Adapter。
 */
public class IndexGoodsAdapter2
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    public static final int VIEW_TYPE_TOP = 0;
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_MENU = 2;
    public static final int VIEW_TYPE_SECKILL = 3;
    public static final int VIEW_TYPE_RECOMMEND = 4;

    /**
     * These are the type ids that getItemViewType actually returns and the switch in
     * onCreateViewHolder matches on. EMPTY is 5 and EVENT is 6 even though they are declared in
     * the other order, and the ids only need to be distinct.
     */
    private static final int VIEW_TYPE_HEAD = 0;
    private static final int VIEW_TYPE_BANNER_EXTRA = 1;
    private static final int VIEW_TYPE_MENU_EXTRA = 2;
    private static final int VIEW_TYPE_RECOMMEND_EXTRA = 3;
    private static final int VIEW_TYPE_SECKILL_EXTRA = 4;//闪电拼团
    private static final int VIEW_TYPE_EVENT = 6;
    private static final int VIEW_TYPE_EMPTY = 5;
    private static final int VIEW_TYPE_FOOTER = 7;

    private Activity activity;
    /**
     * Each slot view is wrapped directly in a SimpleViewHolder, so the same View instance serves
     * as that slot's row.
     */
    private View headerView;
    private View bannerView;
    private View menuView;
    private View seckillView;
    private View recommendView;
    private View emptyView;
    private List<IndexGoodsResponse.DataEntity.EventListEntity> events;
    private IndexGoodsResponse response;
    /**
     * The number of fixed slot positions before the first event. An event's index is position
     * minus 6, so position 8 shows events.get(2).
     */
    private int headerCount = 6;
    /**
     * Only stored and read back; setting it redraws the list.
     */
    private int tabIndex=0;


    /**
     * Starts at -2 and is returned by getCountdownMillis.
     */
    private long countdownMillis=-2;// 剩余倒计时

    private IndexGoodsClickListener itemClickListener = null;

    /**
     * Shared across binds and overwritten by every event row that is bound, so it holds the event
     * bound most recently.
     */
    private IndexGoodsResponse.DataEntity.EventListEntity currentEvent;

    /**
     * A null list is replaced by an empty one so getItemCount and appendEvents can use it.
     * Otherwise the caller's list is kept by reference, and later appends add to it.
     */
    public IndexGoodsAdapter2(Activity activity, List<IndexGoodsResponse.DataEntity.EventListEntity> events) {
        this.activity = activity;
        if (events == null) {
            this.events = new ArrayList<>();
        } else {
            this.events = events;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEAD:
                // Slot types reuse the stored views. A view type outside the switch yields a null
                // holder.
                holder = new SimpleViewHolder(headerView);
                break;
            case VIEW_TYPE_BANNER_EXTRA:
                holder = new SimpleViewHolder(bannerView);
                break;
            case VIEW_TYPE_MENU_EXTRA:
                holder = new SimpleViewHolder(menuView);
                break;
            case VIEW_TYPE_RECOMMEND_EXTRA:
                holder = new SimpleViewHolder(recommendView);
                break;
            case VIEW_TYPE_SECKILL_EXTRA:
                holder = new SimpleViewHolder(seckillView);
                break;
            case VIEW_TYPE_EMPTY:
                holder = new SimpleViewHolder(emptyView);
                break;
            case VIEW_TYPE_EVENT:
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_recycler_new, parent, false);
                // The adapter itself handles clicks on event rows. onClick relies on the tag that
                // onBindViewHolder sets to the event.
                view.setOnClickListener(this);
                holder = new ItemViewHolder2(view);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is first tagged with its position; event rows replace that tag with their
        // event further down.
        holder.itemView.setTag(position);
        // The coupon flag is hidden first so a recycled event row does not keep the flag of the
        // event it showed before.
        if(holder instanceof ItemViewHolder2){
            ((ItemViewHolder2) holder).couponFlag.setVisibility(View.GONE);
        }
        switch (getItemViewType(position)) {
            case VIEW_TYPE_EVENT:
                // Event rows start after the six slots, so their index is position minus
                // headerCount.
                currentEvent = events.get(position - headerCount);
                // Volley loads the image asynchronously, with default_img as both the placeholder
                // and the error image.
                RequestManager.getInstance(App.appContext).getImageLoader().get(currentEvent.getImageUrl(),
                        ImageLoader.getImageListener(((ItemViewHolder2) holder).image,
                                R.mipmap.default_img, R.mipmap.default_img));
                if (!currentEvent.isUseCoupon()) {
                    ((ItemViewHolder2) holder).couponFlag.setVisibility(View.GONE);
                } else {
                    ((ItemViewHolder2) holder).couponFlag.setVisibility(View.VISIBLE);
                }
                ((ItemViewHolder2) holder).currentPrice.setText("¥ " + currentEvent.getPresentPrice());
                ((ItemViewHolder2) holder).previousPrice.setText("¥ " + currentEvent.getOriginalPrice());
                ((ItemViewHolder2) holder).title.setText(currentEvent.getGoodsTitle());
                ((ItemViewHolder2) holder).desc.setText(currentEvent.getDesc());
                ((ItemViewHolder2) holder).managementModel.setText(currentEvent.getSponsorName());//经营模式
                // onClick casts this tag to an event, so it has to be the event rather than the
                // position set earlier.
                holder.itemView.setTag(currentEvent);
                break;
        }
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setBannerView(View view) {
        this.bannerView = view;
    }

    public void setMenuView(View view) {
        this.menuView = view;
    }

    public void setSeckillView(View view) {
        this.seckillView = view;
    }


    /**
     * Replaces the event list by reference, stores the response and redraws everything.
     */
    public void setData(ArrayList<IndexGoodsResponse.DataEntity.EventListEntity> events, IndexGoodsResponse responses) {

        this.events = events;
        this.response = responses;
        notifyDataSetChanged();
    }

    public void setRecommendView(View view) {
        this.recommendView = view;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    @Override
    public int getItemViewType(int position) {
        // With every slot view set, positions map as 0 header, 1 banner, 2 empty view, 3 menu, 4
        // flash group and 5 recommend, and 6 onward are events. A slot whose view is null falls
        // through to the event type, so with no emptyView position 2 becomes an event row.
        if (position == 0 && headerView != null) {
            return VIEW_TYPE_HEAD;
        } else if (position == 1 && bannerView != null) {
            return VIEW_TYPE_BANNER_EXTRA;
        } else if (position == 3 && menuView != null) {
            return VIEW_TYPE_MENU_EXTRA;
        } else if (position == 4 && seckillView != null) {
            return VIEW_TYPE_SECKILL_EXTRA;
        } else if (position == 5 && recommendView != null) {
            return VIEW_TYPE_RECOMMEND_EXTRA;
        } else {
            if (position == 2 && emptyView != null) {
                return VIEW_TYPE_EMPTY;
            } else {
                return VIEW_TYPE_EVENT;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts the six slots; for example, 10 events give 6 + 10 = 16
        // rows.
        if (events == null || events.size() == 0) {
            return headerCount;
        } else {

            return headerCount + events.size();
        }
    }

    /**
     * 监听器
     */
    public interface IndexGoodsClickListener {

        void onEventClick(View view, IndexGoodsResponse.DataEntity.EventListEntity eventListEntity);
        void onItemClick(View view, int position);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set.
        if (itemClickListener != null) {
            itemClickListener.onEventClick(view, (IndexGoodsResponse.DataEntity.EventListEntity) view.getTag());
        }
    }

    public void setOnItemClickListener(IndexGoodsClickListener listener) {
        this.itemClickListener = listener;
    }

    public void appendEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> entities) {
        // Adds to whatever list is current, whether it came from the constructor, setData or
        // setEvents.
        events.addAll(entities);

        notifyDataSetChanged();
    }

    /**
     * Takes the given list by reference, so later appends add to it.
     */
    public void setEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList){
        events = eventList;
        notifyDataSetChanged();
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex=tabIndex;
        notifyDataSetChanged();
    }

    public int getTabIndex(){
        return tabIndex;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);



    }

    public long getCountdownMillis() {
        return countdownMillis;
    }

    /**
     * The holder must be a CabbageTimeViewHolder. A value of zero or less shows "00" in every
     * field. Otherwise the arithmetic treats the value as whole seconds: 3725 gives 5 seconds
     * ("05"), then (3725 - 5) / 60 % 60 = 2 minutes ("02"), then (62 - 2) / 60 % 24 = 1 hour
     * ("01"). Whole days are dropped by the % 24 and the day fields stay hidden.
     */
    private void bindCountdown(long millis,RecyclerView.ViewHolder holder){
        CabbageTimeViewHolder cabbageTimeHolder = (CabbageTimeViewHolder) holder;
        if (millis<=0) {// 倒计时已过期（或者还未生效）
            cabbageTimeHolder.dayLayout.setVisibility(View.GONE);
            cabbageTimeHolder.dayLabel.setVisibility(View.GONE);
            cabbageTimeHolder.secondLayout.setVisibility(View.VISIBLE);
            cabbageTimeHolder.secondLabel.setVisibility(View.VISIBLE);
            cabbageTimeHolder.dayText.setText("00");
            cabbageTimeHolder.hourText.setText("00");
            cabbageTimeHolder.minuteText.setText("00");
            cabbageTimeHolder.secondText.setText("00");
        } else {
            String second,minute,hour;
            long ends = millis%60;
            second =  ends<10?"0"+ends+"":""+ends;
            ends = (millis-ends)/60%60;//分钟数
            minute = ends<10?"0"+ends+"":""+ends;
            ends = ((millis/60)-ends)/60%24;//小时数
            hour = ends<10?"0"+ends+"":""+ends;
                cabbageTimeHolder.dayLayout.setVisibility(View.GONE);
                cabbageTimeHolder.dayLabel.setVisibility(View.GONE);
                cabbageTimeHolder.secondLayout.setVisibility(View.VISIBLE);
                cabbageTimeHolder.secondLabel.setVisibility(View.VISIBLE);
                cabbageTimeHolder.hourText.setText(hour);
                cabbageTimeHolder.minuteText.setText(minute);
                cabbageTimeHolder.secondText.setText(second);
            }
        }
    }
