package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.viewholder.RecommendViewHolder2;

/**
 * 推荐列表的RecyclerView的Adapter，可添加头布局和尾布局
 */
public class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * View types. getItemViewType returns TYPE_HEADER only for row 0 when a header was added,
     * TYPE_FOOTER only for the last row when a footer was added, and TYPE_NORMAL for every other row.
     */
    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;  //说明是带有Footer的

    private int headerCount = 0;
    private int footerCount = 0;
    private OnItemClickListener mItemClickListener;
    private int footerLayoutId;
    private int headerLayoutId;

    private boolean hasFooter = false;
    private boolean hasHeader = false;
    private OnStateChangedListener stateListener;


    public RecommendAdapter() {
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((RecommendViewHolder2)holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    /**
     * 添加了头布局时第0项为头布局，添加了尾布局时最后一项为尾布局，其余为普通项
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {

        if (footerCount == 1 && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        // headerCount is 0 or 1, and only addHeader sets it to 1. With a header, row 0 is the
        // header and rows 1..8 are normal items.
        if (headerCount == 1) {
            if (position == 0) {
                return TYPE_HEADER;
            } else {
                return TYPE_NORMAL;
            }
        } else {
            return TYPE_NORMAL;
        }
    }


    /**
     * 创建的视图布局：头Layout或item Layout，
     * 用自己的ViewHolder来接受每一个Layout，
     * @param viewGroup
     * @param viewType
     * @return
     */
    public RecommendViewHolder2 createItemHolder(ViewGroup viewGroup, int viewType) {
        //设置每个Item的layout
        int ViewHolderId = R.layout.item_recommend;
        // TYPE_HEADER inflates headerLayoutId, so addHeader must run before a header row is
        // created. TYPE_FOOTER inflates footerLayoutId. Every other type keeps item_recommend.
        // The chosen layout id is also handed to the holder.
        switch (viewType) {
            case TYPE_HEADER:
                ViewHolderId = headerLayoutId;
                break;
            case TYPE_FOOTER:
                ViewHolderId = footerLayoutId;
                break;
            case TYPE_NORMAL:
                break;
            default:
                break;
        }

        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only so the layout params are resolved.
        View v = LayoutInflater.from(App.appContext).inflate(ViewHolderId, viewGroup, false);
        RecommendViewHolder2 vh = new RecommendViewHolder2(v, ViewHolderId, mItemClickListener);
        return vh;
    }

    /**
     * 每个Item的内容
     *
     * @param recommendViewHolder
     * @param position
     */
    public void bindItemHolder(RecommendViewHolder2 recommendViewHolder, int position) {

        // Only the header row gets a click handler here. The toast shows the position it was bound
        // at.
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                recommendViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showToast(App.appContext, "您点击的按钮的位置为："+position);
                    }
                });
                break;
            case TYPE_FOOTER:
                break;
            case TYPE_NORMAL:

                break;
            default:
                break;
        }
    }

    /**
     * 获得适配器中数据的条数：固定8条加上头布局和尾布局
     * @return
     */
    @Override
    public int getItemCount() {
        // The item count is fixed, not taken from data. With both header and footer it is 1 + 8 +
        // 1 = 10; with neither it is 8.
        return headerCount + 8 + footerCount;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * 添加头布局
     * @param headerLayoutId
     */
    public void addHeader(int headerLayoutId) {
        // Calling this again only replaces the layout id, and the count stays 1. No change
        // notification is sent here.
        this.headerLayoutId = headerLayoutId;
        headerCount = 1;
        hasHeader = true;

    }

    /**
     * 添加尾布局
     * @param footerLayoutId
     */
    public void addFooter(int footerLayoutId) {
        // As with the header, the count stays at most 1 and no notification is sent.
        this.footerLayoutId = footerLayoutId;
        footerCount = 1;
        hasFooter = true;

    }

    /**
     * 设置监听，并立即通知当前头布局和尾布局的状态
     * @param listener
     */
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
        // The listener must be non-null because it is called at once. footerPos is always the last
        // index: 10 - 1 = 9 with header and footer, 7 with neither, whether or not a footer
        // exists.
        stateListener.onStateChanged(getItemCount() -1, hasHeader, hasFooter);
    }

    /**
     * 被监听的接口
     */
    public interface OnStateChangedListener {
        /**
         * footerPos is getItemCount() - 1 at the moment the listener was set.
         */
        void onStateChanged(int footerPos, boolean hasHeader, boolean hasFooter);
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

}
