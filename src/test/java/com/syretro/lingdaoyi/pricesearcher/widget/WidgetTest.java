package com.syretro.lingdaoyi.pricesearcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.syretro.lingdaoyi.pricesearcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The rules the app's widgets carry: click throttling, the confirm dialog's answers, the filter
 * popup's init call, flow wrapping and the guide flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTest {

    @Test
    public void clickGuardLetsOneOfTwoQuickClicksThroughAndALaterOneAgain() {
        ShadowSystemClock.advanceBy(Duration.ofDays(30)); // past any click an earlier test left in ClickGuard
        assertTrue(ClickGuard.canClick());
        assertFalse(ClickGuard.canClick());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertTrue(ClickGuard.canClick());
    }

    /** Shows a dialog and clicks one of its buttons; returns what the callback heard. */
    private String answer(boolean cancelVisible, int buttonId) {
        final StringBuilder heard = new StringBuilder();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setCancelVisible(cancelVisible);
        confirmDialog.show(activity, "去登录？", new ConfirmDialogCallback() {
            @Override
            public void onConfirm() {
                heard.append("confirm");
            }

            @Override
            public void onCancel() {
                heard.append("cancel");
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(cancelVisible ? View.VISIBLE : View.GONE, dialog.findViewById(R.id.confirmCancel).getVisibility());
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
        return heard.toString();
    }

    @Test
    public void confirmDialogButtonsCloseItAndCallTheMatchingCallback() {
        assertEquals("confirm", answer(false, R.id.confirmSure));
        assertEquals("cancel", answer(true, R.id.confirmCancel));
    }

    @Test
    public void orderFilterPopupRunsInitListenerBeforeTheSetterReturns() {
        final View[] initialised = new View[1];
        OrderFilterPopup popup = new OrderFilterPopup(RuntimeEnvironment.getApplication(),
                R.layout.my_order_list_popup, null);
        popup.setPopupInitListener(new OrderFilterPopup.PopupInitListener() {
            @Override
            public void initPopView(View contentView) {
                initialised[0] = contentView;
            }
        });
        assertSame(popup.getContentView(), initialised[0]);
        assertTrue(initialised[0].findViewById(R.id.cancelOrder) instanceof RadioButton);
    }

    @Test
    public void flowLayoutWrapsARowThatOverflowsAndHonoursMargins() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout flowLayout = new FlowLayout(context);
        for (int i = 0; i < 3; i++) {
            View tag = new View(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(40, 20);
            params.rightMargin = 10;
            params.bottomMargin = 5;
            tag.setLayoutParams(params);
            flowLayout.addView(tag);
        }
        flowLayout.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flowLayout.layout(0, 0, 120, flowLayout.getMeasuredHeight());

        assertEquals(50, flowLayout.getChildAt(1).getLeft());
        assertEquals(0, flowLayout.getChildAt(1).getTop());
        assertEquals(0, flowLayout.getChildAt(2).getLeft());
        assertEquals(25, flowLayout.getChildAt(2).getTop());
        assertEquals(50, flowLayout.getMeasuredHeight());
    }

    @Test
    public void prefUtilsKeepsTheGuideFlagAcrossReads() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PrefUtils.getBoolean(context, "ShowGuide", true));
        PrefUtils.putBoolean(context, "ShowGuide", false);
        assertFalse(PrefUtils.getBoolean(context, "ShowGuide", true));
        assertFalse(PrefUtils.getBoolean(context, "ShowGuide", true));
    }
}
