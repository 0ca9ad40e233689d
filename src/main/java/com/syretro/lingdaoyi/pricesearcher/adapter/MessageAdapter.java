/*
 * Supplies a fixed 100 message rows, each a MessageUserViewHolder inflated from item_message;
 * onBindViewHolder casts the holder and forwards it, with the position, to bindViewHolder.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.viewholder.MessageUserViewHolder;

public class MessageAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MessageUserViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  createMessageViewHolder(parent,viewType);
    }

    /**
     * The second argument receives the view type, and every type gets the same layout.
     */
    public MessageUserViewHolder createMessageViewHolder(ViewGroup parent, int position) {
        return new MessageUserViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_message,parent,false));
    }

    public void bindViewHolder(MessageUserViewHolder holder,int position){

    }

    @Override
    public int getItemCount() {
        // The row count is a constant, not derived from any list.
        return 100;
    }
}
