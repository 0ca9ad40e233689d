/*
 * Lets the user enter a recipient name, phone, street detail and a province/city/district region,
 * then saves it as a new address or as an update to an existing one, depending on the "Type"
 * extra. The three-level region picker is built from lists cached in App.session; when those are
 * not usable, it requests the address tree from the server. onResponse then rebuilds the parallel
 * lists, writes them back to the session and only then calls initPicker. Both the address-tree
 * request and the save requests report to this activity's onResponse and onError, which tell them
 * apart by response class. cityId comes from the edit intent or from the picker selection and is
 * sent with both save requests.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.Gson;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.AddAddressResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.AddressResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CityBean;
import com.syretro.lingdaoyi.pricesearcher.bean.PickerViewData;
import com.syretro.lingdaoyi.pricesearcher.bean.ProvinceBean;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

import org.base.net.ResponseListeners;
import org.base.net.RequestParams;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {

    /**
     * Hint row shown until a region is picked; the picker callback hides it.
     */
    private RelativeLayout chooseLayout;
    /**
     * intentType selects the title, the prefill and which save runs: "intentEdit" or "intentAdd".
     * Any other value passes validation but sends nothing. customerId is taken from the session
     * user.
     */
    private String intentType, customerId = "", addressId = "";
    private EditText nameEditText, phoneEditText, addressDetailEditText;
    private TextView regionTextView;
    OptionsPickerView pickerView;
    private ArrayList<ProvinceBean> provinces;
    /**
     * Districts indexed [province][city][district], parallel to provinces and to both city lists,
     * so one set of picker indices addresses all of them.
     */
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> regionLists;
    /**
     * Both indexed [province][city]: cityNames holds the plain names the picker displays, and
     * cityJsonList holds a JSON string per city carrying cityId and cityName, parsed on selection.
     */
    private ArrayList<ArrayList<String>> cityJsonList, cityNames;
    private Intent intent;
    private RequestQueue requestQueue;
    /**
     * Stays true until the address tree arrives. onError uses it so the fallback to already held
     * lists runs at most once.
     */
    private boolean addressLoadPending;
    /**
     * Stays 0 unless the edit intent or a picker selection sets it.
     */
    private int cityId;
    /**
     * Set once an edit is submitted and reset by a successful save response.
     */
    private boolean editSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ExitApplication.getInstance().addActivity(this);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
        pickerView = new OptionsPickerView(this);
        intent = getIntent();
        intentType = intent.getStringExtra("Type");
        TextView textView = (TextView) findViewById(R.id.mAddrTitle);
        customerId = App.session.getUserInfo().getUserId();
        if (!TextUtils.isEmpty(intentType)) {
            if (TextUtils.equals(intentType, "intentEdit")) {
                textView.setText("修改收货地址");
            }
        }
        // Set before any request is issued, so an error arriving for the first request already
        // sees the pending state.
        addressLoadPending = true;
        initViews();
        provinces = App.session.getProvinceInfos();
        cityJsonList = App.session.getCityInfos();
        cityNames = App.session.getCityInfosAlt();
        regionLists = App.session.getAreaInfos();
        // The picker is built straight from the cache only when the session is not initialized,
        // all four lists are non-empty and the two city lists have equal length. For example, 30
        // entries in cityJsonList against 31 in cityNames fails the check, and the tree is
        // re-requested.
        if (!App.session.isInitialized() && provinces != null && provinces.size() > 0 && cityJsonList != null && cityJsonList.size() > 0 && cityNames != null &&
                cityNames.size() > 0
                && cityJsonList.size() == cityNames.size() && regionLists != null && regionLists.size() > 0) {
            initPicker();
        } else {
            requestSysAddress();
        }
    }

    /**
     * Task code 14 is used for the address tree; the result comes back to onResponse as an
     * AddressResponse.
     */
    private Request requestSysAddress() {
        // The address-tree request carries no parameters.
        RequestParams requestParams = new RequestParams();
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/system/getSysAddress", requestParams,
                AddressResponse.class, 14, this);
    }

    private void initPicker() {
        pickerView.setPicker(provinces, cityNames, regionLists, true);
        pickerView.setCyclic(false, false, false);
        // Starts on the first province, its first city and that city's first district.
        pickerView.setSelectOptions(0, 0, 0);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The selected indices also address cityJsonList, because cityNames has only names
                // and the id is needed for saving.
                String cityJson = cityJsonList.get(options1).get(option2);
                String cityName = "";
                // If parsing fails, the trace is printed and cityId keeps its previous value,
                // since getInt comes after getString.
                try {
                    JSONObject jsonObject = new JSONObject(cityJson);
                    cityName = jsonObject.getString("cityName");
                    cityId = jsonObject.getInt("cityId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The parts are joined with no separator: province "A", city "B" and district "C"
                // give "ABC", which is what is later sent as region.
                String result = provinces.get(options1).getPickerViewText() + cityName + regionLists.get(options1).get(option2).get(options3)
                        .getPickerViewText();
                regionTextView.setVisibility(View.VISIBLE);
                regionTextView.setText(result);
                chooseLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        nameEditText = (EditText) findViewById(R.id.name);
        phoneEditText = (EditText) findViewById(R.id.phone);
        addressDetailEditText = (EditText) findViewById(R.id.addressDetail);
        RelativeLayout linearLayoutArea = (RelativeLayout) findViewById(R.id.linearLayoutArea);
        Button save = (Button) findViewById(R.id.save);
        regionTextView = (TextView) findViewById(R.id.detailTextView);
        chooseLayout = (RelativeLayout) findViewById(R.id.toChoose);
        save.setOnClickListener(this);
        addressDetailEditText.setOnClickListener(this);
        linearLayoutArea.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        if (!TextUtils.isEmpty(intentType)) {
            if (TextUtils.equals(intentType, "intentEdit")) {
                // In edit mode, every field is prefilled from the intent extras.
                addressId = intent.getStringExtra("id");
                String name = intent.getStringExtra("name"), phone = intent.getStringExtra("phone"),
                        region = intent.getStringExtra("region"), addressDetail = intent.getStringExtra("addr");
                // Defaults to 0; an edit saved without reopening the picker resubmits this stored
                // city id.
                cityId = intent.getIntExtra("cityId", 0);
                nameEditText.setText(name);
                phoneEditText.setText(phone);
                // An empty region leaves the text view empty, so saving is refused until a region
                // is picked.
                if (!TextUtils.isEmpty(region)) {
                    regionTextView.setVisibility(View.VISIBLE);
                    regionTextView.setText(region);
                } else {
                    regionTextView.setVisibility(View.GONE);
                }
                addressDetailEditText.setText(addressDetail);
            } else if (TextUtils.equals(intentType, "intentAdd")) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                /**返回按钮
                 * */
                ExitApplication.getInstance().removeActivity(this);
                finish();
                break;
            case R.id.linearLayoutArea: {
                // The picker opens only when ClickGuard.canClick() allows it.
                if (ClickGuard.canClick()) {
                    // 隐藏软键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    pickerView.show();
                }
            }
            break;
            case R.id.save: {
                if (ClickGuard.canClick()) {
                    // The fields are checked in the order name, phone, street, region. The first
                    // empty one shows its toast, and break leaves the switch, so each tap shows at
                    // most one message and sends nothing.
                    if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                        ToastUtil.showToast(this, "收货人姓名不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                        ToastUtil.showToast(this, "联系方式不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(addressDetailEditText.getText().toString())) {
                        ToastUtil.showToast(this, "详细地址不能为空");
                        break;
                    }
                    // Region is validated by the text view's content, not by cityId, so a
                    // prefilled region passes even with cityId 0.
                    if (TextUtils.isEmpty(regionTextView.getText().toString())) {
                        ToastUtil.showToast(this, "所在地区不能为空");
                        break;
                    }
                    if (TextUtils.equals(intentType, "intentEdit")) {
                        updateAddress();
                        // The flag is set after the request is issued; it does not change what is
                        // sent.
                        editSubmitted = true;
                    } else if (TextUtils.equals(intentType, "intentAdd")) {
                        saveNewAddress();
                    }
                }
            }
        }
    }

    /**
     * 保存新的地址
     */
    private void saveNewAddress() {
        RequestParams requestParams = new RequestParams();
        // Uses the same endpoint and task code 10 as updateAddress. It differs by sending no id
        // and a fixed defaultstatus of "0".
        requestParams.put("customerId", customerId).put("name", nameEditText.getText().toString()).put("phone", phoneEditText.getText().toString())
                .put("region", regionTextView.getText().toString()).put("street", addressDetailEditText.getText().toString()).put("defaultstatus", "0")
                .put("cityId", String.valueOf(cityId));
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/saveUpdateMeAddress", requestParams,
                AddAddressResponse.class, 10, this);
    }

    private Request updateAddress() {
        RequestParams requestParams = new RequestParams();
        // The id is read again from the intent, the same extra initViews stored in addressId.
        String id = intent.getStringExtra("id");
        // Keeps the address's existing default flag from the intent, or 0 when the extra is
        // absent.
        int statusDefault = intent.getIntExtra("defaultstatus", 0);
        requestParams.put("customerId", customerId).put("id", id).put("name", nameEditText.getText().toString()).put("phone", phoneEditText.getText()
                .toString()).put("region", regionTextView.getText().toString()).put("street", addressDetailEditText.getText().toString())
                .put("defaultstatus", String.valueOf(statusDefault)).put("cityId", String.valueOf(cityId));
        return App.requestManager.request("https://api.shop.example/czyhInterface/m/api/user/saveUpdateMeAddress", requestParams,
                AddAddressResponse.class, 10, this);
    }

    @Override
    public void onResponse(int taskCode, BaseResponse response) {
        if (response instanceof AddressResponse) {
            // Statuses are checked in order: 100 logs out and offers login, 200 or above shows a
            // retry toast, and otherwise isSuccess decides. A non-success body in the remaining
            // range is ignored here.
            if (((AddressResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((AddressResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((AddressResponse) response).isSuccess()) {
                // Clearing the flag stops a later onError from falling back to the cached lists.
                addressLoadPending = false;
                // Fresh lists replace whatever was loaded from the cache instead of appending to
                // it.
                provinces = new ArrayList<>();
                cityJsonList = new ArrayList<>();
                cityNames = new ArrayList<>();
                regionLists = new ArrayList<>();
                // Builds the parallel structures in one pass. For example, a province with 2
                // cities, the first having 3 districts, adds one ProvinceBean, 2 entries to
                // cityNames[i] and cityJsonList[i], and a regionLists[i][0] of size 3.
                for (int i = 0; i < ((AddressResponse) response).getData().getSystemAddressList().size(); i++) {
                    provinces.add(new ProvinceBean(((AddressResponse) response).getData().getSystemAddressList().get(i).getProId(),
                            ((AddressResponse) response).getData().getSystemAddressList().get(i).getProName(), "", ""));
                    ArrayList<String> jsonStrArray = new ArrayList<>();
                    ArrayList<String> cityArray = new ArrayList<>();
                    ArrayList<ArrayList<IPickerViewData>> regionList = new ArrayList<>();
                    for (int j = 0; j < ((AddressResponse) response).getData().getSystemAddressList().get(i).getCityList().size(); j++) {
                        CityBean cityBean = new CityBean();
                        int cityId = ((AddressResponse) response).getData().getSystemAddressList().get(i).getCityList().get(j).getCityId();
                        String cityName = ((AddressResponse) response).getData().getSystemAddressList().get(i).getCityList().get(j).getCityName();
                        cityBean.setCityId(cityId);
                        cityBean.setCityName(cityName);
                        // initPicker reads the "cityId" and "cityName" keys back from this string,
                        // so they must match how Gson serializes CityBean.
                        String cityJsonStr = new Gson().toJson(cityBean);
                        jsonStrArray.add(cityJsonStr);
                        cityArray.add(cityName);
                        ArrayList<IPickerViewData> regionArray = new ArrayList<>();
                        for (int k = 0; k < ((AddressResponse) response).getData().getSystemAddressList().get(i).getCityList().get(j).getRegionList
                                ().size(); k++) {
                            String regionName = ((AddressResponse) response).getData().getSystemAddressList().get(i).getCityList().get(j)
                                    .getRegionList().get(k).getRegionName();
                            regionArray.add(new PickerViewData(regionName));
                        }
                        regionList.add(regionArray);
                    }
                    regionLists.add(regionList);
                    cityJsonList.add(jsonStrArray);
                    cityNames.add(cityArray);
                }
                // Persisting the rebuilt tree lets the next opening use the cache instead of the
                // request.
                App.session.saveProvinceInfos(provinces);
                App.session.saveCityInfos(cityJsonList);
                App.session.saveCityInfosAlt(cityNames);
                App.session.saveAreaInfos(regionLists);
                // The picker is configured only after all four fields hold the new lists.
                initPicker();
            }
        }
        if (response instanceof AddAddressResponse) {
            if (((AddAddressResponse) response).getStatusCode() == 100) {
                App.session.logout();
                showLoginDialog();
            } else if (((AddAddressResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((AddAddressResponse) response).isSuccess()) {
                // On success, a toast is shown, the activity is removed from ExitApplication's
                // list and it finishes. On failure, the server's msg is shown instead.
                if (editSubmitted) {
                    editSubmitted = false;
                }
                ToastUtils.show(this, "设置收货信息成功！");
                ExitApplication.getInstance().removeActivity(this);
                finish();
            } else if (!((AddAddressResponse) response).isSuccess()) {
                ToastUtils.show(this, ((AddAddressResponse) response).getMsg());
            }
        }
    }

    @Override
    public void onError(int taskCode, VolleyError error) {
        // Runs at most once, for an error with any task code, including a save error, that arrives
        // while the tree is still pending.
        if (addressLoadPending) {
            addressLoadPending = false;
            // Same usability checks as onCreate without the session-initialized condition; if they
            // fail, the picker is left unconfigured.
            if (provinces != null && provinces.size() > 0 && cityJsonList != null && cityJsonList.size() > 0 && cityNames != null && cityNames
                    .size() > 0 && cityJsonList.size() == cityNames.size() && regionLists != null && regionLists.size() > 0) {
                initPicker();
            }
        }
    }

    private RequestQueue getRequestQueue() {
        // The queue is created lazily. Each call starts it and adds a ClearCacheRequest that
        // clears the disk cache under the app cache's "volley" directory.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        File cacheDir = new File(getCacheDir(), "volley");
        DiskBasedCache diskBasedCache = new DiskBasedCache(cacheDir);
        requestQueue.start();
        requestQueue.add(new ClearCacheRequest(diskBasedCache, null));
        return requestQueue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (requestQueue != null) {
            // The filter returns true for every request, so all requests queued on this activity's
            // own queue are cancelled; nothing happens if the queue was never created.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {

                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /* 去登陆 */
    private void showLoginDialog() {
        // Confirming opens LoginActivity and leaves this screen open; cancelling finishes it.
        new ConfirmDialog().show(this, "去登录？", new ConfirmDialogCallback() {

            @Override
            public void onConfirm() {
                startActivity(new Intent(AddAddressActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
