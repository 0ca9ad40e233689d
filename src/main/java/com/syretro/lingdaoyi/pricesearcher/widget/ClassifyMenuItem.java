/*
 * Compound view that inflates its row layout into itself and keeps a reference to the right-hand
 * image, so the host can show or hide it.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Menu row inflated from R.layout.classify_menu_item with an image at its right end; the host
 * hides the image to show a count of its own in its place.
 */
public class ClassifyMenuItem extends AutoRelativeLayout {

    private ImageView mImageView;

    public ClassifyMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's views directly under this
        // AutoRelativeLayout, which is why the findViewById call that follows finds the image.
        LayoutInflater.from(context).inflate(R.layout.classify_menu_item, this);
        mImageView = (ImageView) findViewById(R.id.classifyMenuImage);
    }

    /**
     * Hiding uses GONE, so a view placed there by the host takes the space.
     */
    public void setmImageViewVisible(boolean visible) {
        mImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
