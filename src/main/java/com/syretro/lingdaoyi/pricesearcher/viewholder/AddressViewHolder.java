/*
 * Holds one address row's name, phone and address texts, check box, edit label and delete icon,
 * and sends taps on the row, the select area, the delete icon and the edit label to one
 * AddressItemListener. Each tap carries the tapped view, the row's layout position and the three
 * texts as they are currently shown, so the adapter must fill those texts before the taps are
 * useful.
 */
package com.syretro.lingdaoyi.pricesearcher.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.AddressListAdapter;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 收货地址列表项
 */
public class AddressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private AddressListAdapter.AddressItemListener listener;

    public TextView recipientName;
    public TextView recipientTel;
    public TextView recipientAddr;
    public CheckBox checkBox;
    public TextView addrEdit;
    public ImageView deleteImage;
    public RelativeLayout addrSelect;

    public AddressViewHolder(View itemView, AddressListAdapter.AddressItemListener listener) {
        super(itemView);
        AutoUtils.autoSize(itemView);
        this.listener = listener;

        //findViewById
        recipientName = (TextView) itemView.findViewById(R.id.recPersonName);
        recipientTel = (TextView) itemView.findViewById(R.id.recTel);
        recipientAddr = (TextView) itemView.findViewById(R.id.recAddr);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkBoxRec);
        deleteImage = (ImageView) itemView.findViewById(R.id.imgRubbish);
        addrEdit = (TextView) itemView.findViewById(R.id.addrEdit);
        addrSelect = (RelativeLayout) itemView.findViewById(R.id.addrSelect);
//        复选框本身不响应点击，勾选状态由地址选择布局的点击切换
        checkBox.setClickable(false);
        // All four targets share this one handler, and onClick and the listener tell them apart
        // only by view id.
        itemView.setOnClickListener(this);
        addrSelect.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        addrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(listener != null) {
            // The position is read at tap time, so it matches the row's current place in the
            // layout even after rows have moved.
            int position = getLayoutPosition();
            // The box is toggled before the callback, so code that reads it during the callback
            // sees the new state. With no listener set, the box is not toggled at all.
            if (v.getId() == R.id.addrSelect){
//                点击地址选择布局时切换勾选状态
                checkBox.setChecked(!checkBox.isChecked());
            }
            listener.onItemAction(v, position,recipientName.getText().toString(),recipientTel.getText().toString()
                    ,recipientAddr.getText().toString());
        }
    }
}
