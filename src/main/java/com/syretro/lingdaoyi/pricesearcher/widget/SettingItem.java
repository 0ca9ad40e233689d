/*
 * Settings row that inflates R.layout.setting_item into itself and fills its title, content and
 * bottom line from XML attributes. Both attribute constructors inflate first and then call
 * applyAttributes, which looks up the child views that the setters later use. The one-argument
 * constructor passes null attributes, so every default applies.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class SettingItem extends AutoRelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private View bottomLine;
    /**
     * Inflates the layout and applies the default attributes.
     */
    public SettingItem(Context context){
        this(context, null);
    }
    public SettingItem(Context context,AttributeSet attrs){
        super(context,attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's views as children, so findViewById
        // in applyAttributes finds them.
        inflater.inflate(R.layout.setting_item,this);
        applyAttributes(context.obtainStyledAttributes(attrs,R.styleable.SettingItem));
    }
    public SettingItem(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.setting_item,this);
        applyAttributes(context.obtainStyledAttributes(attrs,R.styleable.SettingItem));
    }
    @SuppressLint("NewApi")
    private void applyAttributes(TypedArray attributes){
        bottomLine = this.findViewById(R.id.buttomLine);
        bottomLine.setBackgroundColor(getResources().getColor(R.color.login_normal_bg));
        setButtomLine(attributes.getBoolean(6,true));

        titleView = (TextView)this.findViewById(R.id.itemTitle);
        String title = attributes.getString(0);
        int titleColor = attributes.getColor(2,0xFF030303);
        // 15sp is converted to pixels with the display metrics, and setTextSize below takes
        // pixels, so the size is not scaled twice; at a scaled density of 2 it is 30px.
        float titleSize = attributes.getDimension(4, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, getResources().getDisplayMetrics()));
        titleView.setText(title);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);

        contentView = (TextView)this.findViewById(R.id.itemContent);
        // An unset string attribute comes back as null.
        String content = attributes.getString(1);
        int contentColor = attributes.getColor(3,0xFF666666);
        float contentSize = attributes.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));
        contentView.setText(content);
        contentView.setTextColor(contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);

        // Recycled last, after every index has been read.
        attributes.recycle();
    }
    public void setButtomLine(Boolean visible){
        if(visible){
            bottomLine.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the line's space, so hiding it does not shift the row's layout.
            bottomLine.setVisibility(View.INVISIBLE);
        }
    }
    public void setText(String title){
        titleView.setText(title);
    }
    public void setTextColor(int color){titleView.setTextColor(color);}
    /**
     * TextView.setTextSize(float) treats the value as sp, unlike the pixel sizes applied from the
     * attributes.
     */
    public void setTextSize(int size){titleView.setTextSize(size);}
}
