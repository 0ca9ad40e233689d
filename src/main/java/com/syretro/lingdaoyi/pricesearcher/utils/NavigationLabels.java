package com.syretro.lingdaoyi.pricesearcher.utils;

/**
 * 导航界面的标签
 */
public class NavigationLabels {
    //公里单位
    public static final String KM_UNIT = "公里";

    //米单位
    public static final String METER_UNIT = "米";

    //步行
    public static final String WALK = "步行";

    //去往
    public static final String GO_TO = "去往";

    //车站
    public static final String BUS_STATION = "车站";

    //目的地
    public static final String DESTINATION = "目的地";

    //出发地
    public static final String ORIGIN = "出发地";

    //大约
    public static final String APPROXIMATELY = "大约";

    //方向
    public static final String DIRECTION = "方向";

    //上车
    public static final String BOARD = "上车";

    //下车
    public static final String ALIGHT = "下车";

    //站
    public static final String STATION = "站";

    //交叉路口
    public static final String INTERSECTION = "交叉路口";

    //类别
    public static final String CATEGORY = "类别";

    //地址
    public static final String ADDRESS = "地址";

    //上一步
    public static final String PREVIOUS_STEP = "上一步";

    //下一步
    public static final String NEXT_STEP = "下一步";

    //公交
    public static final String BUS = "公交";

    //乘车
    public static final String RIDE = "乘车";

    //到达
    public static final String ARRIVE = "到达";
}
