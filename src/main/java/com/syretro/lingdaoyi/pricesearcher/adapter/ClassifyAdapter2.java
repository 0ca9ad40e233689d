/*
 * Draws a strip of category icons, one per position, each drawn from one of two bitmap lists. The
 * item at selectedPosition uses the selected bitmap and every other item uses the normal bitmap.
 * The normal list sets the item count, so the selected list needs an entry at selectedPosition.
 */
package com.syretro.lingdaoyi.pricesearcher.adapter;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.viewholder.ClassifyItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAdapter2 extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private ArrayList<Bitmap> normalBitmaps=new ArrayList<>();
    private ArrayList<Bitmap> selectedBitmaps=new ArrayList<>();

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The two lists passed in replace the empty lists set at the field declarations, and the
     * adapter keeps the callers' list objects.
     */
    public ClassifyAdapter2(List<Fragment> fragments, FragmentManager fm, ArrayList<Bitmap> selected, ArrayList<Bitmap> normal) {
        this.normalBitmaps=normal;
        this.selectedBitmaps=selected;
    }

    /**
     * Starts at 0, so the first icon begins selected. Setting this field triggers no redraw; the
     * caller has to notify the adapter.
     */
    public int selectedPosition;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ClassifyItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);

    }

    public ClassifyItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
       return new ClassifyItemViewHolder(LayoutInflater.from(App.appContext).inflate(R.layout.item_all_classify,parent,false),listener);

    }

    public void bindItemViewHolder(ClassifyItemViewHolder holder, int position) {
        // Only the bound position is compared, so exactly one visible item shows its selected
        // bitmap.
        if(selectedPosition==position){
            holder.image.setImageBitmap(selectedBitmaps.get(position));
        }else{
            holder.image.setImageBitmap(normalBitmaps.get(position));
        }


    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Item count comes from the normal list alone.
        return normalBitmaps.size();
    }



}
