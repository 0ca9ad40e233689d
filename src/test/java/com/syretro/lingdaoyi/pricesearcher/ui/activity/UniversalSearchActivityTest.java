/*
 * Checks the search box's history round trip on UniversalSearchActivity. Blank input starts
 * nothing, and a trimmed keyword starts the results screen. After a pause and resume, the keyword
 * shows as the first history tag. Clearing then hides the history section, removes its tags and
 * leaves the session's history null.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UniversalSearchActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
        AppFlow.reset();
    }

    @Test
    public void searchedKeywordIsKeptInHistoryUntilCleared() throws Exception {
        ActivityController<UniversalSearchActivity> controller = Robolectric.buildActivity(UniversalSearchActivity.class,
                new Intent().putExtra("SEARCH_TYPE", "HOME_SEARCH")).setup();
        AppFlow.settle(); // hot words
        UniversalSearchActivity activity = controller.get();
        EditText box = activity.findViewById(R.id.searchFrame);
        // Text of only spaces counts as empty, so sending it starts no activity.
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Surrounding spaces are trimmed before the keyword is passed on.
        box.setText(" 牛奶 ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals("牛奶", results.getStringExtra("KEYWORDS"));
        assertEquals("HOME_SEARCH", results.getStringExtra("SEARCH_TYPE"));

        // The history section is only rebuilt when the screen resumes, so the pause and resume
        // stand in for returning from the results screen.
        controller.pause().resume();
        FlowLayout history = activity.findViewById(R.id.historyFlowLayout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.historySearch).getVisibility());
        assertEquals("牛奶", ((TextView) history.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.clearHis).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.historySearch).getVisibility());
        assertEquals(0, history.getChildCount());
        assertNull(App.session.getSearchHistory());
    }
}
