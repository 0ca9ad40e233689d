/*
 * Lists the goods of one channel: a head row shows a banner loaded from the URL given at
 * construction, and each later row shows one item's image, price, title and sales total. Row i + 1
 * shows element i. Rows exist only while the list holds at least one item. setEventList swaps in
 * another list, replaceEventList refills the held list in place, appendEventList extends it, and
 * each of them then redraws every row.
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
import com.syretro.lingdaoyi.pricesearcher.viewholder.ChannelHeadViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.HomeItemViewHolder;

import org.base.net.ResponseListeners;
import org.base.util.Logger;

import java.util.List;

public class ChannelGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * At 10 this value stays apart from the item and empty types.
     */
    public static final int TYPE_HEAD=10;
    private static final int TYPE_ITEM=1;
    private static final int TYPE_EMPTY=2;
    private List<IndexGoodsResponse.DataEntity.EventListEntity> eventList;
    /**
     * Reassigned on every item bind, so it only holds the item bound last.
     */
    private IndexGoodsResponse.DataEntity.EventListEntity currentItem;
    private IndexGoodsResponse response;
    private OnItemClickListener listener;
    private String headImageUrl;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
    public ChannelGoodsAdapter(IndexGoodsResponse response, String imageUrl){
        this.response=response;
        // The adapter keeps the list returned by getEventList, and replaceEventList and
        // appendEventList later change that same list object.
        this.eventList=this.response.getData().getEventList();
        this.headImageUrl=imageUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case TYPE_HEAD:
                View headView = LayoutInflater.from(App.appContext).inflate(R.layout.item_channel_head_view, parent, false);
                holder = new ChannelHeadViewHolder(headView);

                break;
            case TYPE_ITEM:
                // Each holder gets the listener held when it is created. Holders created before
                // setOnItemClickListener is called get the earlier value.
                holder=new HomeItemViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_channel_goods,parent,false),listener);
                break;
            default:
                holder=null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_ITEM:
                HomeItemViewHolder itemHolder=(HomeItemViewHolder)holder;
                // Subtract one to skip the head row.
                currentItem=eventList.get(position-1);
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(currentItem.getImageUrl(),
                        ImageLoader.getImageListener(itemHolder.image, R.mipmap.default_img, R.mipmap.default_img));
                itemHolder.currentPrice.setText("¥ "+currentItem.getPresentPrice());
                itemHolder.title.setText(currentItem.getGoodsTitle());
                itemHolder.num.setText("已售"+currentItem.getSaleTotal());
                // The row view carries its item as a tag so that code holding only the view can
                // read the item back.
                itemHolder.itemView.setTag(currentItem);
                break;
            case TYPE_HEAD:
                ChannelHeadViewHolder channelHeadViewHolder=(ChannelHeadViewHolder)holder;
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(headImageUrl,
                        ImageLoader.getImageListener(channelHeadViewHolder.headImage, R.mipmap.default_img, R.mipmap.default_img));
                Logger.d(headImageUrl + "       imgUrl");
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the head only when there are items. A null or empty list gives the empty
        // type, but it also gives no rows.
        if(eventList!=null&&eventList.size()>0){
            if(position==0){
                return TYPE_HEAD;
            }else{
                return TYPE_ITEM;
            }
        }else{
            return TYPE_EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the head. A null or empty list gives no rows.
        return eventList!=null&&eventList.size()>0?eventList.size()+1:0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    public void setEventList(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        this.eventList = eventList;
        notifyDataSetChanged();
    }
    public void replaceEventList(List<IndexGoodsResponse.DataEntity.EventListEntity> eventList) {
        // Refills the held list in place by clearing it before adding, so its object identity is
        // kept. If no list is held, the call does nothing and nothing is redrawn.
        if(this.eventList!=null){
            this.eventList.clear();
            this.eventList.addAll(eventList);
            notifyDataSetChanged();
        }

    }
    public void appendEventList(List<IndexGoodsResponse.DataEntity.EventListEntity>eventList){
        // Needs a non-null held list, and that list must accept additions.
        this.eventList.addAll(eventList);
        notifyDataSetChanged();
    }
}
