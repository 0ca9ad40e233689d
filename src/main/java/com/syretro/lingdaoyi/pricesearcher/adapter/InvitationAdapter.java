/*
 * Lays out the invitation screen as a RecyclerView with two fixed leading positions, a top view
 * and a share view supplied from outside, followed by one row per invitation, or by a single
 * empty-list row when there are none. getItemCount and getItemViewType work out the shape of the
 * list from the invitations field. onCreateViewHolder wraps the supplied views or inflates row
 * layouts by type, and onBindViewHolder fills invitation rows from invitations at position minus
 * headerCount. setHeaderView and setFooterView must be called before the first layout because
 * their views are wrapped as they are, and setInvitations, appendInvitations and setLoadState each
 * change state and redraw the whole list.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.InvitationCourtesyListResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.EmptyInvitationViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.InvitationCourseViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.InvitationShareViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.InvitationTopViewHolder;

import org.base.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请服务界面，RecyclerView的Adapter。
 */
public class InvitationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_TOP = 0;
    public static final int VIEW_TYPE_BOTTOM = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_FOOTER = 4;

    /**
     * Footer states read when a footer row is bound. HIDDEN hides the footer layout, EMPTY removes
     * its child views, and PULL, LOADING and NO_MORE set the progress bar and the message text.
     */
    public static final int LOAD_STATE_PULL = 0;
    public static final int LOAD_STATE_LOADING = 1;
    public static final int LOAD_STATE_HIDDEN = 2;
    public static final int LOAD_STATE_NO_MORE = 3;
    public static final int LOAD_STATE_EMPTY = 4;

    private Activity activity;
    private View headerView;
    private View footerView;
    private String loadingText;
    private String pullUpText;
    private String noMoreText;
    private String emptyText;
    private List<InvitationCourtesyListResponse.DataBean.InvitationListBean> invitations;

    /**
     * The count of fixed leading positions. An invitation's index is position minus 2, so position
     * 5 shows invitations.get(3).
     */
    private int headerCount = 2; //头部view数量
    private int loadState = LOAD_STATE_PULL;

    /**
     * The response must be non-null. Null data counts as an empty invitation list; a null
     * invitation list is allowed and shows no rows at all.
     */
    public InvitationAdapter(FragmentActivity activity, InvitationCourtesyListResponse response) {
        this.activity = activity;
        this.invitations = response.getData() == null
                ? new ArrayList<InvitationCourtesyListResponse.DataBean.InvitationListBean>()
                : response.getData().getInvitationList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View root;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                // The header and footer views are reused as they are, one holder each.
                holder = new InvitationTopViewHolder(headerView);
                break;
            case VIEW_TYPE_BOTTOM:
                // The view set through setFooterView is shown at position 1, directly under the
                // top view, not at the end of the list.
                holder = new InvitationShareViewHolder(footerView);
                break;
            case VIEW_TYPE_ITEM:
                // Inflating against the parent without attaching lets the row take layout params
                // from the RecyclerView.
                root = LayoutInflater.from(activity).inflate(R.layout.item_invitation_courtesy_list, parent, false);
                holder = new InvitationCourseViewHolder(root);
                break;
            case VIEW_TYPE_EMPTY:
                root = LayoutInflater.from(activity).inflate(R.layout.item_empty_invitation_list, parent, false);
                holder = new EmptyInvitationViewHolder(root);
                break;
            case VIEW_TYPE_FOOTER:
                View footer = LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer, parent, false);
                holder = new FooterViewHolder(footer);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                // Invitation rows begin after the two fixed positions, hence the headerCount
                // offset.
                InvitationCourtesyListResponse.DataBean.InvitationListBean invitation = invitations.get(position - headerCount);
                InvitationCourseViewHolder myHolder = (InvitationCourseViewHolder)holder;
                // Volley loads the avatar asynchronously, with default_img as both the placeholder
                // and the error image.
                RequestManager.getInstance(App.appContext).getImageLoader().get(invitation.getImageUrl(),
                        ImageLoader.getImageListener(((InvitationCourseViewHolder) holder).courImage,
                                R.mipmap.default_img, R.mipmap.default_img));
                myHolder.personName.setText(invitation.getName());
                myHolder.orderTime.setText(invitation.getFirstOrderTime());
                myHolder.ticketKind.setText(invitation.getCouponDes());
                 myHolder.accountStatus.setText(invitation.getArrival());

                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                switch (loadState) {
                    case LOAD_STATE_HIDDEN:
                        footerHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    case LOAD_STATE_EMPTY:
                        // Unlike HIDDEN, this state empties the footer layout of its child views
                        // instead of hiding the layout.
                        footerHolder.loadLayout.removeAllViews();
                        break;
                    case LOAD_STATE_PULL:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("上拉加载更多...");
                        break;
                    case LOAD_STATE_LOADING:
                        footerHolder.progressBar.setVisibility(View.VISIBLE);
                        footerHolder.footerText.setText("正在加载更多...");
                        break;
                    case LOAD_STATE_NO_MORE:
                        footerHolder.progressBar.setVisibility(View.GONE);
                        footerHolder.footerText.setText("没有更多的数据了");
                        break;
                }
                break;
        }
    }


    @Override
    public int getItemCount() {
        // 上方头部和下方尾部加两个view，若无数据加一个空数据item
        return invitations != null
                ? (invitations.size() == 0 ? headerCount + 1 : invitations.size() + headerCount)
                : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check comes first, so position 2 is the empty-list row only when there are no
        // invitations. Positions 0 and 1 are always the top and share views.
        if ((invitations == null || invitations.size() == 0) && position == 2) {
            return VIEW_TYPE_EMPTY;
        } else {
            if (position == 0) {
                return VIEW_TYPE_TOP;
            }else if (position == 1) {
                return VIEW_TYPE_BOTTOM;
            } else  {
                return VIEW_TYPE_ITEM;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setFooterView(View view) {
        this.footerView = view;
    }


    public void setInvitations(List<InvitationCourtesyListResponse.DataBean.InvitationListBean> invitationList) {
        // The list is taken by reference, and null is accepted, which leaves the list with no
        // rows.
        this.invitations = invitationList;
        notifyDataSetChanged();
    }

    public void appendInvitations(List<InvitationCourtesyListResponse.DataBean.InvitationListBean> invitationList) {
        // Adds to the current list in place and then redraws everything.
        invitations.addAll(invitationList);

        notifyDataSetChanged();
    }

    public void setLoadState(int state) {
        // Stores the footer state and redraws so that bound footers pick it up.
        loadState = state;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return loadState;

    }

}
