/*
 * Lists the walking steps of a route, from the AMap services library, in a ListView, with a start
 * row before them and an end row after them. The constructor copies the given steps between two
 * empty WalkStep placeholders, so the count is the step count plus two. getView reuses rows
 * through a tagged SegmentViewHolder. It draws position 0 as the start, the last position as the
 * destination, and each middle row with a direction icon and the instruction from its step.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.WalkStep;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.utils.DirectionIconUtil;

import java.util.ArrayList;
import java.util.List;

public class BusSegmentAdapter extends BaseAdapter {

    private Context context;
    private List<WalkStep> steps=new ArrayList<>();

    public BusSegmentAdapter(Context context, List<WalkStep> steps) {
        this.context=context;
        // 增加头部和尾部布局；
        WalkStep segment1 = new WalkStep();
        this.steps.add(segment1);
        for (WalkStep walkStep : steps) {
            this.steps.add(walkStep);
        }
        WalkStep segment2 = new WalkStep();
        this.steps.add(segment2);
    }

    @Override
    public int getCount() {
        return steps.size();
    }

    @Override
    public Object getItem(int position) {
        return steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SegmentViewHolder holder = null;
        // Views are inflated and looked up only once, then found again through the tag;
        // AutoUtils.autoSize runs only on newly inflated views.
        if (convertView == null) {
            holder = new SegmentViewHolder();
            convertView = View.inflate(context, R.layout.item_bus_segment, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.bus_line_name);
            holder.dirIcon = (ImageView) convertView.findViewById(R.id.bus_dir_icon);
            holder.upIcon = (ImageView) convertView.findViewById(R.id.bus_dir_icon_up);
            holder.downIcon = (ImageView) convertView.findViewById(R.id.bus_dir_icon_down);
            holder.splitLine=(ImageView)convertView.findViewById(R.id.bus_seg_split_line);
            convertView.setTag(holder);
            com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
        } else {
            holder = (SegmentViewHolder) convertView.getTag();
        }

        WalkStep item = steps.get(position);
        // Example with 3 steps: the count is 5, position 0 is the start, position 4 is the end,
        // and positions 1 to 3 show the steps. With no steps, a count of 2 gives only the start
        // and end rows.
        if (position == 0) {
            holder.dirIcon.setImageResource(R.drawable.dir_start);
            holder.titleView.setText("出发");
            // The start row hides the upper connector and the end row hides the lower one, so the
            // connecting line stops at both ends.
            holder.upIcon.setVisibility(View.INVISIBLE);
            holder.downIcon.setVisibility(View.VISIBLE);
            holder.splitLine.setVisibility(View.INVISIBLE);


        } else if (position == steps.size() - 1) {
            holder.dirIcon.setImageResource(R.drawable.dir_end);
            holder.titleView.setText("到达终点");
            holder.upIcon.setVisibility(View.VISIBLE);
            holder.downIcon.setVisibility(View.INVISIBLE);
        } else{
            holder.splitLine.setVisibility(View.VISIBLE);

            holder.upIcon.setVisibility(View.VISIBLE);
            holder.downIcon.setVisibility(View.VISIBLE);

            // The step's action text picks the icon through DirectionIconUtil.
            int iconId = DirectionIconUtil.getDirectionIcon(item.getAction());
            holder.dirIcon.setImageResource(iconId);
            holder.titleView.setText(item.getInstruction());
        }

        return convertView;
    }

    private class SegmentViewHolder {

        TextView titleView;
        ImageView dirIcon;
        ImageView upIcon;
        ImageView downIcon;
        ImageView splitLine;
    }
}
