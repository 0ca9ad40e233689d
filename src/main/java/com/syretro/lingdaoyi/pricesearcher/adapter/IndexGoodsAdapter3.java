/*
 * Shows event banners in a RecyclerView as image rows, with one load-more footer row after them.
 * The events come from an IndexGoodsResponse at construction, and setEvents, replaceEvents and
 * appendEvents can swap or extend them later, each change triggering a full rebind.
 * getItemViewType decides for each position between an event row and the footer, and the footer's
 * look follows the footerState set through setFooterState. The OnItemClickListener is handed to
 * each OneReachViewHolder when that holder is created.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.IndexGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.OneReachViewHolder;
import org.base.net.ResponseListeners;

import java.util.List;

public class IndexGoodsAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_NONE = 0, VIEW_TYPE_ITEM = 1, VIEW_TYPE_EMPTY = 2;
    public static final int VIEW_TYPE_SPARE_D = 3, VIEW_TYPE_SPARE_E = 4;
    private static final int ITEM_VIEW_TYPE = 1;
    private static final int FOOTER_VIEW_TYPE = 2;
    private OnItemClickListener clickListener;
    private List<IndexGoodsResponse.DataEntity.EventListEntity> events;
    /**
     * Overwritten with the event at each bound position, so it holds the event bound most
     * recently.
     */
    private IndexGoodsResponse.DataEntity.EventListEntity selectedEvent;
    private int footerState  = 0;
    private IndexGoodsResponse response;

    /**
     * The response and its data must be non-null, because the event list is read from them
     * immediately.
     */
    public IndexGoodsAdapter3(IndexGoodsResponse response) {
        this.response = response;
        events = this.response.getData().getEventList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View  view ;
        switch (viewType){
            case ITEM_VIEW_TYPE:
                view = LayoutInflater.from(App.appContext).inflate(R.layout.item_one_reach, parent, false);
                // The listener's current value is passed at creation, so setOnItemClickListener
                // only reaches rows created after it is called.
                viewHolder = new OneReachViewHolder(view,clickListener);
                break;
            case FOOTER_VIEW_TYPE:
                view =LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){

            case ITEM_VIEW_TYPE:
                OneReachViewHolder oneReachVHolder =(OneReachViewHolder) holder;
                // Only the image is bound for an event row, with default_img shown while loading
                // and if loading fails.
                selectedEvent = events.get(position);
                ResponseListeners.getInstance(App.appContext).getImageLoader()
                            .get(selectedEvent.getImageUrl(),
                                    ImageLoader.getImageListener(oneReachVHolder.oneReachImage,
                                            R.mipmap.default_img,
                                            R.mipmap.default_img));
                break;

            case FOOTER_VIEW_TYPE:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                switch (footerState) {
                    case 0:// 正常状态
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("上拉加载更多...");
                        break;
                    case 1:// 加载状态
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.footerText.setText("正在加载更多...");
                        break;
                    case 2:// 不可见状态
                        footerHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    // Hides the spinner and shows the end-of-data text.
                    case 3:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("没有更多的数据了");
                        break;
                    case 4:// 清空状态
                        footerHolder.loadLayout.removeAllViews();
                        // An emptied footer is not reused; a later state gets a freshly inflated one.
                        footerHolder.setIsRecyclable(false);
                        break;
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 4 events: positions 0 to 3 are event rows and 4 is the footer. With an
        // empty list, every position falls through to 2, the footer type.
        if (events != null && events.size() > 0) {
            if (position <= events.size() - 1) {
                return ITEM_VIEW_TYPE;
            } else if (position == events.size()) {
                return FOOTER_VIEW_TYPE;
            }
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer; a null list gives no rows.
        return events != null ? events.size()+1: 0;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * Callback handed to each event row holder when it is created.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int id);
    }

    /**
     * Stores the list by reference and rebinds every row; replaceEvents behaves identically.
     */
    public void setEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    public void replaceEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> events) {
        this.events = events;
        notifyDataSetChanged();
    }
    /**
     * Adds into the current list in place, so that list must be non-null and mutable.
     */
    public void appendEvents(List<IndexGoodsResponse.DataEntity.EventListEntity> olderDatas) {
        this.events.addAll(olderDatas);
        notifyDataSetChanged();
    }

    // Does nothing.
    public void setItemPosition(int position) {
    }

    /**
     * Stores the footer state and rebinds all rows so the footer redraws.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

}
