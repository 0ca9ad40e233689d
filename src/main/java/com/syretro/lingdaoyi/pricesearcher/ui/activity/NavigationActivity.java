/*
 * Shows a route from the device's last known position to a place passed in the intent, on a map,
 * and lets the user switch between driving, walking and bus plans. onCreate parses the
 * destination, builds the views and map listeners, places start and end markers, then starts a
 * driving search. Each mode button calls searchRoute, which sends an asynchronous query to the
 * route service and shows a spinner. The matching callback dismisses the spinner, clears the map
 * and either draws the first path with a summary or fills the bus list. The shared RouteSearch,
 * map and result fields tie these steps together.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.BusRouteAdapter;
import com.syretro.lingdaoyi.pricesearcher.utils.DirectionIconUtil;
import com.syretro.lingdaoyi.pricesearcher.utils.DriveRouteOverlay;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 地图中显示路线规划
 */
public class NavigationActivity extends AutoLayoutActivity implements
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
        AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener {
    private Context context;

    private RouteSearch routeSearch;
    /**
     * Each result field holds the last successful result of its mode; the drive and walk fields
     * are read again by the detail click listeners.
     */
    private DriveRouteResult driveResult;
    private BusRouteResult busResult;
    private WalkRouteResult walkResult;
    private AMap map;
    /**
     * Its lifecycle methods must be forwarded from the activity's own onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy, as done below.
     */
    private MapView mapView;
    /**
     * Both points are set once in onCreate and reused by every search, so switching modes always
     * plans between the same two places.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    /**
     * Used only by the bus query: the area code of the city the device was last located in, or
     * 北京 before any location arrived. Driving and walking searches ignore it.
     */
    private String city = TextUtils.isEmpty(App.cityCode) ? "北京" : App.cityCode;

    private LinearLayout busResultLayout;
    private ListView busResultList;
    private AutoRelativeLayout lookPathLayout;
    private TextView navigationText;
    private AutoLinearLayout bottomLayout;
    private ImageView backButton;
    private TextView routeTimeText;
    private TextView routeDetailText;
    /**
     * These values only choose which query type searchRoute builds; the strategy passed alongside
     * them comes from RouteSearch's constants.
     */
    private final int BUS_MODE = 1;
    private final int DRIVE_MODE = 2;
    private final int WALK_MODE = 3;

    /**
     * Created lazily and reused for every search, so at most one spinner exists per activity.
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        context = getApplicationContext();
        mapView = (MapView) findViewById(R.id.route_map);
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String Longitude = intent.getStringExtra("longitude");
        String Latitude = intent.getStringExtra("latitude");
        String Address = intent.getStringExtra("address");
        String busName = intent.getStringExtra("SponsorName");
        // Double.parseDouble throws if an extra is missing or not a number, so callers must always
        // send both coordinates as strings.
        double longitude = Double.parseDouble(Longitude);
        double latitude = Double.parseDouble(Latitude);

        // The start is whatever position the app last stored globally, not a fresh fix.
        startPoint = new LatLonPoint(App.latitude, App.longitude);
        endPoint = new LatLonPoint(latitude, longitude);

        // initViews must run first: it assigns map and busResultLayout, which addMarkers and
        // showDriveRoute use.
        initViews(busName, Address);
        addMarkers();
        // Driving is the default plan shown on entry.
        showDriveRoute();
    }

    /**
     * 初始化起点和终点到marker
     */
    private void addMarkers() {

        map.addMarker(new MarkerOptions()
                .position(DirectionIconUtil.convertToLatLng(startPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        map.addMarker(new MarkerOptions()
                .position(DirectionIconUtil.convertToLatLng(endPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * 初始化view
     */
    private void initViews(String busName, String busAddress) {
        // The null check keeps an existing map instance if initViews were ever called again.
        if (map == null) {
            map = mapView.getMap();
        }

        setMapListeners();
        // The activity itself receives all four route callbacks, so results arrive in the
        // on...RouteSearched methods below.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        bottomLayout = (AutoLinearLayout) findViewById(R.id.bottom_layout);
        busResultLayout = (LinearLayout) findViewById(R.id.bus_result);
        busResultList = (ListView) findViewById(R.id.bus_result_list);

        lookPathLayout = (AutoRelativeLayout) findViewById(R.id.lookPath);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        navigationText = (TextView) findViewById(R.id.appNavigation);

        routeTimeText = (TextView) findViewById(R.id.mRotueTimeDes);
        routeDetailText = (TextView) findViewById(R.id.mRouteDetailDes);
        // These show the name and address until a route result replaces them.
        routeTimeText.setText(busName);
        routeDetailText.setText(busAddress);

        // Hands the destination to any installed map app; busName is captured from the enclosing
        // call.
        navigationText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                openMapApp(endPoint.getLatitude(), endPoint.getLongitude(),
                        18, busName);

            }
        });
    }

    private void setMapListeners() {
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnInfoWindowClickListener(this);
        map.setInfoWindowAdapter(this);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null from both adapter methods leaves the map's default info window in place.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker-click handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng arg0) {
    }

    /**
     * 点击公交按钮
     */
    public void onBusClick(View view) {

        // The map is hidden at once, but the list only gets content when onBusRouteSearched
        // receives a result.
        searchRoute(BUS_MODE, RouteSearch.BusDefault);
        mapView.setVisibility(View.GONE);
        busResultLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 点击驾车按钮
     */
    public void onDriveClick(View view) {

        showDriveRoute();
    }

    /**
     * 显示驾车路线
     */
    private void showDriveRoute() {

        searchRoute(DRIVE_MODE, RouteSearch.DrivingDefault);
        mapView.setVisibility(View.VISIBLE);
        busResultLayout.setVisibility(View.GONE);

    }

    /**
     * 点击步行按钮
     */
    public void onWalkClick(View view) {
        showWalkRoute();

    }

    /**
     * 显示步行路线
     */
    private void showWalkRoute() {
        searchRoute(WALK_MODE, RouteSearch.WalkDefault);

        mapView.setVisibility(View.VISIBLE);
        busResultLayout.setVisibility(View.GONE);

    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRoute(int routeType, int mode) {
        // Each branch starts exactly one asynchronous query; the spinner shown here is dismissed
        // only by the matching callback or by onDestroy.
        if (startPoint == null) {
            ToastUtil.showToast(context, "起点未设置");
        } else {
            if (endPoint == null) {
                ToastUtil.showToast(context, "终点未设置");
            }
            showProgressDialog();
            // The same from/to pair serves all three query types.
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
            if (routeType == BUS_MODE) {// 公交路径规划
                // city is an area code chosen when the activity was created, so bus plans use the
                // city last located, not necessarily the destination's city.
                RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
                routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
            } else if (routeType == DRIVE_MODE) {// 驾车路径规划
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                        null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
                routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else if (routeType == WALK_MODE) {// 步行路径规划
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
                routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // The driving summary bar is hidden because bus plans are shown as a list instead.
        dismissProgressDialog();
        bottomLayout.setVisibility(View.GONE);
        // Clearing removes every overlay, including the start and end markers added in onCreate.
        map.clear();// 清理地图上的所有覆盖物
        // Only 1000 is treated as success; any other code is shown to the user as its bare number.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    busResult = result;
                    // The adapter receives the whole result, so every returned plan is listed, not
                    // just the first.
                    BusRouteAdapter busRouteAdapter = new BusRouteAdapter(
                            context, busResult);
                    busResultList.setAdapter(busRouteAdapter);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToastResource(context, R.string.no_result);
                }
            } else {
                ToastUtil.showToastResource(context, R.string.no_result);
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), String.valueOf(errorCode));
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dismissProgressDialog();
        // Clearing first keeps an earlier walking or driving line from staying under the new one.
        map.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveResult = result;
                    // Only the first returned path is drawn and summarised; other alternatives are
                    // ignored.
                    final DrivePath drivePath = driveResult.getPaths()
                            .get(0);
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                            context, map, drivePath,
                            driveResult.getStartPos(),
                            driveResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setColorfulLine(true);
                    // Removing before adding keeps this overlay from being drawn twice if it
                    // already had map objects.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Moves the camera so the whole path fits on screen.
                    drivingRouteOverlay.zoomToSpan();

                    bottomLayout.setVisibility(View.VISIBLE);
                    // Distance and duration are truncated to whole units before formatting, e.g.
                    // 1234.9 becomes 1234.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();

                    // Summary text is duration followed by distance in brackets, built by the two
                    // DirectionIconUtil formatters.
                    String des = DirectionIconUtil.formatDuration(dur) + "(" + DirectionIconUtil.formatDistance(dis)
                            + ")";

                    routeTimeText.setText(des);
                    // Made visible again because a walking result may have hidden it.
                    routeDetailText.setVisibility(View.VISIBLE);
                    // The fare is truncated, not rounded: 23.7 is shown as 23.
                    int taxiCost = (int) driveResult.getTaxiCost();
                    routeDetailText.setText("打车约" + taxiCost + "元");

                    // The listener is replaced on each drive result, so the detail screen always
                    // gets the latest path and result.
                    lookPathLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context,
                                    DriveRouteDetailActivity.class);
                            // Passing these objects as extras relies on the route types being
                            // parcelable.
                            intent.putExtra("drive_path", drivePath);
                            intent.putExtra("drive_result",
                                    driveResult);
                            startActivity(intent);
                        }
                    });
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToastResource(context, R.string.no_result);
                }

            } else {
                ToastUtil.showToastResource(context, R.string.no_result);
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), String.valueOf(errorCode));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        dismissProgressDialog();
        map.clear();// 清理地图上的所有覆盖物
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    walkResult = result;
                    final WalkPath walkPath = walkResult.getPaths()
                            .get(0);

                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            this, map, walkPath,
                            walkResult.getStartPos(),
                            walkResult.getTargetPos());
                    // Hides the per-step node markers so only the line is drawn.
                    walkRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    bottomLayout.setVisibility(View.VISIBLE);
                    // Same truncation and summary format as the driving result.
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    String des = DirectionIconUtil.formatDuration(dur) + "(" + DirectionIconUtil.formatDistance(dis)
                            + ")";
                    routeTimeText.setText(des);
                    // Walking has no fare line, so the detail text is hidden until a driving
                    // result shows it again.
                    routeDetailText.setVisibility(View.GONE);

                    // Overrides any listener a driving result set, pointing the bar at the walking
                    // detail screen.
                    lookPathLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(context,
                                    WalkRouteDetailActivity.class);
                            intent.putExtra("walk_path", walkPath);
                            intent.putExtra("walk_result",
                                    walkResult);
                            startActivity(intent);
                        }
                    });
                } else if (result != null && result.getPaths() == null) {
                    ToastUtil.showToastResource(context, R.string.no_result);
                }

            } else {
                ToastUtil.showToastResource(context, R.string.no_result);
            }
        } else {
            ToastUtil.showToast(getApplicationContext(), String.valueOf(errorCode));
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        // Settings are reapplied on every show, which is harmless for the reused dialog.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelling hides only the spinner; the query keeps running and its callback still
        // updates the screen.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在搜索");
        progressDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        // Safe to call before any search has started, since the dialog may not exist yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 打开地图
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param zoom      缩放级别
     * @param title     地点名称
     */
    private void openMapApp(double latitude, double longitude, int zoom,
                            String title) {
        // For example, (39.94, 116.35, 18, "x") gives "geo:39.94,116.35?z=18&q=x".
        StringBuffer sb = new StringBuffer();
        sb.append("geo:").append(latitude).append(",").append(longitude)
                .append("?");
        sb.append("z=").append(zoom).append("&").append("q=")
                .append(Uri.encode(title));
        // A title such as "A & B" is encoded so its & cannot split the query string.
        Uri uri = Uri.parse(sb.toString());
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
        // If no installed app handles geo URIs, startActivity throws ActivityNotFoundException.
        startActivity(mapIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids leaking a window that is still showing when the activity goes
        // away.
        dismissProgressDialog();
        if (routeSearch != null) {
            // Detaching the listener stops a late result from reaching this destroyed activity.
            routeSearch.setRouteSearchListener(null);
        }
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }
}
