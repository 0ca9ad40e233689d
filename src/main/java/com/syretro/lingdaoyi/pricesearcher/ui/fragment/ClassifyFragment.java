/*
 * Lists classification tags as a vertical column of image banners, each of which opens a list
 * screen for its tag. initData requests the tags. onResponse hides the loader and, on success,
 * adds one ImageView per tag to the container found in initView, loading each picture through the
 * shared Volley ImageLoader. createView also copies the location text from the host activity.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyTagResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.EatActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.UniversalSearchActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

import pl.droidsonroids.gif.GifImageView;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    private ClassifyTagResponse tagResponse;
    private LinearLayout tagContainer;
    private GifImageView loadView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify, null);
        rootView.findViewById(R.id.search).setOnClickListener(this);
        TextView locationText = (TextView) rootView.findViewById(R.id.locationText);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);
        // The host activity is expected to contain a TextView with id location; its text is copied
        // once and not kept in sync.
        locationText.setText(((TextView) getActivity().findViewById(R.id.location)).getText());
        return rootView;
    }

    @Override
    protected void initView() {
        tagContainer = (LinearLayout) rootView.findViewById(R.id.linearLayoutForClassify);
    }

    @Override
    protected void initData() {
        // The request is tagged with this fragment instance; the result comes back through
        // onResponse or onError.
        ApiRequests.loadClassifyTags(this).setTag(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // 搜索按钮按下后的业务逻辑
                Intent intent = new Intent(this.getActivity(), UniversalSearchActivity.class);
                intent.putExtra("SEARCH_TYPE", "CLASSIFY_SEARCH");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(int requestId, BaseResponse response) {
        loadView.setVisibility(View.GONE);
        if (response instanceof ClassifyTagResponse) {
            // The status-code check comes first, so a response coded 200 or above only shows the
            // toast, even if isSuccess would be true.
            if (((ClassifyTagResponse) response).getStatusCode() >= 200) {
                ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            } else if (((ClassifyTagResponse) response).isSuccess()) {
                tagResponse = (ClassifyTagResponse) response;
                for (int i = 0; i < tagResponse.getData().getTagType().size(); i++) {
                    // One banner per tag type, added in list order.
                    ImageView imageView = new ImageView(App.appContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // getResources needs the fragment to be attached, so sizing, image loading and
                    // the click handler run only then. When the fragment is detached, a bare
                    // ImageView is still added.
                    if (isAdded()) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = (int) getResources().getDimension(R.dimen.y300);
                        layoutParams.setMargins((int) getResources().getDimension(R.dimen.x40), (int) getResources().getDimension(R.dimen.x30), (int) getResources().getDimension(R.dimen.x40), 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // finalI fixes the tag index for the click handler, which reads the id and
                        // name back from tagResponse when clicked.
                        final int finalI = i;
                        // default_img is used both as the placeholder while loading and as the
                        // image on failure.
                        ResponseListeners.getInstance(App.appContext).getImageLoader().get(tagResponse.getData().getTagType().get(i).getStagImageUrl(), ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), EatActivity.class);
                                // The tag id is passed as a string, together with the tag name.
                                intent.putExtra("tag", String.valueOf(tagResponse.getData().getTagType().get(finalI).getTagId()));
                                intent.putExtra("name", tagResponse.getData().getTagType().get(finalI).getTagName());
                                startActivity(intent);
                            }
                        });
                    }
                    // The container is not cleared first, so each successful response appends its
                    // own set of banners.
                    tagContainer.addView(imageView);
                }
            }
        }
    }

    @Override
    public void onError(int requestId, VolleyError error) {
        // Any error hides the loading view and tells the user to try again later.
        loadView.setVisibility(View.GONE);
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
    }
}
