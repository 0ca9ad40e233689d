/*
 * Adds traffic colouring to the map2d driving overlay. After the base class draws the route,
 * addToMap can lay one more polyline over it for each traffic section (TMC) of every step. These
 * lines go into the base class's polyline list, so they are removed together with the route.
 * setColorfulLine must be called before addToMap to take effect.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.List;

/**
 * The map2d driving route overlay, which can also colour the route by its traffic: with
 * setColorfulLine(true) every traffic section of a step is drawn over the route in the colour of
 * its status.
 */
public class DriveRouteOverlay extends DrivingRouteOverlay {

    private DrivePath drivePath;
    private boolean colorfulLine;

    public DriveRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start,
                             LatLonPoint target, List<LatLonPoint> throughPoints) {
        super(context, map, path, start, target, throughPoints);
        // Kept for the traffic pass in addToMap.
        this.drivePath = path;
    }

    public void setColorfulLine(boolean colorfulLine) {
        this.colorfulLine = colorfulLine;
    }

    @Override
    public void addToMap() {
        // The base route is drawn first, and the traffic lines are added after it.
        super.addToMap();
        // Without colouring, or with no map or path, the base class's plain route is all that
        // shows.
        if (!colorfulLine || mAMap == null || drivePath == null) {
            return;
        }
        for (DriveStep step : drivePath.getSteps()) {
            if (step == null || step.getTMCs() == null) {
                continue;
            }
            for (TMC tmc : step.getTMCs()) {
                PolylineOptions options = new PolylineOptions()
                        .color(getTrafficColor(tmc.getStatus()))
                        .width(getBuslineWidth());
                for (LatLonPoint point : tmc.getPolyline()) {
                    options.add(DirectionIconUtil.convertToLatLng(point));
                }
                // Kept with the route's own lines, so removeFromMap removes them too.
                allPolyLines.add(mAMap.addPolyline(options));
            }
        }
    }

    private int getTrafficColor(String status) {
        if ("畅通".equals(status)) {
            return Color.GREEN;
        } else if ("缓行".equals(status)) {
            return Color.YELLOW;
        } else if ("拥堵".equals(status)) {
            return Color.RED;
        } else if ("严重拥堵".equals(status)) {
            // A dark red for severe jams. Any other status, including null or unknown text, gets
            // the plain drive colour.
            return Color.parseColor("#990033");
        }
        return getDriveColor();
    }
}
