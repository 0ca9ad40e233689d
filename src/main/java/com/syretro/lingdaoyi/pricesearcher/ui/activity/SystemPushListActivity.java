/*
 * Shows the system push messages in a list and marks one as read when the user opens it. onCreate
 * loads the list. A successful reply builds the adapter and a click handler, which stores the
 * clicked position and push id, opens the message's target through JumpIntentBuilder and sends the
 * read request. When the read reply arrives, onResponse updates that stored entry locally and
 * rebinds only its row. Both replies come to the same listener and are told apart by type.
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

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.SystemMessageAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ReadMessageResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.SystemMessageListResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.utils.JumpIntentBuilder;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class SystemPushListActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    private RecyclerView recyclerView;
    private SystemMessageAdapter pushListAdapter;
    private SystemMessageListResponse messageListResponse;
    private AutoFrameLayout listNullLayout;
    /**
     * Stays -1 until an item is clicked, and the read reply is ignored while it is -1.
     */
    private int selectedPosition = -1;
    /**
     * Set on click just before buildReadRequest, which reads this field, so the order matters.
     */
    private String pushId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_list_message);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        initViews();
        requestMessageList();
    }

    private void requestMessageList() {
        ApiRequests.loadSystemMessages(this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.pushListRecyclerView);
        listNullLayout = (AutoFrameLayout) findViewById(R.id.listNull);
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse responseObject) {
        if (responseObject instanceof SystemMessageListResponse) {
            // A status code of 200 or more only shows a toast, so a reply with 200 leaves the list
            // unshown. A lower code must also report success before the list is used.
            if (((SystemMessageListResponse) responseObject).getStatusCode() >= 200) {

                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((SystemMessageListResponse) responseObject).isSuccess()) {
                messageListResponse = (SystemMessageListResponse) responseObject;

                // Only the outer customer-message list is checked. When it is empty, the
                // placeholder is shown and no adapter is set.
                if (messageListResponse.getData().getCustomerMessageList().size() == 0) {
                    listNullLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    listNullLayout.setVisibility(View.GONE);
                }
                // Each successful reply creates a new adapter and click listener.
                pushListAdapter = new SystemMessageAdapter(messageListResponse);
                recyclerView.setAdapter(pushListAdapter);
                pushListAdapter.setOnItemClickListener(new SystemMessageAdapter.OnItemClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onItemClick(View v, int position) {
                        selectedPosition = position;
                        List<SystemMessageListResponse.DataEntity.CustomerMessageListEntity> customerMessageLists = messageListResponse.getData().getCustomerMessageList();
                        if (customerMessageLists != null && customerMessageLists.size() != 0) {
                            // Only the first customer-message entry is used, and the clicked
                            // position indexes its push list. The adapter's rows must therefore
                            // line up with that list.
                            SystemMessageListResponse.DataEntity.CustomerMessageListEntity customerMessageListEntity = customerMessageLists.get(0);
                            List<SystemMessageListResponse.DataEntity.CustomerMessageListEntity.PushListEntity> pushLists = customerMessageListEntity.getPushList();
                            if (pushLists != null && pushLists.size() != 0) {
                                SystemMessageListResponse.DataEntity.CustomerMessageListEntity.PushListEntity pushListEntity = pushLists.get(position);
                                pushId = customerMessageListEntity.getPushList().get(position).getPushId();
                                Intent intent = JumpIntentBuilder.buildJumpIntent(pushListEntity.getTargetType(), pushListEntity.getTargetObject(), SystemPushListActivity.this);
                                startActivity(intent);
                                // The returned Request is not kept; the read reply comes back to
                                // this activity's onResponse.
                                buildReadRequest(SystemPushListActivity.this);
                            }
                        }
                    }
                });
            }
        }
        if (responseObject instanceof ReadMessageResponse) {
            // Same status rule as the list reply: 200 or more only toasts.
            if (((ReadMessageResponse) responseObject).getStatusCode() >= 200) {

                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ReadMessageResponse) responseObject).isSuccess()) {
                // 更新本地变量
                if (selectedPosition == -1 || messageListResponse.getData().getCustomerMessageList().size() == 0) {
                    return;
                }
                SystemMessageListResponse.DataEntity.CustomerMessageListEntity.PushListEntity pushListEntity =
                        messageListResponse.getData().getCustomerMessageList().get(0).getPushList().get(selectedPosition);
                // Sets the stored entry's unread flag to true. Rebinding with a non-null payload
                // sends the row to the payload overload of onBindViewHolder, so only that row
                // updates.
                pushListEntity.setUnread(true);
                pushListAdapter.notifyItemChanged(selectedPosition, "NOT_NULL");
            }
        }
    }

    /**
     * Errors from both requests are ignored, and the screen keeps what it already shows.
     */
    @Override
    public void onError(int requestCode, VolleyError error) {

    }

    /**
     * Sends the session ticket, clientType and the stored pushId under request code 75. The given
     * listener receives the ReadMessageResponse.
     */
    public Request buildReadRequest(ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket())
                .put("clientType", "3")
                .put("pushId", pushId);
        Request request = App.requestManager.request("https://api.pricesearch.example/czyhInterface/m/api/push/updateCustomerReadPush", params, ReadMessageResponse.class, 75, listener);
        return request;
    }

}
