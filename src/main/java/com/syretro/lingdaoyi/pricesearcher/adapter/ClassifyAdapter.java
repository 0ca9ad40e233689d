/*
 * Shows a grid of secondary categories, one cell per entry in the response's secondary category
 * list, where each cell displays only that entry's image. Clicks are reported through the listener
 * each holder receives when it is built.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifySecondaryListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ClassifyViewHolder;
import org.base.net.ResponseListeners;

public class ClassifyAdapter extends RecyclerView.Adapter {

    private ClassifySecondaryListResponse classifyData;
    private ClassifyItemListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClassifyItem((ClassifyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassifyHolder(parent, viewType);
    }

    public ClassifyAdapter(ClassifySecondaryListResponse classifyData) {
        this.classifyData = classifyData;
    }

    public interface ClassifyItemListener {
        void onItemClick(View view, int position);
    }

    public ClassifyAdapter() {

    }


    public void setOnItemClickListener(ClassifyItemListener listener) {
        itemClickListener = listener;
    }

    public ClassifyViewHolder createClassifyHolder(ViewGroup parent, int viewType) {
        // The listener is captured at creation, so setOnItemClickListener must come before the
        // first layout.
        return new ClassifyViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_grid_classify, parent, false), itemClickListener);
    }

    public void bindClassifyItem(ClassifyViewHolder holder, int position) {
        // Only the image is bound; default_img shows while loading and if loading fails.
        ResponseListeners.getInstance(App.appContext).getImageLoader().get(classifyData.getData().getSecondaryCategoryList().get(position).getImage(), ImageLoader.getImageListener(holder.classifyImage, R.mipmap.default_img, R.mipmap.default_img));
    }

    @Override
    public int getItemCount() {
        // Reads the response on every call, so classifyData must be non-null once the RecyclerView
        // asks for the count.
        return classifyData.getData().getSecondaryCategoryList().size();
    }
}
