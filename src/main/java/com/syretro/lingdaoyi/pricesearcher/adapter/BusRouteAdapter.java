/*
 * Fills a ListView with the bus transfer plans of an AMap route search. Each row view is inflated
 * once and reused through a PathViewHolder kept in its tag. getView then writes the line names
 * built by getLineNames and a summary made with DirectionIconUtil's formatting. The paths list is
 * taken from the result once and never changed here.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.utils.DirectionIconUtil;
import com.syretro.lingdaoyi.pricesearcher.utils.NavigationLabels;

import java.util.List;

/**
 * 公交换乘方案列表：每个方案一行，标题是依次乘坐的线路，下面是用时、距离和步行距离。
 */
public class BusRouteAdapter extends BaseAdapter {

    /**
     * Used only to inflate new rows.
     */
    private Context context;
    private List<BusPath> paths;

    public BusRouteAdapter(Context context, BusRouteResult result) {
        this.context = context;
        this.paths = result.getPaths();
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PathViewHolder holder;
        // The ListView passes a recycled row in convertView. Only a brand-new row is inflated and
        // has its views looked up; a reused row gets its holder back from the tag.
        if (convertView == null) {
            holder = new PathViewHolder();
            // The parent is null here, so the inflated row gets no layout params from the list.
            convertView = View.inflate(context, R.layout.item_bus_result, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.bus_path_title);
            holder.descView = (TextView) convertView.findViewById(R.id.bus_path_desc);
            convertView.setTag(holder);
        } else {
            holder = (PathViewHolder) convertView.getTag();
        }
        // getItem and this lookup both index paths directly, so position must be below getCount.
        BusPath path = paths.get(position);
        holder.titleView.setText(getLineNames(path));
        // Duration and distances are cast to int before formatting, which drops any fraction:
        // 1234.9 becomes 1234. The three parts are joined by " | ", and the walking distance is
        // preceded by the walk label.
        holder.descView.setText(DirectionIconUtil.formatDuration((int) path.getDuration()) + " | "
                + DirectionIconUtil.formatDistance((int) path.getDistance()) + " | "
                + NavigationLabels.WALK + DirectionIconUtil.formatDistance((int) path.getWalkDistance()));
        return convertView;
    }

    /**
     * The bus lines of a path in riding order, joined by " > "; a path of walking only reads "步行".
     */
    private String getLineNames(BusPath path) {
        // For example, a path riding 302路(东站--西站) and then 5路 reads "302路 > 5路".
        StringBuilder names = new StringBuilder();
        for (BusStep step : path.getSteps()) {
            // A step without bus lines adds nothing to the title.
            if (step.getBusLines() == null) {
                continue;
            }
            // Every line of every step is added, so a step that lists two lines adds both names.
            for (RouteBusLineItem line : step.getBusLines()) {
                // The separator goes only between names, so a path with a single line has no " >
                // ".
                if (names.length() > 0) {
                    names.append(" > ");
                }
                String name = line.getBusLineName();
                // "302路(东站--西站)" reads "302路".
                names.append(name != null && name.contains("(") ? name.substring(0, name.indexOf("(")) : name);
            }
        }
        return names.length() > 0 ? names.toString() : NavigationLabels.WALK;
    }

    /**
     * Holds a row's two text views. It is kept in the row's tag so a reused row skips
     * findViewById.
     */
    private class PathViewHolder {
        TextView titleView;
        TextView descView;
    }
}
