/*
 * Lists welfare order goods in a RecyclerView, with pull-to-refresh and load-more from a
 * BGARefreshLayout. initData resets paging and calls ApiRequests.loadWelfareOrderGoods. Load-more
 * calls requestWelfareOrders with an offset 10 higher, unless the last response was the last page.
 * onResponse uses isFirstLoad to choose between building a new adapter (or showing the empty
 * image) and appending rows. The offset is static, so every instance and the static request method
 * share it.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.WelfareOrderGoodsAdapter;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.bean.WelfareOrderGoodsListResponse;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;

import java.util.List;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.ToastUtils;

import pl.droidsonroids.gif.GifImageView;

public class GoodsChargeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ResponseListeners.ResponseListener {
    private View rootView;
    private RecyclerView recyclerView;
    private WelfareOrderGoodsAdapter adapter;
    /**
     * Static, so it is shared by all instances and read directly by requestWelfareOrders; initData
     * resets it to 0.
     */
    private static int offset = 0;
    private ImageView emptyImageView;
    /**
     * Latest successful response; load-more reads its isLastPage and is refused while it is still
     * null.
     */
    private WelfareOrderGoodsListResponse response;
    private Boolean isFirstLoad = true;
    private BGARefreshLayout refreshLayout;
    private GifImageView loadView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_charge, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        refreshLayout = (BGARefreshLayout) rootView.findViewById(R.id.refreshLayout);
        return rootView;
    }

    @Override
    protected void initView() {
        emptyImageView = (ImageView) rootView.findViewById(R.id.listNullImageView);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(App.appContext, true);
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    protected void initData() {
        offset = 0;
        isFirstLoad = true;
        ApiRequests.loadWelfareOrderGoods(this);
    }

    @Override
    public void onResponse(int flag, BaseResponse response) {
        // The loader is hidden for every response, including failed ones.
        loadView.setVisibility(View.GONE);
        if (response instanceof WelfareOrderGoodsListResponse) {
            // A status code of 200 or more ends both indicators and is shown as an
            // unstable-network toast.
            if (((WelfareOrderGoodsListResponse) response).getStatusCode() >= 200) {
                refreshLayout.endLoadingMore();
                refreshLayout.endRefreshing();
                ToastUtils.show(App.appContext,"您的网络不稳定，请稍后重试");
            } else if (((WelfareOrderGoodsListResponse) response).isSuccess()) {
                this.response = (WelfareOrderGoodsListResponse) response;
                // A first page with a null or empty list shows the empty image and creates no
                // adapter; either way, later pages take the append branch.
                if (isFirstLoad) {
                    refreshLayout.endRefreshing();
                    if (((WelfareOrderGoodsListResponse) response).getData().getWelfareOrderGoodsList() == null
                            || ((WelfareOrderGoodsListResponse) response).getData().getWelfareOrderGoodsList().size() == 0) {
                        emptyImageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyImageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter = new WelfareOrderGoodsAdapter((WelfareOrderGoodsListResponse) response);
                        recyclerView.setAdapter(adapter);
                    }
                    isFirstLoad = false;
                } else {
                    // A null or empty later page appends nothing.
                    refreshLayout.endLoadingMore();
                    List<WelfareOrderGoodsListResponse.DataEntity.WelfareOrderGoodsListEntity> list = ((WelfareOrderGoodsListResponse) response).getData().getWelfareOrderGoodsList();
                    if (list != null && list.size() > 0) {
                        adapter.appendData(list);
                    }
                }
            }
        }
    }

    @Override
    public void onError(int flag, VolleyError error) {
        loadView.setVisibility(View.GONE);
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
        // Undoes the step made by load-more; for example, offset 10 goes back to 0 after a failed
        // second page.
        if (!isFirstLoad) {
            offset -= 10;
        }
        ToastUtils.show(getContext(), "网络开小差啦");
    }

    /**
     * 请求福利商品订单列表
     */
    public static Request requestWelfareOrders(final ResponseListeners.ResponseListener listener) {
        RequestParams params = new RequestParams();
        params.put("ticket", App.session.getTicket()).put("clientType", "3").put("offset", String.valueOf(offset));
        return App.requestManager.request("https://api.shop.example/interface/m/api/welfare/welfareOrderGoodsList", params, WelfareOrderGoodsListResponse.class, 66, listener);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Refresh reuses initData, so offset 0 and isFirstLoad true make the reply replace the
        // list.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Refused until a first page has arrived, since paging depends on its isLastPage.
        if (response == null) {
            return false;
        }
        isFirstLoad = false;
        if (!response.getData().getPage().isLastPage()) {
            offset += 10;
            requestWelfareOrders(this);
        } else {
            // On the last page, the footer closes after 300 ms with a no-more-data toast;
            // returning true keeps it shown until then.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.endLoadingMore();
                    ToastUtil.showToast(App.appContext, "暂无更多信息");
                }
            }, 300);
        }
        return true;
    }
}
