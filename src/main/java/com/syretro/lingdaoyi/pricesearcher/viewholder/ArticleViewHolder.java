/*
 * Holds the views of one article row and sends every click, on the row or on either favourite
 * view, to one listener. The listener receives the clicked view, the row's position, this holder
 * and the article list, and tells the three sources apart by view id. The holder keeps no state
 * beyond what it is given.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ArticleAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ArticalResponse;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 文章条目。点赞/取消点赞图标和整行的点击都交给监听，监听按被点的view的id区分。
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ImageView imageView;
    public TextView titleView;
    public TextView briefView;
    public TextView favoriteCountView;
    public TextView favoritedView;
    public TextView unfavoritedView;
    /**
     * May be null, in which case clicks are ignored.
     */
    private ArticleAdapter.OnArticleClickListener listener;
    /**
     * The list as the adapter passed it, not copied here; the listener indexes it by the position
     * it receives.
     */
    private List<ArticalResponse.DataEntity.ArticleListEntity> articles;

    public ArticleViewHolder(View itemView, ArticleAdapter.OnArticleClickListener listener,
                             List<ArticalResponse.DataEntity.ArticleListEntity> articles) {
        super(itemView);
        // Runs once, when the holder is created, not on each bind.
        AutoUtils.autoSize(itemView);
        this.listener = listener;
        this.articles = articles;
        imageView = (ImageView) itemView.findViewById(R.id.itemImg);
        titleView = (TextView) itemView.findViewById(R.id.itemTitle);
        briefView = (TextView) itemView.findViewById(R.id.itemDesc);
        favoriteCountView = (TextView) itemView.findViewById(R.id.itemNum);
        favoritedView = (TextView) itemView.findViewById(R.id.favorite);
        unfavoritedView = (TextView) itemView.findViewById(R.id.unfavorite);
        favoritedView.setOnClickListener(this);
        unfavoritedView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getLayoutPosition gives the row as currently laid out. Right after a data change it
            // can differ from the adapter position, and it is -1 (NO_POSITION) for a row that is
            // being removed.
            listener.onArticleClick(v, getLayoutPosition(), this, articles);
        }
    }
}
