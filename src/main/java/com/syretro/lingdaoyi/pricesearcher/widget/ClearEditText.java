/*
 * Keeps the clear icon in step with the text: the constructor picks and sizes the icon, the
 * TextWatcher callback shows or hides it as the text changes, and onTouchEvent empties the field
 * when a touch is released over it. Showing and hiding rewrite only the right-hand compound
 * drawable and read the other three back each time, so drawables set on the other sides survive.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.syretro.lingdaoyi.pricesearcher.R;

/**
 * EditText with a clear icon as its right drawable, shown while there is text; tapping the icon
 * empties the field. The other three drawables are left to the caller.
 */
public class ClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A right drawable from the layout is used as the icon; otherwise the default one.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.edit_clear_icon);
        }
        // setCompoundDrawables draws a drawable only within bounds already set on it, so the icon
        // is sized once to its intrinsic size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // Text given in the layout is already present here, so the icon starts in the right state.
        setClearIconVisible(getText().length() > 0);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    /**
     * A touch released over the icon clears the text instead of moving the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit strip runs from the text area's right edge to the right padding, which covers
        // the icon and its drawable padding; with width 400, total right padding 60 and padding
        // 10, x from 340 to 390 is accepted. The null check keeps the strip inactive while the
        // icon is hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            // setText fires onTextChanged, which hides the icon; returning true consumes the
            // release, so the cursor does not move.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
