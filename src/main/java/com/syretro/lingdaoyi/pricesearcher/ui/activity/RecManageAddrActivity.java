/*
 * Shows the signed-in user's shipping addresses and lets them add, edit, delete, set a default or
 * pick one to hand back to the screen that opened this one. onResume requests the list with
 * request id 32, and onResponse routes each reply by its response class. The first successful list
 * reply builds the adapter, and loadMode then picks whether the rows are replaced or appended.
 * Delete and set-default replies act on the selectedPosition and setDefaultMode fields that the
 * item-click listener set earlier. In every reply type, status 100 logs the user out and asks them
 * to log in, and status 200 or above shows a network toast.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.AddressListAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.AddAddressResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DelAddressResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ReceiveAddressResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ReceiveAddressResponse.DataBean.ShoppingAddressListBean;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

/**
 * 编辑收货地址
 */
public class RecManageAddrActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    //RecyclerView
    private RecyclerView recyclerView;
    //收货地址数据集
    private List<ShoppingAddressListBean> addressList;
    //空界面
    private FrameLayout emptyLayout;
    //加载View
    private GifImageView loadingView;
    //刷新布局
    private AutoLinearLayout refreshLayout;
    //是否首次加载
    private boolean isFirstLoad = true;
    //选中删除的item位置
    private int selectedPosition = 0;
    //加载模式 初次加载与新增
    private int loadMode = -1;
    //刷新模式 刷新标识
    private int refreshMode = 0;
    //加载adapter
    private AddressListAdapter adapter;
    //设置默认地址Flag
    private int setDefaultMode;
    //删除地址id
    private String deleteAddressId;
    //网络请求Flag
    private int requestType;
    //新增地址
    private Button addAddrButton;
    //ticket 用户id
    private String ticket, userId;
    //调起activity返回码
    private static final int REQUEST_EDIT_ADDRESS = 200;
    //地址列表页面返回码
    private static final int RESULT_SELECT_ADDRESS = 1001;
    private String phone;
    private String street;

    /**
     * Caches the ticket and userId from the session and wires the views, but sends no request
     * here; the first list load comes from onResume, which always runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_manage_addr);
        PushAgent.getInstance(this).onAppStart();
        //把activity放进Application栈中
        ExitApplication.getInstance().addActivity(this);
        addAddrButton = (Button) findViewById(R.id.addAddr);
        addAddrButton.setOnClickListener(this);
        ticket = App.session.getTicket();
        userId = App.session.getUserInfo().getUserId();

        initViews();

    }

    /**
     * Runs on every return to this screen, including after AddAddressActivity closes, so new or
     * edited addresses show up without onActivityResult. userId is read again so a login made in
     * between is used. With loadMode 0 and isFirstLoad true, the next list reply rebuilds the
     * adapter and then replaces its rows.
     */
    @Override
    protected void onResume() {
        userId = App.session.getUserInfo().getUserId();
        loadMode = 0;
        isFirstLoad = true;
        requestAddressList();
        if (isFirstLoad == false) {
            loadMode = 0;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.successBack:
                if (ClickGuard.canClick())
                    finish();
                break;
            //刷新数据
            case R.id.refreshRelativeLayout:
                // Setting isFirstLoad to true makes the reply rebuild the adapter. The loading gif
                // replaces the retry layout until onResponse or onError swaps them back.
                refreshMode = 0;
                isFirstLoad = true;
                requestAddressList();
                loadingView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                break;

            //添加新地址
            case R.id.addAddr:
                if (ClickGuard.canClick()) {
                    // Started without a result code; the new address appears because onResume
                    // reloads the list when this screen comes back.
                    Intent intent = new Intent(this, AddAddressActivity.class);
                    intent.putExtra("Type", "intentAdd");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }


    /**
     * The loading view is hidden for every reply type. Status 100 is checked before the >= 200
     * branch, so only codes below 200, other than 100, reach isSuccess(). For example, 100 logs
     * out, 201 shows the toast and 0 is handled by isSuccess().
     */
    @Override
    public void onResponse(int requestId, BaseResponse response) {
        loadingView.setVisibility(View.GONE);
        if (response instanceof ReceiveAddressResponse) {
            if (((ReceiveAddressResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((ReceiveAddressResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);
            } else if (((ReceiveAddressResponse) response).isSuccess()) {
                ReceiveAddressResponse addressResponse = (ReceiveAddressResponse) response;
                addressList = addressResponse.getData().getShoppingAddressList();

                // When the list is null or empty, only the empty layout is shown and the adapter
                // gets load state 4; otherwise the recycler is shown. The adapter is built from
                // addressList, which holds the list just parsed.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    setupRecyclerView();
                    //----------判断用户返回数据是否为0
                    if (addressList == null || addressList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        adapter.setLoadState(4);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }

                }

                // loadMode 0 replaces the adapter's rows and 1 appends them, with load state 3
                // when nothing comes back. It is reset to -1 so that a later reply with no mode
                // set skips both. On a load from onResume, the adapter that was just built from
                // this reply also receives replaceAddresses with the same data.
                if (loadMode == 0) {
                    List<ShoppingAddressListBean> shoppingAddressList = ((ReceiveAddressResponse) response).getData().getShoppingAddressList();
                    if (shoppingAddressList != null) {
                        updateAdapter(adapter, shoppingAddressList);
                    }
                    loadMode = -1;
                } else if (loadMode == 1) {
                    List<ShoppingAddressListBean> shoppingAddressList = ((ReceiveAddressResponse) response).getData().getShoppingAddressList();
                    if (shoppingAddressList != null && shoppingAddressList.size() > 0) {
                        adapter.appendAddresses(shoppingAddressList);
                    } else {
                        adapter.setLoadState(3);

                    }
                    loadMode = -1;
                }
            }
        }

        if (response instanceof DelAddressResponse) {
            if (((DelAddressResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((DelAddressResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((DelAddressResponse) response).isSuccess()) {
                // Removes the row at the index stored when the trash icon was tapped. This relies
                // on addressList still matching the rows shown at that moment. The index goes back
                // to 0 afterwards.
                addressList.remove(selectedPosition);
                adapter.setAddresses(addressList);
                //------------重置选中position
                selectedPosition = 0;
            }
        }

        if (response instanceof AddAddressResponse) {
            if (((AddAddressResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((AddAddressResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((AddAddressResponse) response).isSuccess()) {
                // Only the ManageAddress item tap sets setDefaultMode to 1. On success, loadMode 0
                // reloads the list so the new default shows. isFirstLoad stays false, so the
                // existing adapter is reused and its rows are replaced.
                if (setDefaultMode == 1) {
                    //---------------提示设置默认地址成功
                    ToastUtil.showToast(this, "设置默认地址成功");
                    //--------------重新加载数据
                    loadMode = 0;
                    requestAddressList();
                }
            }
        }

    }

    @Override
    public void onError(int requestId, VolleyError volleyError) {
        // Only the list request (id 32) brings back the retry layout; failures of the delete (36)
        // and save (10) requests change nothing on screen.
        if (requestId == 32) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            refreshLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recAddrs);
        emptyLayout = (FrameLayout) findViewById(R.id.listNull);
        loadingView = (GifImageView) findViewById(R.id.loadView);
        refreshLayout = (AutoLinearLayout) findViewById(R.id.refreshRelativeLayout);
        refreshLayout.setOnClickListener(this);
        findViewById(R.id.addAddr).setOnClickListener(this);
        findViewById(R.id.successBack).setOnClickListener(this);
    }


    //更新adapter
    private void updateAdapter(AddressListAdapter adapter, List<ShoppingAddressListBean> lists) {
        adapter.replaceAddresses(lists);
    }

    //请求收货地址列表
    private Request requestAddressList() {
        // pageSize 1000 asks for the whole list in one page, so nothing in this class requests a
        // second page.
        RequestParams requestParams = new RequestParams();
        requestParams.put("customerId", userId);
        requestParams.put("defaultAddr", "1");
        requestParams.put("pageSize", "1000");
        Request request = App.requestManager.request("https://api.shop.example/appInterface/m/api/user/getAddressList", requestParams,
                ReceiveAddressResponse.class, 32, this);
        return request;
    }

    //删除地址
    private Request deleteAddress(String addressId) {
        // The reply comes back as a DelAddressResponse, and onResponse removes the row at
        // selectedPosition.
        RequestParams deleteParams = new RequestParams();
        deleteParams.put("customerId", userId);
        deleteParams.put("id", addressId);
        return App.requestManager.request("https://api.shop.example/appInterface/m/api/user/delAddress", deleteParams, DelAddressResponse.class, 36, this);
    }

    //设置默认地址
    private Request saveAddress(String id, String name, String phone, String addr, String street, String addressType) {
        // Sends the tapped address's id and current fields back with a fixed defaultstatus of "0".
        // The adapter's detailAddress argument arrives as addressType and is sent as "address".
        // The reply is an AddAddressResponse with request id 10.
        RequestParams addParams = new RequestParams();
        addParams.put("id", id);
        addParams.put("customerId", userId);
        addParams.put("name", name);
        addParams.put("phone", phone);
        addParams.put("region", addr);
        addParams.put("street", street);
        addParams.put("address", addressType);
        addParams.put("defaultstatus", "0");

        return App.requestManager.request("https://api.shop.example/appInterface/m/api/user/saveUpdateMeAddress", addParams, AddAddressResponse.class, 10, this);

    }


    /**
     * The listener reads from the addressList field at tap time, not from the list the adapter was
     * built with. Each successful list reply reassigns that field, and `position` indexes into it.
     */
    private void setupRecyclerView() {
        adapter = new AddressListAdapter(addressList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AddressListAdapter.AddressItemListener() {
            @Override
            public void onItemAction(View v, int position, String name, String phone, String detailAddress) {
                String region = addressList.get(position).getRegion();
                String address = addressList.get(position).getStreet();
                switch (v.getId()) {
                    //地址编辑
                    case R.id.addrEdit:
                        addressList.get(position).getRegion();
                        //调转到addAddressActivity
                        Intent intent = new Intent(RecManageAddrActivity.this, AddAddressActivity.class);
                        // Passes the row's current values with Type "intentEdit". The request code
                        // 200 gets no handling of its own, because onActivityResult only calls
                        // super; the refresh happens in onResume.
                        String id = addressList.get(position).getId();
                        intent.putExtra("Type", "intentEdit");
                        intent.putExtra("id", id);
                        intent.putExtra("name", name);
                        intent.putExtra("phone", phone);
                        intent.putExtra("region", region);
                        int defaultstatus = addressList.get(position).getDefaultstatus();
                        intent.putExtra("cityId", addressList.get(position).getCityId());
                        intent.putExtra("defaultstatus", defaultstatus);
                        intent.putExtra("addr", address);
                        startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
                        break;
                    //删除地址
                    case R.id.imgRubbish:
                        // Saves the id and index for the delete reply; the request itself is only
                        // sent if the confirm dialog is accepted.
                        deleteAddressId = addressList.get(position).getId();
                        selectedPosition = position;
                        showDeleteConfirm();
                        break;

                    //判断是否选择收货地址或者是设置默认地址
                    default:
                        // Taps on the row itself (any view other than edit or trash) act according
                        // to the launching intent's "function" extra. "ManageAddress" sets the
                        // default and "SelectOrAddAddress" returns the address; any other value,
                        // or none, does nothing.
                        String revicedFunction = getIntent().getStringExtra("function");
                        //设置默认地址
                        if (TextUtils.equals(revicedFunction, "ManageAddress")) {
                            setDefaultMode = 1;
                            String streetText = addressList.get(position).getStreet();
                            String toId = addressList.get(position).getId();
                            //提交设置默认地址请求
                            saveAddress(toId, name, phone, region, streetText, detailAddress);

                        } else if (TextUtils.equals(revicedFunction, "SelectOrAddAddress")) {
                            //点击地址选择地址跳转
                            Intent backIntent = new Intent();
                            String view = getIntent().getStringExtra("IntentView");
                            // The "IntentView" extra picks the class stored on the result intent;
                            // any other value leaves the component unset. The row's name, phone,
                            // address and id are then returned with result code 1001, and the
                            // screen closes.
                            switch (view) {
                                case "testActivity":
                                    backIntent.setClass(RecManageAddrActivity.this, testActivity.class);
                                    break;
                                case "AccountCenterActivity":
                                    backIntent.setClass(RecManageAddrActivity.this, AccountCenterActivity.class);
                                    break;
                            }
                            //标记选中的地址
                            if (adapter != null) {
                                adapter.selectAddress(position, "SelectOrAddAddress");
                            }
                            String salesAdress = addressList.get(position).getAddress();
                            backIntent.putExtra("name", name);
                            String tel = addressList.get(position).getPhone();
                            backIntent.putExtra("tel", tel);
                            backIntent.putExtra("SELECTADDRESS", salesAdress);
                            String addressId = addressList.get(position).getId();
                            backIntent.putExtra("addressId", addressId);
                            setResult(RESULT_SELECT_ADDRESS, backIntent);
                            finish();
                        }
                        break;
                }
            }


        });
    }

    /**
     * 用户点击删除按钮，请求删除该地址
     */
    private void showDeleteConfirm() {
        // The empty-id check means no delete request goes out if no trash icon tap has stored an
        // id yet; cancel does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog();

        confirmDialog.show(this, "确定删除这条收货地址？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                //-----------请求删除该条地址
                if (!TextUtils.isEmpty(deleteAddressId))
                    deleteAddress(deleteAddressId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Confirm opens the login screen but keeps this one open, so onResume re-reads userId and
     * reloads when the user comes back. Cancel closes this screen.
     */
    private void showLoginDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();

        confirmDialog.show(this, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(RecManageAddrActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

}
