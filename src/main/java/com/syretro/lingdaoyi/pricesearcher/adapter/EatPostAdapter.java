/*
 * Creates one row from item_eat_post for each event in the given list, wrapped in an
 * EmptyViewHolder2. Binding sets no data, so every row shows the layout as it was inflated, and
 * the row count follows the list passed to the constructor.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.HomeSearchResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EmptyViewHolder2;

import java.util.List;

public class EatPostAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeSearchResponse.DataBean.EventListBean> eventList;


    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((EmptyViewHolder2) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup,type);
    }

    /**
     * The activity is stored only as a Context; inflation uses App.appContext instead.
     */
    public EatPostAdapter(FragmentActivity context, List<HomeSearchResponse.DataBean.EventListBean> eventList){
        this.context=context;
        this.eventList=eventList;
    }

    public EmptyViewHolder2 createItemHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_eat_post, viewGroup, false);
        EmptyViewHolder2 vh = new EmptyViewHolder2(v);
        return vh;
    }

    public void bindItemHolder(EmptyViewHolder2 holder, int position) {

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return eventList != null ? eventList.size():0;
    }
}
