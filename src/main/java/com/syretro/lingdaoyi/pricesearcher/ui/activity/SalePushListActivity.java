/*
 * Shows a list of push messages, switching the title and empty-state background when the launching
 * intent's isSale extra is true. onCreate requests the messages through
 * ApiRequests.loadSaleMessages with this activity as the listener. A successful reply either shows
 * the empty layout or builds a new PushMessageAdapter over the whole response. Tapping a row
 * starts the intent JumpIntentBuilder builds for that entry and sends a read request (id 77). Its
 * successful reply marks the same entry in the stored response and rebinds only that row. Taps and
 * read marks only ever index the first group of pushMessageList.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.PushMessageAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ReadMessageResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SaleMessageListResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SaleMessageListResponse.DataEntity.PushMessageListEntity;
import com.syretro.lingdaoyi.pricesearcher.bean.SaleMessageListResponse.DataEntity.PushMessageListEntity.PushListEntity;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.JumpIntentBuilder;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

public class SalePushListActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private RecyclerView pushListView;
    private String messageType;
    private Boolean isSale;
    /**
     * Kept so that the read reply can update the same data object the adapter was built from.
     */
    private SaleMessageListResponse messageResponse;
    /**
     * Holds -1 until a row is tapped; the read reply only updates a row once this holds a real
     * index.
     */
    private int selectedIndex = -1;
    private PushMessageAdapter pushAdapter;
    private String pushId;
    private AutoFrameLayout emptyLayout;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_list_message);
        emptyLayout = (AutoFrameLayout) findViewById(R.id.listNull);
        PushAgent.getInstance(this).onAppStart();
        //将Activity管理
        ExitApplication.getInstance().addActivity(this);
        initViews();
        // The list request is sent here, and its reply arrives in onResponse as a
        // SaleMessageListResponse.
        markAsRead();
    }


    private void markAsRead() {
        ApiRequests.loadSaleMessages(this);
    }

    private void initViews() {
        isSale = getIntent().getBooleanExtra("isSale", false);
        pushListView = (RecyclerView) findViewById(R.id.pushListRecyclerView);
        titleView = (TextView) findViewById(R.id.mTitle);
        findViewById(R.id.back).setOnClickListener(this);
        pushListView.setLayoutManager(new LinearLayoutManager(this));
        // When the extra is absent, getBooleanExtra returns false, so the layout's own title and
        // empty background stay.
        if (isSale) {
            titleView.setText("活动消息");
            emptyLayout.setBackgroundResource(R.mipmap.null_sale);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
        }
    }

    @Override
    public void onResponse(int requestId, BaseResponse response) {
        if (response instanceof SaleMessageListResponse) {
            if (((SaleMessageListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((SaleMessageListResponse) response).isSuccess()) {
                messageResponse = (SaleMessageListResponse) response;
                // A new adapter and click listener are created on every successful reply. Statuses
                // of 200 or above only show a toast, and this class has no status-100 logout
                // branch.
                if (messageResponse.getData().getPushMessageList().size( ) == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    pushAdapter = new PushMessageAdapter(messageResponse);
                    pushListView.setAdapter(pushAdapter);
                    pushAdapter.setOnItemClickListener(new PushMessageAdapter.PushItemListener( ) {
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onItemClick(View v, int position) {
                            if (ClickGuard.canClick( )) {
                            selectedIndex = position;
                            List<PushMessageListEntity> pushMessageList = messageResponse.getData( ).getPushMessageList( );
                            if (pushMessageList != null && pushMessageList.size( ) != 0) {
                                // `position` indexes into the first group's pushList only. The
                                // jump intent is started first, then pushId is stored and
                                // requestReadPush sends it.
                                List<PushListEntity> pushList = pushMessageList.get(0).getPushList( );
                                if (pushList != null && pushList.size( ) != 0) {
                                    Intent intent = JumpIntentBuilder.buildJumpIntent(pushList.get(position).getTargetType( ), pushList.get(position).getTargetObject( ), SalePushListActivity.this);
                                    startActivity(intent);
                                    pushId = pushList.get(position).getPushId( );
                                    requestReadPush(SalePushListActivity.this);
                                }
                            }
                        }
                        }
                    });
                }
            }

        }
        if (response instanceof ReadMessageResponse) {
            if (((ReadMessageResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ReadMessageResponse) response).isSuccess()) {
                // setUnread(true) is called on the entry at selectedIndex in the first group. The
                // "NOT_NULL" payload lets the adapter rebind just that row instead of the whole
                // list.
                if (selectedIndex != -1) {
                    if (messageResponse.getData( ).getPushMessageList( ).size( ) != 0) {
                        messageResponse.getData( ).getPushMessageList( ).get(0).getPushList( ).get(selectedIndex).setUnread(true);
                        pushAdapter.notifyItemChanged(selectedIndex, "NOT_NULL");
                    }
                }

            }
        }
    }

    /**
     * Failures of either request are ignored, so the screen stays as it was.
     */
    @Override
    public void onError(int requestId, VolleyError volleyError) {

    }

    //阅读该条活动消息
    public Request requestReadPush(ResponseListeners.ResponseListener responseListener) {
        // Sends the session ticket, clientType "3" and the pushId stored by the last tap, using
        // request id 77. The reply goes to the given listener as a ReadMessageResponse.
        RequestParams readParams = new RequestParams();
        readParams.put("ticket", App.session.getTicket( ));
        readParams.put("clientType", "3");
        readParams.put("pushId", pushId);
        Request request = App.requestManager.request("https://api.shop.example/appInterface/m/api/push/updateReadPush", readParams, ReadMessageResponse.class, 77, responseListener);
        return request;
    }
}
