/*
 * Shows the text given to setText as a large, centered label that fills the tab.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment  extends Fragment{
    private String text;

    /**
     * Must be called before the view is created. The text lives only in this field, not in the
     * arguments, so a fragment the system re-creates shows no text.
     */
    public void setText( String text){
        this.text = text;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView( getContext() );
        textView.setTextSize( TypedValue.COMPLEX_UNIT_SP,30);
        textView.setGravity( Gravity.CENTER);
        textView.setText( text);

        return textView;
    }
}
