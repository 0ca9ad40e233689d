/*
 * Shows a list of receive addresses followed by one footer row in a RecyclerView, using two view
 * types: any position below the list size is an address row and anything else is the footer.
 * Binding decides which row's check box is ticked, either from each address's default status or
 * from a row picked through selectAddress. The footer's text and progress bar follow the loadState
 * set by setLoadState. The data setters replace or extend the held list and then redraw everything
 * with notifyDataSetChanged.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.ReceiveAddressResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.AddressViewHolder;
import com.syretro.lingdaoyi.pricesearcher.viewholder.FooterViewHolder;

import java.util.List;

/**
 * 收货地址
 */
public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These constants also act as footer states: onBindViewHolder matches loadState against them
     * by number, so 0 is the pull-up prompt, 1 loading, 2 hidden, 3 no more data and 4 an emptied
     * footer.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOTER = 2;
    public static final int VIEW_TYPE_EMPTY = 3;
    public static final int VIEW_TYPE_LOADING = 4;

    private List<ReceiveAddressResponse.DataBean.ShoppingAddressListBean> addresses;
    private AddressItemListener listener;
    private int checkedPosition;
    /**
     * Position whose check box should be ticked; written during binding in default mode and by
     * selectAddress.
     */
    private int selectedPosition = -1;
    private int loadState = 0;
    /**
     * While empty, check boxes follow each address's default status; "SelectOrAddAddress" ticks
     * selectedPosition once, after which binding sets this to "not".
     */
    private String action = "";
    private int selectedIndex;

    private static final int VIEW_TYPE_ITEM_DEFAULT = 1;
    private static final int VIEW_TYPE_FOOTER_DEFAULT = 2;

    @Override
    public int getItemViewType(int position) {
        // With no addresses every position is the footer; otherwise positions 0 to size-1 are
        // addresses and position size is the footer, e.g. 3 addresses give items at 0 to 2 and the
        // footer at 3.
        int viewType = VIEW_TYPE_FOOTER_DEFAULT;
        if (addresses == null || addresses.size() <= 0) {
            return VIEW_TYPE_FOOTER_DEFAULT;
        }
        if (position <= addresses.size() - 1) {
            viewType = VIEW_TYPE_ITEM_DEFAULT;
        } else if (position == addresses.size()) {
            viewType = VIEW_TYPE_FOOTER_DEFAULT;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM_DEFAULT:
                // The listener is handed over when the holder is built, so setOnItemClickListener
                // must run before rows are inflated for them to report actions.
                holder = new AddressViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_rec_addr, parent, false), listener);
                break;
            case VIEW_TYPE_FOOTER_DEFAULT:
                View view = LayoutInflater.from(App.appContext).inflate(R.layout.item_recyclerview_footer, parent, false);
                holder = new FooterViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM_DEFAULT:
                AddressViewHolder viewHolder = (AddressViewHolder) holder;
                // Cleared first because a reused holder may still show the tick of an earlier row.
                viewHolder.checkBox.setChecked(false);
                ReceiveAddressResponse.DataBean.ShoppingAddressListBean addressListBean = addresses.get(position);
                String username = addressListBean.getName();
                String phone = addressListBean.getPhone();
                String region = addressListBean.getRegion();
                String address = addressListBean.getAddress();
                String finalAddress = region + address;
                viewHolder.recipientName.setText(username);
                viewHolder.recipientTel.setText(phone);
                viewHolder.recipientAddr.setText(address);
                if (TextUtils.isEmpty(action)) {
                    // In default mode a defaultstatus of 0 ticks the row and records it as
                    // selectedPosition.
                    if (addressListBean.getDefaultstatus() == 0) {
                        viewHolder.checkBox.setChecked(true);
                        selectedPosition = position;
                    } else {
                        viewHolder.checkBox.setChecked(false);
                    }
                } else {
                    // The first bind of the chosen row consumes the action by switching it to
                    // "not", so later rebinds leave every box unticked until selectAddress runs
                    // again.
                    if (position == selectedPosition && TextUtils.equals(this.action, "SelectOrAddAddress")) {
                        viewHolder.checkBox.setChecked(true);
                        this.action = "not";
                    } else {
                        viewHolder.checkBox.setChecked(false);
                    }
                }
                break;
            case VIEW_TYPE_FOOTER_DEFAULT:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                switch (loadState) {
                    case VIEW_TYPE_HEADER: // 上拉加载更多
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("上拉加载更多...");
                        break;
                    case VIEW_TYPE_ITEM: // 正在加载更多
                        footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                        footerViewHolder.footerText.setText("正在加载更多...");
                        break;
                    case VIEW_TYPE_FOOTER: // 隐藏
                        footerViewHolder.loadLayout.setVisibility(View.GONE);
                        break;
                    case VIEW_TYPE_EMPTY: // 没有更多了
                        footerViewHolder.progressBar.setVisibility(View.GONE);
                        footerViewHolder.footerText.setText("没有更多的数据了");
                        break;
                    case VIEW_TYPE_LOADING: // 结束
                        footerViewHolder.loadLayout.removeAllViews();
                        break;
                }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so even a null or empty list gives a count of 1.
        return (addresses != null ? addresses.size() : 0) + 1;
    }

    public AddressListAdapter(List<ReceiveAddressResponse.DataBean.ShoppingAddressListBean> addresses) {
        this.addresses = addresses;
        checkedPosition = -1;
    }

    public void setOnItemClickListener(AddressItemListener listener) {
        this.listener = listener;
    }

    public void setAddresses(List<ReceiveAddressResponse.DataBean.ShoppingAddressListBean> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void replaceAddresses(List<ReceiveAddressResponse.DataBean.ShoppingAddressListBean> newAddresses) {
        addresses = newAddresses;
        notifyDataSetChanged();
    }

    public void appendAddresses(List<ReceiveAddressResponse.DataBean.ShoppingAddressListBean> newAddresses) {
        // Adds into the held list object itself, so that list must be non-null, and the list the
        // caller passed in earlier grows as well.
        addresses.addAll(newAddresses);
        notifyDataSetChanged();
    }

    public void onItemSelected(int position) {
    }

    public interface AddressItemListener {
        void onItemAction(View v, int position, String name, String phone, String address);
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }

    public int getLoadState() {
        return loadState;
    }

    /**
     * Stores the chosen row and action, then redraws so the tick moves to that row on the next
     * bind.
     */
    public void selectAddress(int position, String action) {
        selectedPosition = position;
        this.action = action;
        notifyDataSetChanged();
    }
}
