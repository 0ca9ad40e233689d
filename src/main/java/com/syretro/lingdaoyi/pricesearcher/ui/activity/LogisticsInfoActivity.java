/*
 * Shows the shipping track of one order. It reads the session ticket and the orderId intent extra
 * and posts them to the tracking endpoint. In onResponse it either shows the empty layout or fills
 * in the courier name, the tracking number and a RecyclerView adapter built from the response. The
 * request is sent from onCreate and again from every onResume.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.LogisticsInfoAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.LogisticsInfoResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;

import org.base.net.RequestManager;
import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class LogisticsInfoActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    private RecyclerView recyclerView;
    private AutoFrameLayout emptyLayout;
    private LogisticsInfoAdapter adapter;
    /**
     * Read once in onCreate; every later request reuses this value.
     */
    private String ticket;
    /**
     * Comes from the orderId intent extra and is sent as-is with each tracking request.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_info);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        findViewById(R.id.logistBack).setOnClickListener(this);
        //获取票据
        ticket = App.session.getTicket();
        //获取订单id
        orderId = getIntent().getStringExtra("orderId");
        recyclerView = (RecyclerView) findViewById(R.id.logistRecyclerView);
        emptyLayout = (AutoFrameLayout) findViewById(R.id.listNull);
        requestTracking();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so opening the screen sends a second request;
        // each return to the screen refreshes the data.
        requestTracking();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logistBack:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(int i, BaseResponse response) {
        if (response instanceof LogisticsInfoResponse) {
            // 返回码为204时表示暂无物流信息
            if (((LogisticsInfoResponse) response).getStatusCode() == 204 && ((LogisticsInfoResponse) response).isSuccess() == false) {
                ((TextView) findViewById(R.id.postOrderNum)).setText("暂无相关物流信息");
                emptyLayout.setVisibility(View.VISIBLE);
                ToastUtil.showToast(this,((LogisticsInfoResponse) response).getMsg());
            } else if(((LogisticsInfoResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
            }else{
                // Replies below 200 that are not successful leave the screen unchanged.
                if (((LogisticsInfoResponse) response).isSuccess()) {
                    emptyLayout.setVisibility(View.GONE);
                    LogisticsInfoResponse logisticsInfoResponse = (LogisticsInfoResponse) response;
                    // 快递公司名称和快递单号
                    TextView postNmae = (TextView) findViewById(R.id.postName);
                    TextView postOrderNum = (TextView) findViewById(R.id.postOrderNum);
                    postNmae.setText(logisticsInfoResponse.getData().getTrack().getCom());
                    postOrderNum.setText(logisticsInfoResponse.getData().getTrack().getNu());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    // 设置Adapter
                    adapter = new LogisticsInfoAdapter(this, logisticsInfoResponse);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onError(int i, VolleyError volleyError) {

    }

    private void requestTracking() {
        RequestParams httpParams = new RequestParams();
        httpParams.put("clientType", "3")
                .put("ticket", ticket)
                .put("orderId", orderId);
        // The reply comes back to onResponse as a LogisticsInfoResponse.
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/order/orderTracking", httpParams, LogisticsInfoResponse.class, 38, this);
    }
}
