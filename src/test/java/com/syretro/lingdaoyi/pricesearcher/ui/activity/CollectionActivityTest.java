/*
 * Tests CollectionActivity's tabbed favourites against the Backend stub. The first test switches
 * through the tabs so each list loads, then uses edit mode to check that delete sends nothing
 * while no row is checked and sends only the checked goods otherwise. The second loads a second
 * page of favourite shops and checks that a row from that page opens its own shop. Backend and
 * AppFlow are reset before each test, so requests are counted from a clean slate.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CollectionGoodsFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    @Before
    public void startBackend() throws Exception {
        Backend.start();
        Backend.reset();
        AppFlow.reset();
    }

    @Test
    public void editModeDeletesOnlyTheCheckedGoods() throws Exception {
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        View goods = null;
        // Finds the goods tab's view among the fragments the activity's manager holds. If no
        // CollectionGoodsFragment was added, goods stays null and the next line fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CollectionGoodsFragment) {
                goods = fragment.getView();
            }
        }
        RecyclerView list = goods.findViewById(R.id.swipe_target);
        AppFlow.settle(); // the list loads (several times) from the stand-in
        ViewPager pager = activity.findViewById(R.id.collectionViewPager);
        // Visits tabs 0, 1 and 2 and then returns to 0, settling after each switch so that tab's
        // list has loaded. The final 0 checks that the goods list still has two rows after the
        // other tabs loaded.
        for (int tab : new int[] {0, 1, 2, 0}) { // two favourites in each tab are two rows
            pager.setCurrentItem(tab);
            AppFlow.settle();
            RecyclerView rows = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.swipe_target);
            assertEquals(2, rows.getAdapter().getItemCount());
        }
        // Switches the goods tab into edit mode before either delete is tried.
        activity.findViewById(R.id.collecEdit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        goods.findViewById(R.id.collDel).performClick(); // nothing checked: nothing is sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Only the first row is checked; the assertions below expect it to be g1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.itemSelect).performClick();
        goods.findViewById(R.id.collDel).performClick();
        AppFlow.settle();
        // Collects every delete request. Exactly one request proves the first click, with nothing
        // checked, sent nothing. It must carry type 1 and the checked id as a JSON array.
        List<Map<String, String>> deletes = new ArrayList<>();
        for (Backend.Call call : Backend.requests()) {
            if (call.path.endsWith("deleteFavoriteGoods")) {
                deletes.add(call.params);
            }
        }
        assertEquals(1, deletes.size());
        assertEquals("1", deletes.get(0).get("type"));
        assertEquals("[\"g1\"]", deletes.get(0).get("ids"));
    }

    @Test
    public void aShopTappedAfterALoadMoreOpensThatShop() throws Exception {
        // The first page of merchants is answered with lastPage false in place of true, so the
        // shops list still allows a load-more.
        AppFlow.answer("system/getFavoriteMerchantList", "\"lastPage\": true", "\"lastPage\": false");
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.collectionViewPager);
        pager.setCurrentItem(1);
        AppFlow.settle();
        View shops = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        AppFlow.answer("system/getFavoriteMerchantList", "\"s1\"", "\"s3\""); // the next page: s3, s2
        ((BGARefreshLayout) shops.findViewById(R.id.refreshLayout)).beginLoadingMore();
        AppFlow.settle();
        RecyclerView rows = shops.findViewById(R.id.swipe_target);
        // Two first-page rows plus two appended rows make four. Position 2 is the first appended
        // row, so opening s3 shows that the adapter's data after load-more is the combined list.
        assertEquals(4, rows.getAdapter().getItemCount());
        // Layout gives position 2 a bound view holder to click.
        AppFlow.layout(activity.getWindow().getDecorView());
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals("s3", shop.getStringExtra("sponsorId"));
    }
}
