/*
 * Static helpers with no state; each method reads only its argument.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.syretro.lingdaoyi.pricesearcher.R;

/**
 * Helpers of the route screens: the icon of a route step's action, the map position of a search
 * point, and the duration and distance texts.
 */
public class DirectionIconUtil {

    /**
     * Actions turning left ("左转", "向左前方行驶", "左转调头", ...) and right get their own icon, the
     * crossings of a walk ("通过人行横道", "通过过街天桥", ...) another; anything else goes straight.
     */
    public static int getDirectionIcon(String action) {
        if (TextUtils.isEmpty(action)) {
            return R.drawable.dir_straight;
        }
        // Order matters: left and right are checked before "通过", so a crossing action that names a
        // side gets the side icon, and an action naming both sides gets the left one.
        if (action.contains("左")) {
            return R.drawable.dir_left;
        }
        if (action.contains("右")) {
            return R.drawable.dir_right;
        }
        if (action.startsWith("通过")) {
            return R.drawable.dir_cross;
        }
        return R.drawable.dir_straight;
    }

    /**
     * A null point throws. Latitude and longitude are copied as they are, with no coordinate
     * conversion.
     */
    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * 3725 seconds read "1小时2分钟", 300 read "5分钟", 45 read "45秒".
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600) {
            // For 3725: 3725/3600 = 1 hour, 3725%3600 = 125, and 125/60 = 2 minutes; the 5 seconds
            // left over are dropped.
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        // Zero and negative values also land here; -5 gives "-5秒".
        return seconds + "秒";
    }

    /**
     * 1000 metres and more read in kilometres with one decimal ("1.5公里"), less in metres ("800米").
     */
    public static String formatDistance(int metres) {
        if (metres >= 1000) {
            // 1500 gives "1.5" and 1049 gives "1.0" because %.1f rounds; the default locale picks
            // the decimal mark.
            return String.format("%.1f", metres / 1000.0) + NavigationLabels.KM_UNIT;
        }
        return metres + NavigationLabels.METER_UNIT;
    }
}
