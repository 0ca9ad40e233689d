/*
 * Shows a two-column grid of the secondary categories for one category id, and opens a category
 * list screen when one is tapped. The request is sent each time the page becomes visible to the
 * user, not from initData. onResponse builds the adapter from the reply. Failed calls and status
 * codes of 200 or more show a retry panel. Tapping that panel sends the same request again, hiding
 * the panel and showing the loading view until a reply or error hides it.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifySecondaryListResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.SecondClassifyListActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;

import org.base.net.RequestParams;
import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class SecondrayClassifyFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Category id as a string; onCreate reads it back from the arguments, so it survives
     * re-creation.
     */
    private String categoryId;
    private View rootView;
    private RecyclerView recyclerView;
    private ClassifyAdapter adapter;
    private AutoLinearLayout refreshLayout;
    private GifImageView loadingView;

    /**
     * The id is kept as a string, and in the arguments: a fragment that the system re-creates with
     * the no-argument constructor reads it back from them.
     */
    public SecondrayClassifyFragment(int id) {
        categoryId = id + "";
        Bundle arguments = new Bundle();
        arguments.putString("categoryId", categoryId);
        setArguments(arguments);
    }

    /**
     * Used when the system re-creates the fragment; the id then comes only from the arguments the
     * other constructor stored.
     */
    public SecondrayClassifyFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs whichever constructor was used, so the id in use is always the one in the
        // arguments.
        categoryId = getArguments().getString("categoryId");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_secondary_classify, null);
        return rootView;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.secondaryClassifyRecyclerView);
        refreshLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        loadingView = (GifImageView) rootView.findViewById(R.id.loadView);


        // Two items per row, laid out top to bottom.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getContext(), 2);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The panel serves as the retry button; onClick hides it while a request is pending.
        refreshLayout.setOnClickListener(this);


    }

    /**
     * Empty: loading starts from setUserVisibleHint instead.
     */
    @Override
    protected void initData() {

    }

    /**
     * Takes the listener as a parameter, so whoever calls it receives the reply; request code 105
     * marks the call.
     */
    public static Request requestSecondaryCategory(ResponseListeners.ResponseListener responseListener, String id) {


        RequestParams requestParams = new RequestParams();

        requestParams.put("categoryId", id);

        return App.requestManager.request("https://api.shop.example/appInterface/m/api/category/getSecondaryCategory",
                requestParams, ClassifySecondaryListResponse.class,
                105,
                responseListener);


    }

    @Override
    public void onResponse(int requestCode, final BaseResponse response) {
        if (response instanceof ClassifySecondaryListResponse) {
            if (((ClassifySecondaryListResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(this.getContext(), "您的网络不稳定，请稍后重试");
                refreshLayout.setVisibility(View.VISIBLE);

            } else {
                if (((ClassifySecondaryListResponse) response).isSuccess()) {
                    // Only a non-empty list replaces the grid's adapter. An empty one keeps a
                    // fresh empty adapter in the field and shows a toast, while the grid keeps the
                    // adapter it had.
                    if (((ClassifySecondaryListResponse) response).getData().getSecondaryCategoryList().size() != 0 ) {
                        adapter = new ClassifyAdapter((ClassifySecondaryListResponse) response);

                        recyclerView.setAdapter(adapter);
                        adapter.setOnItemClickListener(new ClassifyAdapter.ClassifyItemListener(){
                            @Override
                            public void onItemClick(View v, int position) {
                                if (ClickGuard.canClick()) {
                                    Intent intent = new Intent(SecondrayClassifyFragment.this.getContext(), SecondClassifyListActivity.class);

                                    // The category id is looked up by the tapped position in the
                                    // same reply that built the adapter.
                                    intent.putExtra("categoryId", ((ClassifySecondaryListResponse) response).getData().getSecondaryCategoryList().get(position).getSecondaryCategoryId());
                                    startActivity(intent);
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new ClassifyAdapter();
                        ToastUtil.showToast(SecondrayClassifyFragment.this.getContext(), "暂无商品");
                    }
                }
            }
            // Runs for every reply of this type, whether it succeeded or not, so the loading view
            // is hidden once any reply arrives.
            loadingView.setVisibility(View.GONE);

        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called again on every switch to this page, so each visit re-requests the list and
        // rebuilds the grid.
        if (isVisibleToUser) {
            requestSecondaryCategory(this, categoryId);
        }
    }
    @Override
    public void onError(int requestCode, VolleyError error) {
        loadingView.setVisibility(View.GONE);
        ToastUtil.showToast(this.getContext(),"您的网络不稳定，请稍后重试");
        // Shows the retry panel so the user can send the request again.
        refreshLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // The panel is hidden as soon as the request goes out, so it cannot be tapped
                    // again until a failure shows it.
                    requestSecondaryCategory(this, categoryId);
                    loadingView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;

        }
    }
}
