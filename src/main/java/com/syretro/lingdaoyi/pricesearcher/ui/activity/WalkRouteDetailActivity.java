/*
 * Shows the details of a walking route handed over in the launching intent: a fixed title, a
 * summary line built from the route's formatted duration and distance, and a list of its steps
 * bound through BusSegmentAdapter. onCreate calls loadWalkPath before any view reads walkPath, so
 * that order must be kept; the back handler only finishes the activity.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.WalkPath;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BusSegmentAdapter;
import com.syretro.lingdaoyi.pricesearcher.utils.DirectionIconUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;

public class WalkRouteDetailActivity extends AutoLayoutActivity{

    private WalkPath walkPath;
    private TextView titleView;
    private TextView summaryView;
    private BusSegmentAdapter segmentAdapter;
    private ListView segmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_detail);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        // Precondition: the launching intent must carry a WalkPath under "walk_path", otherwise
        // walkPath stays null and the duration, distance and step reads below throw.
        loadWalkPath();
        titleView = (TextView) findViewById(R.id.title_center);
        titleView.setText("步行路线详情");
        summaryView = (TextView) findViewById(R.id.firstline);
        // The int casts truncate toward zero before formatting, so a value of 125.7 is formatted
        // as 125.
        String dur = DirectionIconUtil.formatDuration((int)walkPath.getDuration());
        String dis = DirectionIconUtil.formatDistance((int)walkPath.getDistance());
        // The summary is the duration followed by the distance in parentheses.
        summaryView.setText(dur + "(" + dis + ")");
        segmentList = (ListView) findViewById(R.id.bus_segment_list);
        segmentAdapter = new BusSegmentAdapter(getApplicationContext(), walkPath.getSteps());
        segmentList.setAdapter(segmentAdapter);
    }

    private void loadWalkPath() {
        Intent intent = getIntent();
        if(intent!=null){
            walkPath = intent.getParcelableExtra("walk_path");
        }
    }

    public void onBackClick(View view){
        finish();
    }
}
