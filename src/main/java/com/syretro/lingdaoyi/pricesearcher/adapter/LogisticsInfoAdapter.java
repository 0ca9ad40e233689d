/*
 * Lists the track steps of a logistics response as a timeline built from three row layouts: a head
 * row, middle rows and one closing row. getItemCount adds one row beyond the track list.
 * getItemViewType gives position 0 the head layout, the extra last position the closing layout,
 * and every position between them the middle layout. onBindViewHolder fills head and middle rows
 * with a step's context text and time, while the closing row receives no track data.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.LogisticsInfoResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.LogisticsInfoResponse.DataBeanX.TrackBean.DataBean;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LogisticsInfoActivity;
import com.syretro.lingdaoyi.pricesearcher.viewholder.HeadViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.MiddleViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.SimpleViewHolder;

import java.util.List;

public class LogisticsInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DataBean> tracks;

    /**
     * Item type
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_END = 2;


    /**
     * The response, its data and its track must be non-null. The activity serves as the Context
     * for inflating rows.
     */
    public LogisticsInfoAdapter(LogisticsInfoActivity context, LogisticsInfoResponse data) {
        this.context = context;
        tracks = data.getData().getTrack().getData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_HEAD:
                view = LayoutInflater.from(context).inflate(R.layout.item_step_logist_info_head, parent, false);
                holder = new HeadViewHolder(view);
                break;
            case TYPE_MIDDLE:
                view = LayoutInflater.from(context).inflate(R.layout.item_step_logist_info_middle, parent, false);
                holder = new MiddleViewHolder(view);
                break;
            case TYPE_END:
                view = LayoutInflater.from(context).inflate(R.layout.item_step_logist_info_end, parent, false);
                holder = new SimpleViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)) {
            case TYPE_HEAD:
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                // Position 0 shows the first track entry.
                DataBean dataBean = tracks.get(position);
                headViewHolder.headContext.setText(dataBean.getContext());
                headViewHolder.headTime.setText(dataBean.getTime());
                break;
            case TYPE_MIDDLE:
                MiddleViewHolder middleViewHolder = (MiddleViewHolder) holder;
                DataBean data = tracks.get(position);
                middleViewHolder.middleContext.setText(data.getContext());
                middleViewHolder.middleTime.setText(data.getTime());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (tracks.size() > 0) {
            if (position == 0) {
                return TYPE_HEAD;
            } else if (position == tracks.size()) {
                return TYPE_END;
            }
            return TYPE_MIDDLE;
        } else {
            return TYPE_END;
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so getItemViewType is not reached with a null list.
        return tracks != null ? tracks.size() + 1 : 0;
    }
}
