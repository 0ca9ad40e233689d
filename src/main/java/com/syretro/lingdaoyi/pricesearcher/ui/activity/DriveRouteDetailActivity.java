/*
 * Shows one driving route: a title, a summary of total time and distance, and the list of its
 * steps. The route comes from the intent and is read before any view is filled, because both the
 * summary and the adapter use it.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BusSegmentAdapter2;
import com.syretro.lingdaoyi.pricesearcher.utils.DirectionIconUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;

/**
 * 驾车路线详情: the steps of the DrivePath in the "drive_path" extra (NavigationActivity).
 */
public class DriveRouteDetailActivity extends AutoLayoutActivity{

    private DrivePath drivePath;
    private TextView titleView;
    private TextView summaryView;
    private BusSegmentAdapter2 segmentAdapter;
    private ListView segmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        loadDrivePath();
        titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText("驾车路线详情");
        summaryView = (TextView) findViewById(R.id.firstline);
        String dur = DirectionIconUtil.formatDuration((int)drivePath.getDuration());
        String dis = DirectionIconUtil.formatDistance((int)drivePath.getDistance());
        // Duration and distance are cast to int, so fractions are dropped. A path of 3725 s and
        // 1500 m reads 1小时2分钟 with "1.5" and the kilometre unit in brackets.
        summaryView.setText(dur + "(" + dis + ")");
        segmentList = (ListView) findViewById(R.id.bus_segment_list);
        // Gets the application context and the path's own step list; the rows follow the order the
        // path gives.
        segmentAdapter = new BusSegmentAdapter2(getApplicationContext(), drivePath.getSteps());
        segmentList.setAdapter(segmentAdapter);
    }

    private void loadDrivePath() {
        Intent intent = getIntent();
        if(intent!=null){
            drivePath = intent.getParcelableExtra("drive_path");
        }
    }

    /**
     * Public, takes a View and returns void, which is the shape Android needs for a handler named
     * in a layout's onClick attribute.
     */
    public void onBackClick(View view){
        finish();
    }
}
