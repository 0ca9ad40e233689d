/*
 * Binds a list of articles to RecyclerView rows inflated from item_huishuofragment1. Each row
 * shows a favourite or unfavourite marker, an image loaded through the shared Volley ImageLoader,
 * and the brief, title and favourite count. The click listener set by setOnArticleClickListener is
 * passed, along with the list, into each ArticleViewHolder when it is created, so it must be set
 * before rows are created for them to receive it. addArticles grows the current list in place,
 * while setArticles replaces the reference.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ArticalResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ArticleViewHolder;

import org.base.net.ResponseListeners;
import org.base.util.Logger;

import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ArticalResponse.DataEntity.ArticleListEntity> articles;
    private OnArticleClickListener clickListener;

    public ArticleAdapter(List<ArticalResponse.DataEntity.ArticleListEntity> data) {
        this.articles = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_huishuofragment1, parent, false);
        // The list handed to the holder is the reference current at creation time; the listener is
        // whatever was set before this call.
        ArticleViewHolder vh = new ArticleViewHolder(v,clickListener,articles);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        ArticleViewHolder vh = (ArticleViewHolder) holder;

        // Stores the bound position as the row view's tag, renewed on every bind because recycled
        // views move to new positions.
        vh.itemView.setTag(position);

        // Both branches set both views, so exactly one favourite marker is visible even when a
        // recycled holder still carries the previous row's state.
        if (articles.get(position).isFavorite()){
            vh.favoritedView.setVisibility(View.VISIBLE);
            vh.unfavoritedView.setVisibility(View.GONE);
        }else{
            vh.favoritedView.setVisibility(View.GONE);
            vh.unfavoritedView.setVisibility(View.VISIBLE);
        }

        ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
        // The same default image serves as the placeholder while loading and as the image on
        // error.
        ImageLoader.ImageListener listener = imageLoader.getImageListener(vh.imageView, R.mipmap.default_img, R.mipmap.default_img);
        imageLoader.get(articles.get(position).getImageUrl(), listener);

        vh.briefView.setText(articles.get(position).getBrief());
        vh.titleView.setText(articles.get(position).getTitle());

        // Appending an empty string turns the count into text; an int passed straight to setText
        // would be read as a string resource id.
        vh.favoriteCountView.setText(articles.get(position).getFavoriteCount()+"");


    }

    @Override
    public int getItemCount() {
        return articles != null ? articles.size(): 0;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

    }

    public void setOnArticleClickListener(OnArticleClickListener listener){
        this.clickListener=listener;
    }


    /**
     * The first log prints the size of the batch passed in (the parameter shadows the field); the
     * second prints the total after adding.
     */
    public void addArticles(List<ArticalResponse.DataEntity.ArticleListEntity> articles){

        this.articles.addAll(articles);
        Logger.d("eventList"+articles.size());
        Logger.d(this.articles.size()+"mlist.size()");

        notifyDataSetChanged();

    }
    public void setArticles(List<ArticalResponse.DataEntity.ArticleListEntity> articles){

        this.articles = articles;

        notifyDataSetChanged();

    }
    public interface OnArticleClickListener {

        void onArticleClick(View v,int position,ArticleViewHolder vh,List<ArticalResponse.DataEntity.ArticleListEntity> list);
    }



}
