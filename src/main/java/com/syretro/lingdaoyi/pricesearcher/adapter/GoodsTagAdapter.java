/*
 * Lists tagged goods followed by one load-more footer row. Each item row shows image, title,
 * price, description and type, plus a quantity area. A logged-in user with a count above zero sees
 * the modify layout, and everyone else sees the add image. The footer text follows footerState,
 * which setFooterState changes before redrawing all rows. updateItemCount changes one item's count
 * and redraws only that row.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.GoodsTagListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EatStoreViewHolder2;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;

import org.base.net.ResponseListeners;

import java.util.List;

public class GoodsTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM=1;
    private static final int TYPE_FOOTER=2;
    public static final int FOOTER_PULL_TO_LOAD=0;
    public static final int FOOTER_LOADING=1;
    public static final int FOOTER_HIDDEN=2;
    public static final int FOOTER_NO_MORE=3;
    public static final int FOOTER_REMOVED=4;
    /**
     * The footer starts in the pull-to-load state.
     */
    private int footerState=FOOTER_PULL_TO_LOAD;
    List<GoodsTagListResponse.DataBean.EventListBean> items;
    private GoodsTagListResponse.DataBean.EventListBean currentItem;
    private GoodsTagListResponse response;

    private OnTagItemClickListener itemClickListener;
    private OnTagCountChangeListener countListener;
    private int pendingTag;


    public interface OnTagItemClickListener {
        void onItemClick(View view, int position);
        void onTagClick(View view, EatStoreViewHolder2 holder , int position, int tag);
        void onTagCountClick(View view, EatStoreViewHolder2 holder , int position, int count, int tag);
    }
    public interface OnTagCountChangeListener{
        void onTagCountChanged(View holderView,int position,int count,int tag);
    }
    public GoodsTagAdapter(List<GoodsTagListResponse.DataBean.EventListBean> list){
        items=list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_ITEM:
                // Each holder gets the item listener held when it is created, so set it before
                // rows appear.
                holder=new EatStoreViewHolder2(LayoutInflater.from(App.appContext).inflate(R.layout.item_classify_post,parent,false),itemClickListener);
                break;
            case TYPE_FOOTER:
                View view=LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer,parent,false);
                holder=new FooterViewHolder(view);
                break;
            default:
                holder=null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)){
            case TYPE_ITEM:
                // There is no head row, so positions index the items directly.
                currentItem=items.get(position);
                EatStoreViewHolder2 itemHolder2=(EatStoreViewHolder2)holder;
                ResponseListeners.getInstance(App.appContext).getImageLoader().get(currentItem.getImageUrl(),
                        ImageLoader.getImageListener(itemHolder2.image, R.mipmap.default_img, R.mipmap.default_img));

                itemHolder2.title.setText(currentItem.getGoodsTitle());
                itemHolder2.currentPrice.setText(currentItem.getPresentPrice());
                itemHolder2.details.setText(currentItem.getDesc());
                itemHolder2.tag.setText(currentItem.getType());

                String token = App.session.getTicket();
                // A recycled holder may still show the modify layout from an earlier item.
                // Restoring the add image first lets the check below start from the default.
                if(itemHolder2.modifyLayout.getVisibility()==View.VISIBLE){
                    itemHolder2.addImage.setVisibility(View.VISIBLE);
                    itemHolder2.modifyLayout.setVisibility(View.GONE);
                }
                // For example, a logged-in user with a count of 3 sees the modify layout and "3".
                // A count of 0, or no ticket, leaves the add image showing.
                if(!TextUtils.isEmpty(token)){
                    if(currentItem.getCount()>0){
                        itemHolder2.addImage.setVisibility(View.GONE);
                        itemHolder2.modifyLayout.setVisibility(View.VISIBLE);
                    }
                }
                itemHolder2.num.setText(String.valueOf(currentItem.getCount()));
                break;
            case TYPE_FOOTER:
                FooterViewHolder footerViewHolder=(FooterViewHolder)holder;
                // Each state sets the progress bar and the text, or hides or empties the whole
                // load layout.
                switch (footerState) {
                    case FOOTER_PULL_TO_LOAD:
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("上拉加载更多...");
                        break;
                    case FOOTER_LOADING:
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerViewHolder.footerText.setText("正在加载更多...");
                        break;
                    case FOOTER_HIDDEN:
                        footerViewHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    case FOOTER_NO_MORE:
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("没有更多的数据了");
                        break;
                    case FOOTER_REMOVED:
                        // Emptying the layout removes its children from this holder.
                        footerViewHolder.loadLayout.removeAllViews();
                        // An emptied footer is not reused; a later state gets a freshly inflated one.
                        footerViewHolder.setIsRecyclable(false);

                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer. A null list gives no rows, and an empty list gives only the
        // footer.
        return items!=null? items.size()+1:0;
    }
    @Override
    public int getItemViewType(int position) {
        // Defaults to the footer, so with an empty list position 0 is the footer. With 5 items,
        // positions 0 to 4 are items and 5 is the footer.
        int viewType = TYPE_FOOTER;
        if (items!=null && items.size() > 0) {
            if (position <= items.size()-1) {
                viewType = TYPE_ITEM;
            } else if (position == items.size()) {
                viewType = TYPE_FOOTER;
            }
        }
        return viewType;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setItems(List<GoodsTagListResponse.DataBean.EventListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    /**
     * The position indexes items directly. Because the payload is non-null, RecyclerView can
     * rebind the same holder in place, and since only the two-argument onBindViewHolder is
     * overridden, the whole row is rebound.
     */
    public void updateItemCount(int position, int count){
        items.get(position).setCount(count);
        notifyItemChanged(position,"");
    }

    public void appendItems(List<GoodsTagListResponse.DataBean.EventListBean>items){
        // Needs a non-null held list, and that list must accept additions.
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    public void setFooterState(int state){
        footerState=state;
        // Rebinds every row, not only the footer, so the item rows are redrawn as well.
        notifyDataSetChanged();
    }
    public int getFooterState(){
        return footerState;
    }
    public void setOnTagItemClickListener(OnTagItemClickListener listener){
        this.itemClickListener=listener;
    }
    public void setOnTagCountChangeListener(OnTagCountChangeListener listener){
        this.countListener=listener;
    }
}
