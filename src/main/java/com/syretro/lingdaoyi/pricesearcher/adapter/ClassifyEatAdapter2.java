/*
 * Lists sponsor entries from a ClassifyEatResponse in a RecyclerView, followed by one footer row
 * that shows load-more status. getItemViewType reads the list from the response again on every
 * call. It returns TYPE_ITEM for positions inside the list and TYPE_FOOTER for the rest; when the
 * list is null or empty, every position is a footer. The host drives paging. setFooterState
 * changes how the footer looks, while appendSponsors and replaceSponsors change the list in place.
 * Each of these three calls redraws the whole list.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyEatResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatPostViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;

import java.util.List;

public class ClassifyEatAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //footer状态
    public static final int STATE_LOAD_MORE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_GONE = 2;
    public static final int STATE_LOAD_ALL = 3;
    public static final int STATE_HIDE = 4;

    /**
     * View-type codes; onCreateViewHolder builds a holder only for these two values.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private OnSponsorItemClickListener itemClickListener;
    private ClassifyEatResponse response;
    private List<ClassifyEatResponse.DataEntity.SponsorListEntity> sponsorList;
    /**
     * Reused for each bind to hold the sponsor at the position being bound; it holds no state
     * between binds.
     */
    private ClassifyEatResponse.DataEntity.SponsorListEntity sponsor;
    /**
     * Read only when the footer row is bound; setFooterState changes it and rebinds all rows.
     */
    private int footerState = STATE_LOAD_MORE;    //初始状态为上拉加载更多

    public interface OnSponsorItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_ITEM:
                // itemClickListener is handed over when the holder is created, so
                // setOnItemClickListener must be called before the first rows are built.
                holder = new EatPostViewHolder(LayoutInflater.from(App.appContext)
                        .inflate(R.layout.item_classify_entity, parent, false), itemClickListener);
                break;
            case TYPE_FOOTER:
                View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Tags each row view with its adapter position when it is bound.
        holder.itemView.setTag(position);
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                sponsor = sponsorList.get(position);
                EatPostViewHolder eatPostHolder = (EatPostViewHolder)holder;
                // Loads the sponsor image through the Volley ImageLoader; default_img serves both
                // while loading and when loading fails.
                com.android.volley.toolbox.ImageLoader imageLoad = org.base.net.ResponseListeners.getInstance(App.appContext).getImageLoader();
                imageLoad.get(sponsor.getSponsorImage(), ImageLoader.getImageListener(eatPostHolder.image, R.mipmap.default_img, R.mipmap.default_img));
                eatPostHolder.title.setText(sponsor.getSponsorName());    //店家名称
                eatPostHolder.currentPrice.setText(sponsor.getPerPrice());
                eatPostHolder.location.setText(sponsor.getDistance());
                eatPostHolder.score.setText(sponsor.getTag());
                eatPostHolder.address.setText(sponsor.getDistrict());
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                // Each state changes only the views it names, so the footer keeps the other
                // settings from earlier binds.
                switch (footerState) {
                    case STATE_LOADING:     //正在加载更多
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.footerText.setText("正在加载更多...");
                        break;
                    case STATE_GONE:    //隐藏footer
                        footerHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    case STATE_LOAD_ALL:    //没有更多数据
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("没有更多的数据了");
                        break;
                    case STATE_HIDE:    //移除footer
                        footerHolder.loadLayout.removeAllViews();
                        // An emptied footer is not reused; a later state gets a freshly inflated one.
                        footerHolder.setIsRecyclable(false);
                        break;
                    case STATE_LOAD_MORE:   //上拉加载更多
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("上拉加载更多...");
                        break;
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer; for example, 10 sponsors give 11 rows with the footer at
        // position 10, an empty list gives only the footer, and a null list gives 0 rows.
        return sponsorList != null ? sponsorList.size() + 1 : 0;
    }

    public ClassifyEatAdapter2(ClassifyEatResponse response){
        this.response = response;
        // The response and its data must not be null; the list itself may be null, which
        // getItemCount treats as no rows.
        sponsorList = this.response.getData().getSponsorList();
    }
    public void setOnItemClickListener(OnSponsorItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the list again from the response each time, so sponsorList follows whatever list
        // the response holds.
        sponsorList = response.getData().getSponsorList();
        if(null == sponsorList || sponsorList.size() <= 0){ //数据不存在
            return TYPE_FOOTER;     //数据不存在时只显示footer
        }
        // Positions 0 to size - 1 are sponsors; position size, the last one, is the footer.
        if(position <= sponsorList.size() - 1) return TYPE_ITEM;

        if(position == sponsorList.size())  {
        }
        return TYPE_FOOTER;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 设置recyclerView的footer状态
     */
    public void setFooterState(int state){
        // notifyDataSetChanged makes the footer row bind again with the new state.
        this.footerState = state;
        notifyDataSetChanged();
    }

    /**
     * 获取recyclerView的footer状态
     */
    public int getFooterState() {
        return footerState;
    }

    /**
     * 增加数据
     */
    public void appendSponsors(List<ClassifyEatResponse.DataEntity.SponsorListEntity> entities){
        // Unlike replaceSponsors, this has no null check, so sponsorList must already exist.
        sponsorList.addAll(entities);
        notifyDataSetChanged();
    }

    /**
     * 替换数据(下拉刷新数据时调用)
     */
    public void replaceSponsors(List<ClassifyEatResponse.DataEntity.SponsorListEntity> list){
        // Does nothing when there is no list yet; otherwise it swaps the contents of the same list
        // object.
        if(null != sponsorList) {
            sponsorList.clear();
            sponsorList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
