/*
 * Shows the signed-in user's shopping cart. It loads the cart, then shows a not-logged-in prompt,
 * an empty-cart picture or the goods list, and lets the user change quantities or select and
 * delete goods in an edit mode. Every server reply arrives in onResponse, which tells cart replies
 * from delete replies by response type. The fields firstLoad, completeMode, pendingRefresh and
 * pendingModify decide whether a cart reply builds the adapter, swaps its goods or updates one
 * row's quantity. A successful delete sets completeMode and reloads the cart, so the reload
 * replaces the list and clears all selections.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CategoryAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteCategoryGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.ShoppingCarResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.viewholder.CartItemViewHolder;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.AccountCenterActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GetCouponsActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.MainActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.AppStateUtils;
import com.syretro.lingdaoyi.pricesearcher.utils.CartItemAnimator;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialog;
import com.syretro.lingdaoyi.pricesearcher.widget.ConfirmDialogCallback;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

public class CategoryFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    /**
     * Built only when a successful cart reply arrives while firstLoad is true; until then it is
     * null, and enterEditMode and exitEditMode check for that and do nothing.
     */
    private CategoryAdapter adapter;
    /**
     * The Edit/Done toggle. Its tag holds ACTION_SHOW_EDIT or ACTION_SHOW_COMPLETE and is the only
     * record of the screen's mode, read by onClick and onResume.
     */
    private TextView cateEditText;
    private RelativeLayout modifyCateLayout;
    private CheckBox allSelectCheckBox;
    /**
     * Last successful cart reply. The delete confirmation and the quantity listener look goods up
     * in it by adapter position, so positions must match this list.
     */
    private ShoppingCarResponse shoppingCarResponse;
    private TextView totalText;
    private RelativeLayout accountAccessLayout;
    private GifImageView loadView;
    private AutoLinearLayout refreshLayout;
    private RecyclerView shoppingCarRecyclerView;
    /**
     * Session ticket, re-read in initViews and onResume and sent with modify and delete requests;
     * onResume treats an empty string as logged out.
     */
    private String ticket;
    /**
     * Set by a cart status of 200 or more, or by an error on request code 33. Cleared only by a
     * successful cart reply; while set, each time the fragment becomes visible it shows a toast.
     */
    private boolean networkError;
    private AutoRelativeLayout logoutLayout;
    /**
     * Row whose quantity change is waiting for its reply. The check listener sets it, and the
     * reply handler clears it after writing the new count.
     */
    private CartItemViewHolder quantityView;
    /**
     * Index of the row being modified; -1 until a quantity button is used.
     */
    private int position = -1;
    /**
     * When true, onError counts failed replies in deleteCount. Once the count equals
     * expectedDeleteCount it moves position back by that count and resets both counters, e.g.
     * position 5 with 2 expected becomes 3.
     */
    private boolean deleting = false;
    private List<DeleteBean> deleteBeans;
    private int deleteCount = 0;
    private int expectedDeleteCount = 0;
    /**
     * True until the adapter is built; the refresh button sets it again so the next reply rebuilds
     * the layout manager and adapter.
     */
    private boolean firstLoad = true;
    /**
     * Shared by reference with the adapter; unchecking the select-all box clears every item only
     * while checked is true.
     */
    private SelectFlag selectFlag = new SelectFlag(true);
    /**
     * 1 tells the next cart reply to replace the adapter's goods and clear all checks. Set by
     * onResume in Done mode and after a successful delete, then reset to 0 by the reply.
     */
    private int completeMode = 0;
    /**
     * 1 while a quantity change waits for its reply. It stops the change-message toast at the top
     * of the success branch and sends the reply to the single-row update.
     */
    private int pendingModify = 0;
    /**
     * onResume sets 0 before reloading so the reply replaces the adapter list; the reply puts it
     * back to -1.
     */
    private int pendingRefresh = -1;
    private TextView postContentText;
    private AutoRelativeLayout postMainLayout;
    /**
     * False after the view is built, so the first onResume skips the reload; later resumes reload
     * the cart.
     */
    private boolean resumed;
    /**
     * Worked out when a delete is confirmed. It picks the empty-cart request and, on success, the
     * empty layout; cleared after each successful delete.
     */
    private boolean emptyAfterDelete;

    @Override
    public void onResume() {
        // The ticket is read before super.onResume so that any work it triggers already sees the
        // current login.
        ticket = App.session.getTicket();
        super.onResume();
        // The tag defaults to "" so a missing view counts as Edit mode, not Done.
        String tag = "";
        if (cateEditText != null) {
            tag = (String) cateEditText.getTag();
        }
        // In Done mode the reload below must also clear selections, which completeMode 1 makes the
        // reply do.
        if (cateEditText != null && TextUtils.equals(tag, ACTION_SHOW_COMPLETE)) {
            completeMode = 1;
        } else {
            completeMode = 0;
        }
        // rootView is null before createView. An empty ticket shows the login prompt and hides
        // Edit, while a ticket only shows Edit and leaves the other layouts to the cart reply.
        if (rootView != null) {
            if (!TextUtils.equals("", ticket)) {
                cateEditText.setVisibility(View.VISIBLE);
            } else {
                logoutLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.emptyMain).setVisibility(View.GONE);
                rootView.findViewById(R.id.notLoginMain).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.loginLinearLayout).setEnabled(true);
                cateEditText.setVisibility(View.GONE);
            }
        }
        // Only second and later resumes reload; pendingRefresh 0 makes that reply swap the list
        // into the existing adapter.
        if (resumed) {
            pendingRefresh = 0;
            initData();
        }
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout parameters are not applied
        // from a container here.
        rootView = inflater.inflate(R.layout.fragment_category, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        ImageView emptybg = (ImageView) rootView.findViewById(R.id.emptybg);
        // The empty-cart picture is decoded at half width and height in RGB_565 (2 bytes per
        // pixel). For example, a 1080x1920 source becomes 540x960, about 1 MB instead of about 8
        // MB at full size in ARGB_8888.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;
        InputStream is = getResources().openRawResource(R.mipmap.empty_new_pic);
        Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
        emptybg.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
        logoutLayout = (AutoRelativeLayout) rootView.findViewById(R.id.logoutRelativeLayout);
        shoppingCarRecyclerView = (RecyclerView) rootView.findViewById(R.id.shoppingCarRecyclerView);
        ImageView header = (ImageView) rootView.findViewById(R.id.messageBack);
        Button actionbarRightButton = (Button) rootView.findViewById(R.id.account);
        totalText = (TextView) rootView.findViewById(R.id.total);
        cateEditText = (TextView) rootView.findViewById(R.id.cateEdit);
        cateEditText.setEnabled(false);
        modifyCateLayout = (RelativeLayout) rootView.findViewById(R.id.modifyCate);
        allSelectCheckBox = (CheckBox) rootView.findViewById(R.id.allSelect);
        Button delete = (Button) rootView.findViewById(R.id.cateDelete);
        accountAccessLayout = (RelativeLayout) rootView.findViewById(R.id.accountAccess);
        postContentText = (TextView) rootView.findViewById(R.id.postContent);
        postMainLayout = (AutoRelativeLayout) rootView.findViewById(R.id.postMain);
        refreshLayout = (AutoLinearLayout) rootView
                .findViewById(R.id.refreshRelativeLayout);
        // Starts in Edit mode with the Edit button disabled; a cart reply with goods enables it.
        cateEditText.setText("编辑");
        cateEditText.setTag(ACTION_SHOW_EDIT);
        delete.setClickable(true);
        modifyCateLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.notLoginMain).setVisibility(View.GONE);
        rootView.findViewById(R.id.loginLinearLayout).setEnabled(false);
        cateEditText.setOnClickListener(this);
        rootView.findViewById(R.id.loginLinearLayout).setOnClickListener(this);
        rootView.findViewById(R.id.emptyMain).setVisibility(View.GONE);
        rootView.findViewById(R.id.gotoBuyBtn).setOnClickListener(this);
        rootView.findViewById(R.id.couponCenterBtn).setOnClickListener(this);
        postMainLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        // getArguments() must be non-null here. Opening from "Home" hides the back arrow, and any
        // other origin gets the back handler.
        if (getArguments().getString("from") != null && TextUtils.equals(getArguments()
                .getString("from"), "Home")) {
            header.setVisibility(View.GONE);
        } else {
            header.setOnClickListener(this);
        }
        delete.setOnClickListener(this);
        actionbarRightButton.setOnClickListener(this);
        ticket = App.session.getTicket();
        // Reset on every view creation so the first onResume after it does not send a second cart
        // request.
        resumed = false;
        // Checking the box selects every item. Unchecking clears them only when selectFlag.checked
        // is true; otherwise the items' checks stay as they are.
        allSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (allSelectCheckBox.isChecked()) {
                    adapter.setAllChecked(true);
                } else if (!allSelectCheckBox.isChecked() && selectFlag.checked) {
                    adapter.setAllChecked(false);
                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        ApiRequests.loadShoppingCart(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        // Each action below runs only when ClickGuard.canClick() allows it.
        switch (v.getId()) {
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // firstLoad makes the reply rebuild the adapter, and the loading animation
                    // replaces the refresh panel until the reply arrives.
                    firstLoad = true;
                    initData();
                    loadView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.loginLinearLayout:
                if (ClickGuard.canClick()) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.cateEdit:
                if (ClickGuard.canClick()) {
                    String tag = (String) cateEditText.getTag();
                    // The tag, not the label text, decides which way the mode toggles.
                    if (TextUtils.equals(tag, ACTION_SHOW_EDIT)) {
                        enterEditMode();
                    } else if (TextUtils.equals(tag, ACTION_SHOW_COMPLETE)) {
                        exitEditMode();
                    }
                }
                break;
            case R.id.messageBack:
                if (ClickGuard.canClick()) {
                    // Back only acts when opened from "GoodDetail": it restores the detail layout,
                    // hides the content frame and pops this fragment. Other origins do nothing.
                    if (getArguments() != null && getArguments().getString("from") != null && TextUtils.equals(getArguments()
                            .getString("from"), "GoodDetail")) {
                        getActivity().findViewById(R.id.contentFrame).setVisibility(View.GONE);
                        getActivity().findViewById(R.id.goodsDetailRelativeLayout).setVisibility(View.VISIBLE);
                        getFragmentManager().popBackStack();
                    }
                }
                break;
            case R.id.gotoBuyBtn:
                if (ClickGuard.canClick()) {
                    // Inside MainActivity it switches to the home tab; elsewhere it starts
                    // MainActivity.
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).resetToHomeTab();
                    } else {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.couponCenterBtn:
                if (ClickGuard.canClick()) {
                    // An empty ticket asks the user to log in before opening the coupon screen.
                    if (TextUtils.isEmpty(App.session.getTicket())) {
                        showLoginDialog();
                    } else {
                        Intent intent = new Intent(getContext(), GetCouponsActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.allSelect:
                if (ClickGuard.canClick()) {
                    // selectFlag.checked is true around the call so that unchecking clears every
                    // item, then false again afterwards.
                    selectFlag.checked = true;
                    if (allSelectCheckBox.isChecked()) {
                        adapter.setAllChecked(true);
                    } else if (!allSelectCheckBox.isChecked() && selectFlag.checked) {
                        adapter.setAllChecked(false);
                    }
                    selectFlag.checked = false;
                }
                break;
            case R.id.cateDelete:
                if (ClickGuard.canClick()) {
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    confirmDialog.setCancelText("再想想");
                    confirmDialog.setSureText("残忍删除");
                    confirmDialog.show(getActivity(), "确认删除", new ConfirmDialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Ids come from the adapter's current selection. The request is only
                            // sent when at least one item is selected and the cart list is
                            // non-empty.
                            deleteBeans = adapter.getSelectedItems();
                            List<String> deleteIds = new ArrayList<String>();
                            for (DeleteBean bean : deleteBeans) {
                                deleteIds.add(bean.getDeleteId());
                            }
                            if (deleteBeans != null && deleteBeans.size() != 0) {
                                List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> remainderGoods = shoppingCarResponse.getData().getCartDTO().getCartGoodsDTOs();
                                if (remainderGoods != null
                                        && remainderGoods.size() > 0 && deleteIds.size() > 0) {
                                    // If as many goods are selected as the cart holds, the whole
                                    // cart is emptied. For example, 3 goods with 3 selected gives
                                    // true and the empty-cart request; 3 goods with 2 selected
                                    // gives false and the id list is sent.
                                    emptyAfterDelete = remainderGoods.size() <= deleteIds.size();
                                    // Ids go out as a JSON array string, e.g. ["11","12"].
                                    String goodIds = new Gson().toJson(deleteIds);
                                    if (!TextUtils.isEmpty(goodIds)) {
                                        deleteGoods(goodIds, emptyAfterDelete);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.account:
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(getContext(), AccountCenterActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.postMain:
                if (ClickGuard.canClick()) {
                    // The tag comes from the freight check in onResponse. "cantfree" sends the
                    // user shopping, "free" shows the free-freight tip, and no tag (null or
                    // negative freight so far) does nothing.
                    String tag = (String) postMainLayout.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        if (TextUtils.equals(tag, "cantfree")) {
                            // Inside MainActivity only the go-shopping flag is set; elsewhere the
                            // flag is set and MainActivity is started.
                            if (getActivity() instanceof MainActivity) {
                                Logger.d("haobahoabaniduile");
                                AppStateUtils.setGoShopping(true);
                            } else {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                AppStateUtils.setGoShopping(true);
                                startActivity(intent);
                            }
                        } else if (TextUtils.equals(tag, "free")) {
                            showFreightTip("自营商品满69包邮\n其他商品最终运费以填写的订单页为准");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The error toast is shown when the fragment becomes visible, not when the error happens,
        // as long as networkError is still set.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && networkError) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        }
    }

    @Override
    public void onResponse(int requestCode, BaseResponse response) {
        if (response instanceof ShoppingCarResponse) {
            if (((ShoppingCarResponse) response).getStatusCode() == 100) { // 未登录的时候显示
                // The session is logged out and the login prompt replaces the cart, with Edit and
                // the loading animation hidden.
                App.session.logout();
                logoutLayout.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.emptyMain).setVisibility(View.GONE);
                rootView.findViewById(R.id.notLoginMain).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.loginLinearLayout).setEnabled(true);
                cateEditText.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
            } else if (((ShoppingCarResponse) response).getStatusCode() >= 200) {
                // Any status of 200 or more shows the refresh panel and sets networkError.
                networkError = true;
                refreshLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            } else if (((ShoppingCarResponse) response).isSuccess()) {
                networkError = false;
                loadView.setVisibility(View.GONE);
                // While a quantity change is pending, the change message is shown later by the
                // pendingModify branch instead of here.
                if (((ShoppingCarResponse) response).getData().isIfChange() && pendingModify != 1) {
                    ToastUtils.show(getContext(), ((ShoppingCarResponse) response).getData().getChangeMsg());
                }
                // An empty list shows the empty picture and disables Edit; a non-empty list shows
                // notLoginMain and hides logoutLayout.
                if (((ShoppingCarResponse) response).getData().getCartDTO().getCartGoodsDTOs().size() == 0) {
                    if (rootView != null) {
                        logoutLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.emptyMain).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.notLoginMain).setVisibility(View.GONE);
                        rootView.findViewById(R.id.loginLinearLayout).setEnabled(false);
                    }
                    cateEditText.setEnabled(false);
                } else {
                    if (rootView != null) {
                        rootView.findViewById(R.id.emptyMain).setVisibility(View.GONE);
                        rootView.findViewById(R.id.notLoginMain).setVisibility(View.VISIBLE);
                        logoutLayout.setVisibility(View.GONE);
                        rootView.findViewById(R.id.loginLinearLayout).setEnabled(false);
                    }
                    cateEditText.setEnabled(true);
                }
                // Stored before the branches below so they, and later delete and quantity lookups,
                // read this reply.
                shoppingCarResponse = (ShoppingCarResponse) response;
                final List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> cartGoodsDTOs = shoppingCarResponse.getData().getCartDTO().getCartGoodsDTOs();

                if (firstLoad) {
                    // Built once: the adapter gets the select-all box and the shared selectFlag so
                    // it can update the box itself.
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                    shoppingCarRecyclerView.setLayoutManager(manager);
                    // 根据给出的数据初始化适配器
                    adapter = new CategoryAdapter(getActivity(), shoppingCarResponse, allSelectCheckBox, selectFlag);
                    shoppingCarRecyclerView.setItemAnimator(new CartItemAnimator());
                    shoppingCarRecyclerView.setAdapter(adapter);
                    firstLoad = false;
                    BigDecimal freight = shoppingCarResponse.getData().getCartDTO().getFreight();
                    if (freight != null) {
                        // compareTo ignores scale, so a freight of 0.00 counts as zero and gives
                        // "free"; 5.00 gives "cantfree"; a negative value leaves the previous tag
                        // and text.
                        int flag = freight.compareTo(new BigDecimal(0));
                        if (flag == 0) {
                            postMainLayout.setTag("free");
                            postContentText.setText("已免运费");
                        } else if (flag > 0) {
                            postMainLayout.setTag("cantfree");
                            postContentText.setText("凑单免运费");
                        }
                    }
                    adapter.setOnCheckListener(new CategoryAdapter.CategoryCheckListener() {
                        @Override
                        public void onCheckAction(View view, TextView delete, int position,
                                                  CartItemViewHolder quantityView, int num, int currentCount) {
                            // The element is read from the latest stored reply at the row's
                            // position.
                            ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean element = shoppingCarResponse
                                    .getData().getCartDTO().getCartGoodsDTOs().get(position);

                            CategoryFragment.this.position = position;
                            CategoryFragment.this.quantityView = quantityView;
                            int limitation = element.getLimitation();
                            if (num == R.id.itemAdd) {
                                if (ClickGuard.canClick()) {
                                    // A limitation of 0 or less means no limit. With limit 5, a
                                    // count of 5 shows the over-limit toast and sends nothing,
                                    // while a count of 4 sends 5.
                                    if (limitation > 0 && currentCount >= limitation) {
                                        ToastUtil.showToast(getActivity(), "已经超过限购");
                                        return;
                                    }
                                    currentCount++;
                                }else {
                                    return;
                                }
                            } else if (num == R.id.itemDelete) {
                                if (ClickGuard.canClick()) {
                                    // The count never goes below 1: at 1 the minus button sends
                                    // nothing. Any other button id sends the current count
                                    // unchanged.
                                    if (currentCount > 1) {
                                        currentCount--;
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            }
                            // Set before the request so the reply goes to the single-row update
                            // below.
                            pendingModify = 1;
                            String id = element.getGoodsId();
                            CategoryFragment.this.position = position;
                            modifyGoods(currentCount, 0, id);
                        }
                    });
                    adapter.setOnItemListener(new CategoryAdapter.CategoryClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            switch (v.getId()) {
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onItemLongClick(View v, int position) {

                        }
                    });
                } else {
                    // After Done mode or a delete, the new goods replace the adapter's list and
                    // all checks are cleared.
                    if (completeMode == 1) {
                        adapter.setGoods(cartGoodsDTOs);
                        adapter.setAllChecked(false);
                        completeMode = 0;
                        BigDecimal freight = shoppingCarResponse.getData().getCartDTO().getFreight();
                        if (freight != null) {
                            int flag = freight.compareTo(new BigDecimal(0));
                            if (flag == 0) {
                                postMainLayout.setTag("free");
                                postContentText.setText("已免运费");
                            } else if (flag > 0) {
                                postMainLayout.setTag("cantfree");
                                postContentText.setText("凑单免运费");
                            }
                        }
                    }

                    // A reload from onResume swaps the list in with a full notify, then freight is
                    // re-read.
                    if (pendingRefresh == 0) {
                        if (cartGoodsDTOs != null) {
                            refreshAdapter(adapter, cartGoodsDTOs);
                        }
                        pendingRefresh = -1;
                        BigDecimal freight = shoppingCarResponse.getData().getCartDTO().getFreight();
                        if (freight != null) {
                            int flag = freight.compareTo(new BigDecimal(0));
                            if (flag == 0) {
                                postMainLayout.setTag("free");
                                postContentText.setText("已免运费");
                            } else if (flag > 0) {
                                postMainLayout.setTag("cantfree");
                                postContentText.setText("凑单免运费");
                            }
                        }
                    }

                    if (pendingModify == 1) {
                        // If the server changed the cart, only its message is shown and the method
                        // returns before updateTotal, leaving quantityView and position set.
                        if (((ShoppingCarResponse) response).getData().isIfChange()) {
                            ToastUtil.showToast(getActivity(), ((ShoppingCarResponse) response).getData().getChangeMsg());
                            pendingModify = 0;
                            return;
                        } else {
                            final List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> response1 = shoppingCarResponse.getData().getCartDTO().getCartGoodsDTOs();
                            // The row is updated only while position is inside the new list. The
                            // minus button is enabled only above 1, and pendingModify is cleared
                            // only in this bounds-checked path.
                            if (position >= 0 && position < response1.size()) {
                                int currentCount = response1.get(position).getCount();
                                if (currentCount > 1) {
                                    quantityView.minusButton.setEnabled(true);
                                } else {
                                    quantityView.minusButton.setEnabled(false);
                                }
                                shoppingCarResponse.getData().getCartDTO().getCartGoodsDTOs().get(position).setCount(currentCount);
                                quantityView.countText.setText(String.valueOf(currentCount));
                                quantityView = null;
                                pendingModify = 0;
                            }
                            BigDecimal freight = shoppingCarResponse.getData().getCartDTO().getFreight();
                            if (freight != null) {
                                int flag = freight.compareTo(new BigDecimal(0));
                                if (flag == 0) {
                                    postMainLayout.setTag("free");
                                    postContentText.setText("已免运费");
                                } else if (flag > 0) {
                                    postMainLayout.setTag("cantfree");
                                    postContentText.setText("凑单免运费");
                                }
                            }
                        }
                    }
                }
                // The total is refreshed after every successful cart reply except the early return
                // above.
                updateTotal(shoppingCarResponse);
            }
        }
        if (response instanceof DeleteCategoryGoodsResponse) {
            // A delete status of 200 or more only shows a toast; the cart and edit mode stay as
            // they are.
            if (((DeleteCategoryGoodsResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((DeleteCategoryGoodsResponse) response).isSuccess()) {
                ToastUtil.showToast(getContext(), "商品成功从购物车移除");
                // Layout follows emptyAfterDelete, worked out before the request. An emptied cart
                // also leaves edit mode and disables Edit.
                if (emptyAfterDelete) {
                    if (rootView != null) {
                        logoutLayout.setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.emptyMain).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.notLoginMain).setVisibility(View.GONE);
                        rootView.findViewById(R.id.loginLinearLayout).setEnabled(false);
                    }
                    exitEditMode();
                    cateEditText.setEnabled(false);
                } else {
                    if (rootView != null) {
                        rootView.findViewById(R.id.emptyMain).setVisibility(View.GONE);
                        rootView.findViewById(R.id.notLoginMain).setVisibility(View.VISIBLE);
                        logoutLayout.setVisibility(View.GONE);
                        rootView.findViewById(R.id.loginLinearLayout).setEnabled(false);
                    }
                    cateEditText.setEnabled(true);
                }
                expectedDeleteCount = 0;
                // completeMode 1 makes the reload below replace the adapter's goods and clear
                // selections.
                completeMode = 1;
                emptyAfterDelete = false;
                initData();
            }
        }
    }

    @Override
    public void onError(int requestCode, VolleyError error) {
        // Failures are counted only while deleting is true; otherwise only request code 33 shows
        // the refresh panel.
        if (deleting) {
            deleteCount++;
            if (deleteCount == expectedDeleteCount) {
                deleting = false;
                position -= deleteCount;
                deleteCount = 0;
                expectedDeleteCount = 0;
            }
        } else {
            if (requestCode == 33) {
                networkError = true;
                refreshLayout.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
            }
        }
    }

    private void modifyGoods(final int num, final int goodsStatus, final String goodsId) {
        // Sends the new count, not a delta, with status 0. The reply is parsed as a full cart
        // under request code 6, so it returns through the cart branch of onResponse.
        RequestParams params = new RequestParams();
        params.put("ticket", ticket);
        params.put("goodsId", goodsId);
        params.put("status", String.valueOf(goodsStatus));
        params.put("num", String.valueOf(num));
        params.put("clientType", "3");
        App.requestManager.request("https://api.shop.example/czyhInterface/m/api/shoppingcar/modifyGoods",
                params, ShoppingCarResponse.class, 6, this);
    }


    private void deleteGoods(String goodIds, boolean empty) {
        // An emptied cart goes to the empty-cart endpoint with request code 40 and no ids. A
        // partial delete goes to the delete endpoint with code 39 and the id JSON. Both replies
        // are parsed as DeleteCategoryGoodsResponse.
        RequestParams params = new RequestParams();
        params.put("ticket", ticket);
        params.put("clientType", "3");
        String url;
        int requestCode;
        if (empty) {
            url = "https://api.shop.example/czyhInterface/m/api/shoppingcar/emptyShoppingcart";
            requestCode = 40;
        } else {
            url = "https://api.shop.example/czyhInterface/m/api/shoppingcar/deleteShoppingcart";
            requestCode = 39;
            params.put("goodIds", goodIds);

        }

        App.requestManager.request(url, params, DeleteCategoryGoodsResponse.class, requestCode, this);

    }

    private void updateTotal(ShoppingCarResponse shoppingCartResponse) {
        // Always two decimals, e.g. a total of 12.5 shows "12.50" and 3 shows "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        totalText.setText(df.format(shoppingCartResponse.getData().getCartDTO().getTotal()));
    }

    /**
     * Values for the Edit button's tag; the adapter is also handed these values through setMode.
     */
    private static final String ACTION_SHOW_EDIT = "ACTION_SHOW_EDIT";
    private static final String ACTION_SHOW_COMPLETE = "ACTION_SHOW_COMPLETE";

    /**
     * Shows the delete panel and hides checkout. The button now shows Done, while the adapter gets
     * ACTION_SHOW_EDIT, and every item starts unchecked.
     */
    private void enterEditMode() {
        if (adapter != null) {
            cateEditText.setTag(ACTION_SHOW_COMPLETE);
            cateEditText.setText("完成");
            modifyCateLayout.setEnabled(true);
            modifyCateLayout.setVisibility(View.VISIBLE);
            allSelectCheckBox.setChecked(false);
            adapter.setMode(ACTION_SHOW_EDIT);
            adapter.setAllChecked(false);
            accountAccessLayout.setEnabled(false);
            accountAccessLayout.setVisibility(View.GONE);
        }
    }

    private void refreshAdapter(CategoryAdapter adapter, List<ShoppingCarResponse.DataBean.CartDTOBean.CartGoodsDTOsBean> cartGoodsDTOs) {
        // Replaces the whole list and redraws every row, so no per-item animation runs.
        adapter.replaceGoods(cartGoodsDTOs);
        adapter.notifyDataSetChanged();
    }

    private void exitEditMode() {
        if (adapter != null) {
            // Goes back to checkout and hides the delete panel. setChecked(true) can fire the box
            // listener, which selects every item, and setAllChecked(false) right after clears them
            // again, so the box ends checked with no items checked.
            cateEditText.setTag(ACTION_SHOW_EDIT);
            cateEditText.setText("编辑");
            accountAccessLayout.setEnabled(true);
            accountAccessLayout.setVisibility(View.VISIBLE);
            allSelectCheckBox.setChecked(true);
            adapter.setMode(ACTION_SHOW_COMPLETE);
            adapter.setAllChecked(false);
            modifyCateLayout.setEnabled(false);
            modifyCateLayout.setVisibility(View.GONE);
        }


    }

    public void switchFragment(Fragment targetFragment, boolean addToBackStack) {
        // With back stack, this fragment is replaced in content_frame and can be returned to with
        // back. Without it, the target is removed first if already added, then added in a second
        // transaction. commitAllowingStateLoss lets both commit even after state has been saved.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(targetFragment.getTag());
            transaction.replace(R.id.content_frame, targetFragment);
            transaction.commitAllowingStateLoss();
        } else {
            if (targetFragment.isAdded()) {
                transaction.remove(targetFragment).commit();
            }
            FragmentTransaction transaction2 = getFragmentManager().beginTransaction();
            transaction2.replace(R.id.content_frame, targetFragment);
            transaction2.commitAllowingStateLoss();
        }
    }

    /**
     * Mutable holder passed by reference so the fragment and adapter share one flag; it starts
     * true.
     */
    public class SelectFlag {
        public boolean checked;

        SelectFlag(boolean checked) {
            this.checked = checked;
        }
    }

    private void showLoginDialog() {
        // Confirming opens the login screen; cancel does nothing.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.show(getContext(), "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                startActivity(loginIntent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void showFreightTip(String tip) {
        // A one-button notice: cancel is hidden and both callbacks are empty, so it only informs.
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setGravity(7);
        confirmDialog.setSureText("朕知道了");
        confirmDialog.setCancelVisible(false);
        confirmDialog.show(getActivity(), tip, new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
