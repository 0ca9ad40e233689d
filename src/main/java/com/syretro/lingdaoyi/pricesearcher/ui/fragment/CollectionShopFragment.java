/*
 * Shows the user's favorite shops as a paged, pull-to-refresh list with multi-select delete. It
 * also keeps shopList, a copy of every merchant shown, which item taps read. initData, onResume,
 * pull-down and the reload panel reset offset to 0 and firstPage to true, while load-more adds 10
 * to offset and calls requestShopList. onResponse uses firstPage to either rebuild the adapter and
 * shopList or append to both, and uses deleteFlag to refill the adapter after a delete. A delete
 * click posts the selected ids with type 2, and a successful delete reply sets deleteFlag and
 * reloads the first page.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.CollectionShopAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionDeleteResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionShopResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ShopDetailsActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class CollectionShopFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {
    private FrameLayout emptyLayout;
    private TextView deleteButton;
    private RecyclerView recyclerView;
    private CollectionShopAdapter adapter;

    /**
     * Cached in createView and onResume. Only deleteFavorites sends this field; requestShopList
     * reads the session itself.
     */
    private String ticket = "";
    // set to 1 after a delete so the reloaded list replaces the adapter's data
    private int deleteFlag;
    /**
     * True while the pending list reply should rebuild the adapter and shopList. Load-more clears
     * it so the reply is appended instead.
     */
    private boolean firstPage = true;
    /**
     * Paging offset in steps of 10: 0 for the first page, 10 after one load-more.
     */
    private int offset = 0;
	private GifImageView loadView;
	private AutoLinearLayout reloadLayout;
	/**
	 * Set by a failing list status and cleared by a successful reply. When the fragment becomes
	 * visible, a toast is shown while it is set.
	 */
	private boolean isServerError;
    /**
     * True only between a reload-panel tap and the next list reply, so only that retry gets a
     * failure toast.
     */
    private boolean isRetry;
	/**
	 * The latest successful list reply. Load-more reads isLastPage from it, and delete reads its
	 * merchant list.
	 */
	private CollectionShopResponse response;
	/**
	 * Every shop shown in the list, in adapter order. Item taps read it.
	 */
	private List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> shopList = new ArrayList<>();
	private BGARefreshLayout refreshLayout;


	@Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and caches the ticket. Views are looked up in initView, so
        // nothing may touch them before that runs.
        rootView= inflater.inflate(R.layout.fragment_collection, null);
        ticket = App.session.getTicket();
        return rootView;
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.listNull);
        deleteButton = (TextView) rootView.findViewById(R.id.collDel);
	    loadView = (GifImageView) rootView.findViewById(R.id.loadView);
	    reloadLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        deleteButton.setOnClickListener(this);
        // Pull-down and load-more gestures reach onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore through this delegate.
        refreshLayout.setDelegate(this);
	    reloadLayout.setOnClickListener(this);
	    refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext,true));

    }

    @Override
    protected void initData() {
        // Starts a first-page load. Also called from onResume, pull-down and a successful delete.
        offset = 0;
        firstPage = true;
        ApiRequests.loadFavoriteShops(this);
    }
    @Override
    public void onResponse(int mRequestCode, BaseResponse mResponse) {
	    if (mResponse instanceof CollectionShopResponse) {
		    loadView.setVisibility(View.GONE);
	        // status codes of 200 and above mark a failed request
	        if ((((CollectionShopResponse) mResponse).getStatusCode()) >= 200 ){
		        refreshLayout.endRefreshing();
		        refreshLayout.endLoadingMore();
                if(isRetry){
                    isRetry = false;
                    ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
                }
		        isServerError = true;
		        // Request code 27 marks merchant pages. Undoing the load-more step lets the next
		        // load-more retry the same page, so a failure at offset 10 returns offset to 0.
		        if (mRequestCode == 27 && !firstPage) {
		            offset -= 10;
		        }
		        reloadLayout.setVisibility(View.VISIBLE);
	        }else if (((CollectionShopResponse) mResponse).isSuccess()) {
	            // A status of 100 inside a success reply opens the login screen and leaves the
	            // list untouched.
	            if(((CollectionShopResponse) mResponse).getStatusCode() == 100){
		            ToastUtil.showToast(App.appContext,"请重新登陆");
		            startActivity(new Intent(App.appContext,LoginActivity.class));
		            return;
	            }
		        isServerError = false;
		        // Shown again on every successful reply, after onError may have hidden it.
		        recyclerView.setVisibility(View.VISIBLE);
                response = (CollectionShopResponse) mResponse;
                if(((CollectionShopResponse) mResponse).getData().getPage().getTotalCount() == 0) {
		            emptyLayout.setVisibility(View.VISIBLE);
		        }else{
		            emptyLayout.setVisibility(View.GONE);
	            }
        	    if (firstPage) {
		            refreshLayout.endRefreshing();
                    // A new adapter replaces the old one, which drops appended pages and any
                    // selection.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter = new CollectionShopAdapter(response);
                    // Cleared and refilled together with the new adapter so tap positions match
                    // the first page.
                    shopList.clear();
                    if (response.getData().getFavoriteMerchantList() != null) {
                        shopList.addAll(response.getData().getFavoriteMerchantList());
                    }
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setOnItemClickListener(new CollectionShopAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if (ClickGuard.canClick()) {
                                // The position is looked up in the shops shown at the moment
                                // of the tap.
                                String sponsorId = shopList.get(position).getMerchantId();
                                if (!TextUtils.isEmpty(sponsorId)) {
                                    Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                                    intent.putExtra("sponsorId", sponsorId);
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                } else {
		            refreshLayout.endLoadingMore();
                    // New shops go to both the adapter and shopList, so positions stay aligned.
                    // With 10 shown and 10 added, position 15 maps to the sixth new shop.
                    List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> newShopList = ((CollectionShopResponse) mResponse).getData().getFavoriteMerchantList();
                    if (newShopList != null && newShopList.size() > 0) {
                        adapter.addShops(newShopList);
                        shopList.addAll(newShopList);
                    }
                }
                // A post-delete reload reaches here with firstPage set, so the new adapter is
                // refilled from the same reply, its selection cleared, and edit mode restored so
                // deleting can continue.
                if (deleteFlag == 1) {
                    List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> newShopList = ((CollectionShopResponse) mResponse).getData().getFavoriteMerchantList();
                    adapter.setShops(newShopList);
                    adapter.selectAll(false);
                    deleteFlag = 0;
                    showEditMode();
                }
            }
        }

        // Delete replies use request code 41. A failure status shows a toast; success marks the
        // next reply with deleteFlag and reloads the first page.
        if (mResponse instanceof CollectionDeleteResponse) {
	        if ((((CollectionDeleteResponse) mResponse).getStatusCode()) >= 200) {
		        ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
	        }else if (((CollectionDeleteResponse) mResponse).isSuccess()) {
                deleteFlag = 1;
                initData();
            }
        }
    }

	@Override
	public void onError(int i, VolleyError volleyError) {
		// A network error ends both animations, undoes a load-more step for code 27, and replaces
		// the list with the empty panel.
		loadView.setVisibility(View.GONE);
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
		if (i == 27 && !firstPage) {
			offset -= 10;
		}
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.refreshRelativeLayout:
				if(ClickGuard.canClick()){
					// Resets paging, hides the empty and reload panels, and shows the loading
					// animation until a reply or error hides it.
					offset = 0;
					firstPage = true;
                    isRetry = true;
					emptyLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.GONE);
					loadView.setVisibility(View.VISIBLE);
					ApiRequests.loadFavoriteShops(this);
				}
				break;
            case R.id.collDel:
                if(ClickGuard.canClick()){
                    // Gathers the id of each selected shop. Nothing is sent when none are selected
                    // or the last reply holds no merchants.
                    List<DeleteBean> deleteBeans = adapter.getSelectedDeleteBeans();
                    List<Object> deleteIds = new ArrayList<>();
	                for (DeleteBean bean : deleteBeans) {
		                deleteIds.add(bean.getDeleteId());
	                }
                    if (deleteBeans == null || deleteBeans.size() == 0) {
                        break;
                    }

                    List<CollectionShopResponse.DataEntity.FavoriteMerchantListEntity> favoriteMerchantList = response.getData().getFavoriteMerchantList();

                    if (favoriteMerchantList == null ||favoriteMerchantList.size()<=0 || deleteIds.size()<=0) {
                        break;
                    }
                    // Gson writes the ids as one JSON array string for the ids parameter.
                    String ids = new Gson().toJson(deleteIds);
                    if (TextUtils.isEmpty(ids)) {
                        return;
                    }

                    deleteFavorites(ids);
                }
                break;
        }
    }

	@Override
	public void onResume() {
		// Re-reads the ticket so later deletes use the current session, then reloads the first
		// page before the base class resumes.
		ticket = App.session.getTicket();
		initData();
		super.onResume();
	}

	private void requestShopList() {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType","3")
                .put("ticket", App.session.getTicket());
        mRequestParams.put("offset", String.valueOf(offset));
        // Reads the ticket straight from session. Request code 27 marks merchant list pages.
        App.requestManager.request("https://api.collect.example/czyhInterface/m/api/system/getFavoriteMerchantList", mRequestParams, CollectionShopResponse.class, 27, this);
    }

    private void deleteFavorites(String ids) {
	    // Uses the same delete endpoint and request code 41 as the goods list, with type 2 and the
	    // cached ticket.
	    RequestParams mRequestParams = new RequestParams();
	    mRequestParams.put("ticket",ticket);
	    mRequestParams.put("clientType","3");
	    mRequestParams.put("type","2");
	    mRequestParams.put("ids",ids);
	    App.requestManager.request("https://api.collect.example/czyhInterface/m/api/system/deleteFavoriteGoods", mRequestParams, CollectionDeleteResponse.class, 41, this);
    }

    /**
     * Shows and enables the delete button, puts the adapter in edit mode and clears any selection.
     * It does nothing before the first list reply creates an adapter.
     */
    public void showEditMode() {
        if (adapter != null) {
            deleteButton.setEnabled(true);
            deleteButton.setVisibility(View.VISIBLE);
            adapter.setActionMode("ACTION_SHOW_EDIT");
            adapter.selectAll(false);
        }
    }

    /**
     * Hides and disables the delete button and returns the adapter to its normal mode with nothing
     * selected.
     */
    public void showCompleteMode() {
        if (adapter != null) {
            deleteButton.setEnabled(false);
            deleteButton.setVisibility(View.GONE);
            adapter.setActionMode("ACTION_SHOW_COMPLETE");
            adapter.selectAll(false);
        }
    }

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A pull-down is handled as a first-page load.
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// No list reply has arrived yet, so the last-page flag cannot be read and false is
		// reported.
		if (response == null) {
			return false;
		}
		// Set before the last-page check, so even when nothing is requested the next reply counts
		// as an appended page until a reset.
		firstPage = false;
		if(!response.getData().getPage().isLastPage()){
			// pages hold 10 items
			offset += 10;
			requestShopList();
		}else{
			// On the last page no request is sent. The animation ends 300 ms later with a
			// no-more-shops toast.
			this.refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					CollectionShopFragment.this.refreshLayout.endLoadingMore();
					ToastUtil.showToast(App.appContext, "暂无更多店铺");
				}
			}, 300);
		}
		return true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Becoming visible only shows a toast while a server error is pending. Loads come from
		// onResume, pull-down and the reload panel instead.
		if(isVisibleToUser){
			if(isServerError){
				ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
			}
		}
	}
}
