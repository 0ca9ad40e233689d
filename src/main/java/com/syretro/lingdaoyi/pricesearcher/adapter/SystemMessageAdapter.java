/*
 * Shows the push messages of the first customer message in a SystemMessageListResponse as
 * RecyclerView rows from item_push_list, each with a title and an image from the shared Volley
 * ImageLoader. Only entry 0 of the customer message list is read. createItemHolder records the
 * title view's original colours so that bindItemHolder can restore them on rows not marked unread.
 * The click listener passes to each holder when it is created, so it must be set before rows
 * exist.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemMessageListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemMessageListViewHolder;

import org.base.net.ResponseListeners;

public class SystemMessageAdapter extends RecyclerView.Adapter {

    private SystemMessageListResponse response;
    private SystemMessageListResponse.DataEntity.CustomerMessageListEntity messageEntity;
    private OnItemClickListener clickListener;
    private ColorStateList defaultTitleColors;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((SystemMessageListViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup,type);
    }

    public SystemMessageAdapter(SystemMessageListResponse response) {
        this.response=response;
        // With an empty customer message list, messageEntity stays null and getItemCount returns
        // 0, so bindItemHolder is never reached with it.
        if(response.getData().getCustomerMessageList().size()!=0){
            messageEntity = response.getData().getCustomerMessageList().get(0);
        }
    }

    public SystemMessageListViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_push_list, viewGroup, false);
        SystemMessageListViewHolder vh = new SystemMessageListViewHolder(v,clickListener);
        // Captured from each new holder; every holder inflates the same layout, so the latest
        // capture serves all rows.
        defaultTitleColors = vh.pushSystemTitleTextView.getTextColors();
        return vh;
    }

    public void bindItemHolder(SystemMessageListViewHolder holder, int position) {

        ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
        ImageLoader.ImageListener listener = imageLoader.getImageListener(holder.pushSystemIcon, R.mipmap.default_img, R.mipmap.default_img);
        imageLoader.get(messageEntity.getPushList().get(position).getImageUrl(), listener);

        holder.pushSystemTitleTextView.setText(messageEntity.getPushList().get(position).getTitle());

        // Unread rows get grey #999999; the else branch puts the layout's colours back on recycled
        // rows.
        if (messageEntity.getPushList().get(position).isUnread()){
            holder.pushSystemTitleTextView.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.pushSystemTitleTextView.setTextColor(defaultTitleColors);
        }


    }

    @Override
    public int getItemCount() {
        // Zero rows when there is no first entry or it has no push list.
        if (messageEntity != null && messageEntity.getPushList() != null) {
            return messageEntity.getPushList().size() ;
        } else {
            return 0;
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;

    }
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

}
