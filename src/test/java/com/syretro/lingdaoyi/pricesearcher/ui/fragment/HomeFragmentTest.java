package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void showsTheIndexPageAndTheGoodsOfItsChannel() throws Exception {
        Backend.start();
        Backend.reset();
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.homeRecyclerView);
        // six fixed slots, then one row per goods of the index page's channel
        for (long end = System.currentTimeMillis() + 10000; list.getAdapter().getItemCount() < 8 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);

        List<String> shown = texts(list, new ArrayList<String>());
        assertEquals("搜索商品", fragment.getView().<TextView>findViewById(R.id.search).getText().toString());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("活动1", "活动2", "商品1", "商品2", "¥ 19.90")));
        String channel = null;
        for (Backend.Call call : Backend.requests()) {
            if (call.path.endsWith("/goods/getGoodsList")) channel = call.params.get("channelId");
        }
        assertEquals("ch1", channel);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
