/*
 * Shows the signed-in user's favorite goods as a paged, pull-to-refresh list and lets the user
 * delete selected entries. First-page loads come from initData, onResume, a visible hint, a
 * pull-down or the reload panel; each of these resets offset to 0 and firstPage to true. Load-more
 * instead raises offset by 10 and calls requestGoodsList. Every reply reaches onResponse, which
 * reads firstPage to choose between building a new adapter and appending, and reads deleteFlag to
 * swap in fresh data after a delete. A delete click sends the selected ids through
 * deleteFavorites, and a successful delete reply sets deleteFlag and reloads the first page.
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
import com.syretro.lingdaoyi.pricesearcher.adapter.CollectionGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionDeleteResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.CollectionGoodsResponse;
import com.syretro.lingdaoyi.pricesearcher.bean.DeleteBean;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.LoginActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class CollectionGoodsFragment extends BaseFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {
    private FrameLayout emptyLayout;
    /**
     * Session ticket, read in createView and again in onResume. Only deleteFavorites sends this
     * cached value.
     */
    private String ticket = "";
    private TextView deleteButton;

    private RecyclerView recyclerView;
    private CollectionGoodsAdapter adapter;

    // set to 1 after a delete so the reloaded list replaces the adapter's data
    private int deleteFlag;
    /**
     * True while the pending list reply should rebuild the adapter. Load-more sets it to false, so
     * that reply is appended and a failed reply rolls offset back.
     */
    private boolean firstPage = true;
    /**
     * Paging offset sent with list requests. It moves in steps of 10, so two load-mores give 0,
     * 10, 20.
     */
    private int offset = 0;
	private GifImageView loadView;
	private AutoLinearLayout reloadLayout;
	/**
	 * Set when a list reply fails by status code and cleared by a successful one.
	 * setUserVisibleHint reads it to choose between a toast and a reload.
	 */
	private boolean isServerError;
    /**
     * True from a reload-panel tap until the next reply or error, so the failure toast only
     * follows user-started retries.
     */
    private boolean isRetry;
	/**
	 * Latest successful list reply. Load-more reads its last-page flag, and delete checks its
	 * event list.
	 */
	private CollectionGoodsResponse response;
	private BGARefreshLayout refreshLayout;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_collection, null);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        // Cached here so deleteFavorites has a ticket from the start; onResume refreshes it.
        ticket = App.session.getTicket();
        return rootView;
    }

    @Override
    protected void initView() {
        // Routes pull-down and load-more gestures to onBGARefreshLayoutBeginRefreshing and
        // onBGARefreshLayoutBeginLoadingMore.
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(App.appContext,true));
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.listNull);
        deleteButton = (TextView) rootView.findViewById(R.id.collDel);
		loadView = (GifImageView) rootView.findViewById(R.id.loadView);
		reloadLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        deleteButton.setOnClickListener(this);
	    reloadLayout.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.refreshRelativeLayout:
				// When ClickGuard.canClick returns false the tap is ignored.
				if(ClickGuard.canClick()){
					// Resets paging as a pull-down does, hides the empty and reload panels, and
					// shows the loading animation until a reply or error hides it again.
					offset = 0;
					firstPage = true;
                    isRetry = true;
					emptyLayout.setVisibility(View.GONE);
					reloadLayout.setVisibility(View.GONE);
					loadView.setVisibility(View.VISIBLE);
					ApiRequests.loadFavoriteGoods(this);
				}
				break;
            case R.id.collDel:
                if(ClickGuard.canClick()){
                    // Gathers the id of each selected entry. The request is only sent if there is
                    // at least one id and the last reply still holds favorites.
                    List<DeleteBean> deleteBeans = adapter.getSelectedDeleteBeans();
                    List<Object> deleteIds = new ArrayList<>();
	                for (DeleteBean bean : deleteBeans) {
		                deleteIds.add(bean.getDeleteId());
	                }
                    if (deleteBeans == null || deleteBeans.size() == 0) {
                        break;
                    }

                    List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> favoriteEventList = response.getData().getFavoriteEventList();
                    if (favoriteEventList == null || favoriteEventList.size()<=0 || deleteIds.size()<=0) {
                        break;
                    }
                    // Gson writes the ids as a JSON array string, so two selected ids become a
                    // two-element array, which is sent as the ids parameter.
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
    protected void initData() {
        // Requests the first page. Also used by onResume and after a successful delete.
        offset = 0;
        firstPage = true;
        ApiRequests.loadFavoriteGoods(this);
    }

    @Override
    public void onResponse(int mRequestCode, BaseResponse mResponse) {
        if (mResponse instanceof CollectionGoodsResponse) {
	        loadView.setVisibility(View.GONE);
	        // status codes of 200 and above mark a failed request
	        if ((((CollectionGoodsResponse) mResponse).getStatusCode()) >= 200){
		        isServerError = true;
		        refreshLayout.endRefreshing();
		        refreshLayout.endLoadingMore();
		        // Request code 26 marks list pages from requestGoodsList. Undoing the load-more
		        // step makes the next load-more ask for the same page, so a failed request at
		        // offset 20 leaves offset at 10.
		        if (mRequestCode == 26 && !firstPage) {
		            offset -= 10;
		        }
		        if(isRetry){
                    isRetry = false;
			        ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
		        }
		        // The reload panel stays up until the user taps it.
		        reloadLayout.setVisibility(View.VISIBLE);
	        }else if (((CollectionGoodsResponse) mResponse).isSuccess()) {
		        // A status of 100 inside a success reply opens the login screen and skips all list
		        // updates.
		        if(((CollectionGoodsResponse) mResponse).getStatusCode() == 100){
			        ToastUtil.showToast(App.appContext,"请重新登陆");
			        startActivity(new Intent(App.appContext,LoginActivity.class));
			        return;
		        }
		        isServerError  = false;
		        // A total count of 0 shows the empty panel.
		        if (((CollectionGoodsResponse) mResponse).getData().getPage().getTotalCount() == 0) {
			        emptyLayout.setVisibility(View.VISIBLE);
		        } else {
			        emptyLayout.setVisibility(View.GONE);
		        }
		        response = (CollectionGoodsResponse) mResponse;
		        final List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> favoriteEventList = response.getData().getFavoriteEventList();

                if (firstPage) {
	                refreshLayout.endRefreshing();
                    // A new adapter replaces any earlier one, so a first-page reply drops appended
                    // pages and any selection.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new CollectionGoodsAdapter(response);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    adapter.setOnItemClickListener(new CollectionGoodsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            if(ClickGuard.canClick()){
                                // The position is looked up in the event list of the reply that
                                // built this adapter, held as a final local.
                                String goodsId = favoriteEventList.get(position).getGoodsId();

                                if(!TextUtils.isEmpty(goodsId)){
                                    Intent intent = new Intent(activity, GoodsDetailUniActivity.class);
                                    intent.putExtra("GoodsId", goodsId);
                                    intent.putExtra("ACCESSTYPE", "HOME");
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                } else {
                	// Only a non-empty page is appended. An empty page just ends the load-more
                	// animation.
                	refreshLayout.endLoadingMore();
	                final List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> datas = ((CollectionGoodsResponse) mResponse).getData().getFavoriteEventList();
	                if (datas != null && datas.size() != 0) {
		                appendGoods(adapter, datas);
	                }
                }

                // After a delete, initData has set firstPage, so the adapter built above is
                // refilled from this reply, its selection is cleared and edit mode is restored so
                // the delete button stays shown.
                if (deleteFlag == 1) {
                    final List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> datas = ((CollectionGoodsResponse) mResponse).getData().getFavoriteEventList();
                    adapter.setGoods(datas);
                    adapter.selectAll(false);
                    deleteFlag = 0;
                    showEditMode();
                    return;
                }
            } else {
                ToastUtil.showToast(App.appContext,((CollectionGoodsResponse) mResponse).getMsg());
            }
        }

        // Delete replies arrive under request code 41. A failure shows a toast; on success
        // deleteFlag marks the first-page reload that follows.
        if (mResponse instanceof CollectionDeleteResponse) {
	        if ((((CollectionDeleteResponse) mResponse).getStatusCode()) >= 200) {
		        ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
		        return;
	        }else if (((CollectionDeleteResponse) mResponse).isSuccess()) {
                deleteFlag = 1;
                initData();
            }  else {
	            ToastUtil.showToast(App.appContext,((CollectionDeleteResponse) mResponse).getMsg());
            }
        }
    }

	@Override
	public void onError(int i, VolleyError volleyError) {
		// A network error ends both animations, clears retry state, undoes a load-more step for
		// code 26, and swaps the list for the empty panel. isServerError is not changed here.
		loadView.setVisibility(View.GONE);
		refreshLayout.endRefreshing();
		refreshLayout.endLoadingMore();
		isRetry = false;
		if (i == 26 && !firstPage) {
			offset -= 10;
		}
		recyclerView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		// Re-reads the ticket so later deletes use the current session, then reloads the first
		// page before the base class resumes.
		ticket = App.session.getTicket();
		initData();
		super.onResume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser){
			// Becoming visible with a server error pending only shows a toast; otherwise the first
			// page is requested again.
			if(isServerError){
				ToastUtil.showToast(App.appContext,"您的网络不稳定，请稍后重试");
			}else{
				offset = 0;
				firstPage = true;
				ApiRequests.loadFavoriteGoods(this);
			}
		}
	}

	private void appendGoods(CollectionGoodsAdapter adapter, List<CollectionGoodsResponse.DataEntity.FavoriteEventListEntity> goods) {
        adapter.addGoods(goods);
    }

	private void requestGoodsList() {
        // Reads the ticket straight from session rather than the cached field. Request code 26
        // marks list pages.
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("clientType","3")
                .put("ticket", App.session.getTicket());
        // Sent as a decimal string, for example "20" on the third page.
        mRequestParams.put("offset", String.valueOf(offset));
        App.requestManager.request("https://api.collect.example/czyhInterface/m/api/system/getFavoriteGoodsList", mRequestParams, CollectionGoodsResponse.class, 26, this);
    }

    /**
     * Posts type 1 with the cached ticket and the JSON id array under request code 41. onResponse
     * handles the reply.
     */
    private void deleteFavorites(String ids) {
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("ticket",ticket);
		mRequestParams.put("clientType","3");
		mRequestParams.put("type","1");
		mRequestParams.put("ids",ids);
		App.requestManager.request("https://api.collect.example/czyhInterface/m/api/system/deleteFavoriteGoods", mRequestParams, CollectionDeleteResponse.class, 41, this);
    }

    /**
     * Shows and enables the delete button, puts the adapter in edit mode and clears any selection.
     * It does nothing until a first-page reply has created an adapter.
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
     * The reverse of showEditMode: it hides and disables the delete button and returns the adapter
     * to its normal mode with nothing selected.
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
		offset = 0;
		firstPage = true;
		ApiRequests.loadFavoriteGoods(this);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Marks the next reply as an appended page before checking the last-page flag, so even the
		// last-page branch leaves firstPage false until another reset.
		firstPage = false;
		if(!response.getData().getPage().isLastPage()){
			// pages hold 10 items
			offset += 10;
			requestGoodsList();
		}else{
			// On the last page no request is sent. The animation ends 300 ms later, together with
			// a no-more-items toast.
			this.refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					CollectionGoodsFragment.this.refreshLayout.endLoadingMore();
					ToastUtil.showToast(App.appContext, "暂无更多商品");
				}
			}, 300);
		}
		return true;
	}


}
