/*
 * Shows a driving route as a list of steps framed by a start row and an end row. The constructor
 * puts an empty placeholder step before and after the caller's steps, so the first and last
 * positions can be drawn as fixed markers. getView reuses row views through a holder stored in
 * each view's tag. It then chooses the icon, the text and which connector pieces show, based only
 * on the row's position. Middle rows take their icon from DirectionIconUtil, keyed by the step's
 * action, and their text from the step's instruction.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.route.DriveStep;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.utils.DirectionIconUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车 - 路段指引列表适配器，首尾各加一个起点和终点项
 */
public class BusSegmentAdapter2 extends BaseAdapter {

    private Context         context;
    /**
     * Holds one placeholder, then the caller's steps, then another placeholder, so its size is
     * segs.size() + 2; for example, 3 steps give 5 rows, and positions 1 to 3 are the real ones.
     */
    private List<DriveStep> steps = new ArrayList<>();

    public BusSegmentAdapter2(Context context,List<DriveStep> segs) {
        super();
        this.context = context;
        // getView never reads this placeholder's fields, because position 0 is always drawn as the
        // start marker.
        this.steps.add(new DriveStep());
        // A null segs makes this for-each throw a NullPointerException; an empty segs leaves just
        // two rows, start and end.
        for (DriveStep seg : segs) {
            this.steps.add(seg);
        }
        this.steps.add(new DriveStep());
    }

    @Override
    public int getCount() {
        return this.steps.size();
    }

    @Override
    public Object getItem(int position) {
        return this.steps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每个item的内容：图标（上箭头、下箭头）以及路段的内容详述
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SegmentViewHolder holder = null;
        // A new row view is inflated, its child views are looked up once into the holder, and it
        // is scaled; a recycled view brings its holder back through getTag.
        if (convertView == null) {
            holder = new SegmentViewHolder();

            convertView = View.inflate(this.context, R.layout.item_bus_segment, null);

            holder.directionIcon = (ImageView) convertView.findViewById(R.id.bus_dir_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.bus_line_name);
            holder.directionIconUp = (ImageView) convertView.findViewById(R.id.bus_dir_icon_up);
            holder.directionIconDown = (ImageView) convertView.findViewById(R.id.bus_dir_icon_down);
            holder.splitLine = (ImageView) convertView.findViewById(R.id.bus_seg_split_line);

            convertView.setTag(holder);

            // Only freshly inflated rows are scaled; recycled rows were already scaled when they
            // were created.
            com.zhy.autolayout.utils.AutoUtils.autoSize(convertView);
        } else {
            holder = (SegmentViewHolder) convertView.getTag();
        }

        DriveStep step = this.steps.get(position);

        // Every branch sets all three visibilities, because a recycled row still carries the
        // visibility of whatever row it showed before.
        if (position == 0) {
            holder.directionIcon.setImageResource(R.drawable.dir_start);
            holder.titleText.setText("出发");
            holder.directionIconUp.setVisibility(View.GONE);
            holder.directionIconDown.setVisibility(View.VISIBLE);
            holder.splitLine.setVisibility(View.GONE);
        } else if (position == this.steps.size() - 1) {
            holder.directionIcon.setImageResource(R.drawable.dir_end);
            holder.titleText.setText("到达终点");
            holder.directionIconUp.setVisibility(View.VISIBLE);
            holder.directionIconDown.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.VISIBLE);
        } else {
            int iconId = DirectionIconUtil.getDirectionIcon(step.getAction());
            holder.directionIcon.setImageResource(iconId);
            String title = step.getInstruction();
            holder.titleText.setText(title);

            holder.directionIconUp.setVisibility(View.VISIBLE);
            holder.directionIconDown.setVisibility(View.VISIBLE);
            holder.splitLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class SegmentViewHolder {
        ImageView directionIcon;
        TextView titleText;
        ImageView directionIconUp;
        ImageView directionIconDown;
        ImageView splitLine;
    }
}
