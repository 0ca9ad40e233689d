/*
 * Switches maxLines between a collapsed limit and no limit on each tap, remembering the collapsed
 * limit in minVisibleLines.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows only its first lines until tapped; each tap switches between the short and the
 * full text.
 */
public class ExpandTextView extends TextView implements View.OnClickListener {

    /**
     * Collapsed limit used until setMinVisibleLines changes it, applied in the constructor.
     */
    private int minVisibleLines = 3;
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(minVisibleLines);
        setOnClickListener(this);
    }

    public void setContent(String content) {
        setText(content);
    }

    /**
     * Lines shown while collapsed.
     */
    public void setMinVisibleLines(int lines) {
        minVisibleLines = lines;
        // While expanded, the new limit is only stored and takes effect on the next collapse.
        if (!expanded) {
            setMaxLines(lines);
        }
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the line limit entirely.
        setMaxLines(expanded ? Integer.MAX_VALUE : minVisibleLines);
    }
}
