/*
 * Shows a list of bonus entries in a RecyclerView. The constructor takes the entry list from a
 * response. onCreateViewHolder inflates item_amount rows through createItemHolder, and
 * onBindViewHolder casts each holder to BonusViewHolder and fills in a title, a time and a signed
 * amount through bindItemHolder. The append methods add to the held list in place, setBonusList
 * swaps it for another list, and each one redraws the whole list.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.AmountDetailResponse;
import com.syretro.lingdaoyi.pricesearcher.viewholder.BonusViewHolder;

import java.util.List;

/**
 *金额管理界面
 */
public class AmountDetailAdapter extends RecyclerView.Adapter {


    private AmountDetailResponse response;
    private List<AmountDetailResponse.DataEntity.BonusListEntity> bonusList;
    private OnItemClickListener clickListener;

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BonusViewHolder) holder,position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemHolder(viewGroup,type);
    }

    /**
     * response.getData() must not be null, since getBonusList is called on it here; the adapter
     * then holds the response's own list object.
     */
    public AmountDetailAdapter(AmountDetailResponse response) {
        this.response=response;
        //初始化bonuslist
        this.bonusList=response.getData().getBonusList();
    }

    public BonusViewHolder createItemHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(App.appContext).inflate(R.layout.item_amount, viewGroup, false);
        BonusViewHolder vh = new BonusViewHolder(v,clickListener);
        return vh;
    }

    public void bindItemHolder(BonusViewHolder holder, int position) {
        //获取当前布局的赏金实例
        AmountDetailResponse.DataEntity.BonusListEntity bonusEntity = bonusList.get(position);
        holder.itemTitle.setText(bonusEntity.getType());
        holder.itemTime.setText(bonusEntity.getCreateTime());
        // Example: bonus 5 with plus true shows "+5U币"; with plus false it shows "5U币", with no
        // sign added.
        if (bonusEntity.getPlus()){
            holder.itemBonus.setText("+"+bonusEntity.getBonus()+"U币");
        }else {
            holder.itemBonus.setText(bonusEntity.getBonus()+"U币");
        }

    }

    @Override
    public int getItemCount() {
        // A null list, as setBonusList(null) can leave, shows zero rows.
        return bonusList != null ? bonusList.size() : 0;
    }
    /**
     * addAll needs bonusList to be non-null; notifyDataSetChanged redraws every row, not only the
     * appended ones.
     */
    public void appendBonusResponse(AmountDetailResponse response){
        this.bonusList.addAll(response.getData().getBonusList());
        this.notifyDataSetChanged();

    }
    public void appendBonusList(List<AmountDetailResponse.DataEntity.BonusListEntity> list){
        this.bonusList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setBonusList(List<AmountDetailResponse.DataEntity.BonusListEntity> bonusList){
        this.bonusList=bonusList;
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }
}
