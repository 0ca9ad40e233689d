/*
 * Drives the category screens in Robolectric and checks the screens they start and the requests
 * they send, as recorded by Backend and read through sent() or Backend.requests(). Each test first
 * starts and resets the backend and resets AppFlow. The tap helper moves the clock ahead before a
 * click and settles afterwards. The tests cover three paths: a sub-category grid tap into its
 * goods list, the goods list's sort tabs and per-tab paging, and both screens loading their
 * category again after the system recreates them.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.SecondrayClassifyFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

/** 分类: a sub-category page's grid opens the goods list, whose tabs sort it. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyJobsTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        AppFlow.reset();
    }

    private static void tap(View view) throws Exception {
        // Moving the shadow clock a second ahead keeps back-to-back taps a second apart as the app
        // sees them, as with the two taps on the price tab.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        // Settling lets the work a tap starts finish before the caller reads started screens or
        // sent requests.
        AppFlow.settle();
    }

    @Test
    public void subCategoryTapOpensItsGoodsList() throws Exception {
        // The jumpTo extra carries the home tab's label; the classify page is then reached by
        // tapping its radio button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("jumpTo", "首页")).setup().get();
        AppFlow.settle();
        tap(main.findViewById(R.id.classifyRadioButton));
        RecyclerView grid = main.findViewById(R.id.secondaryClassifyRecyclerView);
        // Without a layout pass the grid has no laid-out rows, and
        // findViewHolderForAdapterPosition would return null.
        AppFlow.layout(main.getWindow().getDecorView());
        // Clearing first makes getNextStartedActivity return the screen the grid tap opens, not
        // one started while MainActivity was set up.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(grid.findViewHolderForAdapterPosition(1).itemView);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondClassifyListActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail here rather than pass.
        assertEquals(12, next.getIntExtra("categoryId", 0));
    }

    @Test
    public void goodsListOpensAGoodsAndItsTabsSortItThePriceTabFlippingOnItsSecondTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondClassifyListActivity.class).putExtra("categoryId", 12);
        SecondClassifyListActivity list = Robolectric.buildActivity(SecondClassifyListActivity.class, intent).setup().get();
        AppFlow.settle();
        RecyclerView goods = list.findViewById(R.id.swipe_target);
        AppFlow.layout(list.getWindow().getDecorView());
        tap(goods.findViewHolderForAdapterPosition(1).itemView);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GoodsDetailUniActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g2", detail.getStringExtra("GoodsId"));

        // The indicator's first child is the CommonNavigator, whose title container holds one view
        // per tab in the order 综合, 价格, 销量, matching the orderBy sequence checked below.
        ViewGroup tabs = ((CommonNavigator) ((ViewGroup) list.findViewById(R.id.secondClassifyMagicIndicator)).getChildAt(0)).getTitleContainer();
        tap(tabs.getChildAt(1));
        tap(tabs.getChildAt(1));
        tap(tabs.getChildAt(2));

        List<String> orders = new ArrayList<>();
        for (Backend.Call call : Backend.requests()) {
            if (call.path.endsWith("goods/getGoodsList")) {
                // Each goods-list request must carry the intent's category id, whatever its sort.
                assertEquals("12", call.params.get("categoryId"));
                // Repeated requests with the same orderBy collapse into one entry, so the list
                // records each change of sort. For example, requests sent as 0, 0, 2, 3, 1 give
                // [0, 2, 3, 1].
                if (orders.isEmpty() || !orders.get(orders.size() - 1).equals(call.params.get("orderBy"))) {
                    orders.add(call.params.get("orderBy"));
                }
            }
        }
        // 综合 0, 价格 ascending 2 then descending 3, 销量 1
        assertEquals("[0, 2, 3, 1]", orders.toString());
    }

    /**
     * Starts a load-more the way a pull up at the end of the list would. It then settles the
     * request and lets the footer close before another load-more.
     */
    private static void loadMore(Activity list) throws Exception {
        ((BGARefreshLayout) list.findViewById(R.id.refreshLayout)).beginLoadingMore();
        AppFlow.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer closes
    }

    @Test
    public void goodsListTabPagesOnFromItsOwnOffsetAfterAnotherTabLoaded() throws Exception {
        // The reply is changed so that more pages follow, which lets the load-mores below fetch
        // further pages.
        AppFlow.answer("goods/getGoodsList", "\"lastPage\": true", "\"lastPage\": false");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondClassifyListActivity.class).putExtra("categoryId", 12);
        SecondClassifyListActivity list = Robolectric.buildActivity(SecondClassifyListActivity.class, intent).setup().get();
        AppFlow.settle();
        loadMore(list);
        loadMore(list);
        ViewGroup tabs = ((CommonNavigator) ((ViewGroup) list.findViewById(R.id.secondClassifyMagicIndicator)).getChildAt(0)).getTitleContainer();
        tap(tabs.getChildAt(2));
        tap(tabs.getChildAt(0));
        loadMore(list);
        // 30 is three pages of 10 on from the start: the first load and two load-mores on 综合. The
        // 销量 tab's own loads must not move that offset, and coming back to 综合 must not reset it.
        assertEquals("30", sent("goods/getGoodsList").get("offset"));
    }

    @Test
    public void goodsListAndSubCategoryPagesThatTheSystemRecreatesListTheirCategory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondClassifyListActivity.class).putExtra("categoryId", 12);
        ActivityController<SecondClassifyListActivity> list = Robolectric.buildActivity(SecondClassifyListActivity.class, intent).setup();
        AppFlow.settle();
        // recreate destroys and rebuilds the activity from the same intent, as the system does.
        // The rebuilt list must load category 12 again and show its 2 goods.
        list.recreate();
        AppFlow.settle();
        assertEquals(2, ((RecyclerView) list.get().findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment gets category 12 through its constructor, but Android restores fragments
        // through their no-argument constructor. After the recreate, the id must still reach the
        // restored instance found by its tag.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SecondrayClassifyFragment(12), "page").commitNow();
        host.recreate();
        // The user-visible hint is set on the restored fragment; the category request checked
        // below is expected to follow it.
        host.get().getSupportFragmentManager().findFragmentByTag("page").setUserVisibleHint(true);
        AppFlow.settle();
        assertEquals("12", sent("category/getSecondaryCategory").get("categoryId"));
    }
}
