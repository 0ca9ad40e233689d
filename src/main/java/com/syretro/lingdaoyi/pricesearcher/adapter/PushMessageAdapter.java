/*
 * Lists push messages, drawing every row from the push list of the first entry in the response's
 * message list. Each row loads an icon, shows the content text and colours it by its unread flag.
 * Row clicks go through the listener each holder receives when it is built.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.SaleMessageListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.PushViewHolder;
import org.base.net.ResponseListeners;

public class PushMessageAdapter extends RecyclerView.Adapter {

    private SaleMessageListResponse.DataEntity.PushMessageListEntity pushMessage;

    private PushItemListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPushItem((PushViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPushHolder(parent, viewType);
    }

    public PushMessageAdapter(SaleMessageListResponse resp) {
        // Only the first entry is kept, so the response must hold at least one entry or get(0)
        // throws.
        pushMessage = resp.getData().getPushMessageList().get(0);
    }

    public PushViewHolder createPushHolder(ViewGroup parent, int viewType) {
        // The listener is captured at creation, so setOnItemClickListener must run before rows are
        // inflated.
        return new PushViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_push_list, parent, false), itemClickListener);
    }

    public void bindPushItem(PushViewHolder holder, int position) {
        // sale_push_icon is shown while the image loads and if loading fails.
        ResponseListeners.getInstance(App.appContext).getImageLoader().get(pushMessage.getPushList().get(position).getImageUrl(), ImageLoader.getImageListener(holder.pushIcon, R.mipmap.sale_push_icon, R.mipmap.sale_push_icon));
        holder.pushContent.setText(pushMessage.getPushList().get(position).getContent());
        // Gray text is applied only to entries whose isUnread() is true; the others get the row's
        // own #333333 back, as the holder may have shown a gray entry before.
        if (pushMessage.getPushList().get(position).isUnread())
            holder.pushContent.setTextColor(Color.parseColor("#999999"));
        else
            holder.pushContent.setTextColor(Color.parseColor("#333333"));
        // Made visible on every bind so a reused holder always shows its icon.
        holder.pushIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // The count comes from the first entry's push list only.
        return pushMessage.getPushList().size();
    }

    public void setOnItemClickListener(PushItemListener listener) {
        itemClickListener = listener;
    }

    public interface PushItemListener {
        void onItemClick(View view, int position);
    }
}
