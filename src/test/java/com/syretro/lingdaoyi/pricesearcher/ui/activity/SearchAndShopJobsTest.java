/*
 * Drives the search, channel, shop, navigation and article screens under Robolectric and checks
 * their views and the requests they send to the stub backend. The class also holds helpers that
 * the other activity tests import statically. setUp resets the backend, AppFlow and the session,
 * and login loads a saved login reply into the session. open builds and settles an activity, tap
 * moves the clock on before clicking, row lays out a list and returns one row, and next takes a
 * started intent. Tests stub a reply, open the screen, act on its views, and then read the sent
 * parameters, the texts shown or the intents started.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.syretro.lingdaoyi.pricesearcher.AppFlow.sent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.google.gson.Gson;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.AppFlow;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.bean.LoginResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.UniversalSearchFragment;
import com.syretro.lingdaoyi.pricesearcher.widget.FlowLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubs.backend.Backend;

/** Search (hot words, result tabs, add to cart), channel grid, shop page, navigation, article favourite. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchAndShopJobsTest {

    @Before
    public void setUp() throws Exception {
        // reset follows start, so each test begins with default replies and none of the requests
        // earlier tests recorded.
        Backend.start();
        Backend.reset();
        AppFlow.reset();
        // Logged out is the default state; tests that need a user call login themselves, after
        // this.
        App.session.logout();
    }

    public static void login() throws Exception {
        // The path is relative to the working directory the tests run in. try-with-resources
        // closes the reader even if Gson fails to parse the file.
        try (Reader login = new FileReader("stubs/backend/api/user/phoneLogin.json")) {
            App.session.saveLogin(new Gson().fromJson(login, LoginResponse.class));
        }
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        // setup() takes the activity through create, start, resume and visible. settle then lets
        // its first requests be answered before the caller reads views.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        AppFlow.settle();
        return activity;
    }

    static void tap(View view) throws Exception {
        // Moving the clock a second ahead keeps consecutive taps apart in time for any click check
        // based on elapsed time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        AppFlow.settle();
    }

    static View row(RecyclerView list, int position) {
        // A view holder exists only for laid-out positions. The list is laid out first; a position
        // still off screen gives null, and so a NullPointerException here.
        AppFlow.layout(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next() {
        // Robolectric removes and returns the oldest started intent not yet taken, or null when
        // there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RecyclerView results(CommonSearchActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Each results fragment's arguments hold its tab type under serchType. The tests use
            // "1" for goods (g1), "2" for articles (a1) and "3" for shops (s2). Every attached
            // fragment must have arguments, or this throws.
            if (type.equals(f.getArguments().getString("serchType"))) return f.getView().findViewById(R.id.uniSearResRecyle);
        }
        return null;
    }

    @Test
    public void tappingAHotWordSearchesForIt() throws Exception {
        UniversalSearchActivity search = open(UniversalSearchActivity.class, new Intent().putExtra("SEARCH_TYPE", "HOME_SEARCH"));
        FlowLayout hot = search.findViewById(R.id.hotFlowLayout);
        // In the stub reply, child 1 of the hot-word layout is 水果. Clicking it passes the keyword
        // and the search type on, and puts the word first in the session's search history.
        assertEquals("水果", ((TextView) hot.getChildAt(1)).getText().toString());
        hot.getChildAt(1).performClick();
        Intent results = next();
        assertEquals("水果", results.getStringExtra("KEYWORDS"));
        assertEquals("HOME_SEARCH", results.getStringExtra("SEARCH_TYPE"));
        assertEquals("水果", App.session.getSearchHistory().get(0));
    }

    @Test
    public void homeSearchTabsListGoodsShopsAndArticlesAndSearchAgain() throws Exception {
        CommonSearchActivity search = open(CommonSearchActivity.class,
                new Intent().putExtra("KEYWORDS", "牛奶").putExtra("SEARCH_TYPE", "HOME_SEARCH"));
        assertTrue(AppFlow.texts(search).containsAll(Arrays.asList("商品", "店铺", "文章", "商品1")));
        row(results(search, "1"), 0).performClick();
        assertEquals("g1", next().getStringExtra("GoodsId"));
        row(results(search, "3"), 1).performClick();
        assertEquals("s2", next().getStringExtra("sponsorId"));
        ((ViewPager) search.findViewById(R.id.searchViewPager)).setCurrentItem(2);
        AppFlow.settle();
        ViewGroup titles = ((CommonNavigator) ((ViewGroup) search.findViewById(R.id.searchMagIndicator)).getChildAt(0)).getTitleContainer();
        RectF[] line = new RectF[1];
        ((ViewGroup) titles.getParent()).getChildAt(1).draw(new Canvas() { // the LinePagerIndicator
            @Override
            public void drawRect(RectF rect, Paint paint) {
                line[0] = rect;
            }
        });
        View articles = titles.getChildAt(2);
        // left plus right is twice the centre, so this checks that the line's centre is within
        // half a pixel of the 文章 title's centre.
        assertEquals(articles.getLeft() + articles.getRight(), line[0].left + line[0].right, 1); // under 文章
        // Showing the articles tab makes its own search request with serchType "2".
        assertEquals("2", sent("system/searchList").get("serchType"));
        row(results(search, "2"), 0).performClick();
        assertEquals("a1", next().getStringExtra("articleId"));

        EditText box = search.findViewById(R.id.searchFrame);
        box.setText("水果");
        // The send action on the search box reruns the search with the new keyword 水果.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppFlow.settle();
        assertEquals("水果", sent("system/searchList").get("key")); // goods, shops, then articles again
    }

    /** A finger drawn slowly up the view, as a scroll towards the list's end. */
    static void swipeUp(View view) {
        // All events share one down time. Event i is sent at down + 100·i ms and at 0.8 − 0.05·i
        // of the view's height. The finger therefore moves from 80% to 40% of the height over 800
        // ms: DOWN at i = 0, UP at i = 8, MOVE between. recycle returns each event to the pool
        // once it has been dispatched.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 100, action, view.getWidth() / 2f, view.getHeight() * (0.8f - 0.05f * i), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void loadMoreAfterAPullToRefreshAsksTheSecondPage() throws Exception {
        // A total count of 20 rather than 2 means more pages exist, so swiping up asks for the
        // next page.
        AppFlow.answer("system/searchList", "\"totalCount\": 2", "\"totalCount\": 20");
        CommonSearchActivity search = open(CommonSearchActivity.class,
                new Intent().putExtra("KEYWORDS", "牛奶").putExtra("SEARCH_TYPE", "CLASSIFY_SEARCH"));
        RecyclerView list = results(search, "1");
        AppFlow.layout(list.getRootView());
        swipeUp(list);
        AppFlow.idleUntil("the next page appended", () -> list.getAdapter().getItemCount() == 5); // four goods and the footer
        // The second page starts after the first 10 rows.
        assertEquals("10", sent("system/searchList").get("offset"));

        RecyclerView.Adapter<?> before = list.getAdapter();
        // The list's direct parent is the SwipeRefreshLayout whose refresh is driven here.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        pull.setRefreshing(true); // as a pull does, which then calls its listener (after an animation that is not run here)
        // mListener is private in SwipeRefreshLayout, so it is read by reflection and its
        // onRefresh is called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The test waits for both the spinner stopping and a new adapter, so the next swipe acts
        // on the refreshed list. An offset of "10" again shows that the refresh restarted paging
        // from the first page.
        AppFlow.idleUntil("the refreshed list", () -> !pull.isRefreshing() && list.getAdapter() != before);
        AppFlow.layout(list.getRootView());
        swipeUp(list);
        AppFlow.idleUntil("the next page appended", () -> list.getAdapter().getItemCount() == 5); // four goods and the footer
        assertEquals("10", sent("system/searchList").get("offset"));
    }

    @Test
    public void addingToCartFromTheNextPageAddsThatRowsGoods() throws Exception {
        login();
        // Along with the larger total, the reply's count values of 1 are changed to 0, so the
        // added row's count can be seen changing to 1.
        AppFlow.answer("system/searchList", "\"totalCount\": 2", "\"totalCount\": 20",
                "\"count\": 1", "\"count\": 0", "\"count\": 1", "\"count\": 0");
        CommonSearchActivity search = open(CommonSearchActivity.class,
                new Intent().putExtra("KEYWORDS", "牛奶").putExtra("SEARCH_TYPE", "CLASSIFY_SEARCH"));
        RecyclerView list = results(search, "1");
        AppFlow.layout(list.getRootView());
        swipeUp(list);
        AppFlow.idleUntil("the next page appended", () -> list.getAdapter().getItemCount() == 5);
        // Positions 0–3 are the four goods and 4 is the footer, so position 3 is the last goods
        // row, g2, which came with the appended page.
        View row = row(list, 3);
        row.findViewById(R.id.addEatStore).performClick();
        AppFlow.settle();
        assertEquals("g2", sent("shoppingcar/modifyGoods").get("goodsId"));
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row.findViewById(R.id.goodsEatStoreNum)).getText().toString());
    }

    @Test
    public void searchResultTabsFragmentSearchesForTheKeyword() throws Exception {
        // A plain FragmentActivity hosts the fragment so it runs without its usual screen.
        // commitNow attaches it at once, before settle lets its search answer.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment tabs = new UniversalSearchFragment();
        Bundle args = new Bundle();
        args.putString("KEYWORDS", "牛奶");
        args.putString("SEARCH_TYPE", "HOME_SEARCH");
        tabs.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        AppFlow.settle();
        assertEquals("牛奶", sent("system/searchList").get("key"));
    }

    @Test
    public void searchResultRowChangesTheCartCountWithinItsBounds() throws Exception {
        login();
        CommonSearchActivity search = open(CommonSearchActivity.class,
                new Intent().putExtra("KEYWORDS", "牛奶").putExtra("SEARCH_TYPE", "CLASSIFY_SEARCH"));
        View row = row(results(search, "1"), 0);
        TextView count = row.findViewById(R.id.goodsEatStoreNum);
        assertEquals("1", count.getText().toString());
        row.findViewById(R.id.itemStoreDelete).performClick(); // not below 1
        AppFlow.settle();
        assertNull(sent("shoppingcar/modifyGoods"));

        // From a count of 1, adding sends num "2" with status "0" for g1, and the row's count
        // turns to 2.
        row.findViewById(R.id.itemEatStoreAdd).performClick();
        AppFlow.settle();
        Map<String, String> params = sent("shoppingcar/modifyGoods");
        assertEquals("g1", params.get("goodsId"));
        assertEquals("0", params.get("status"));
        assertEquals("2", params.get("num"));
        assertEquals("2", count.getText().toString());
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelShowsItsGoodsOnceUnderTheHeaderAndOpensOneAndAnEmptyChannelOpens() throws Exception {
        ChannelActivity channel = open(ChannelActivity.class, new Intent().putExtra("ChannelId", "ch1").putExtra("title", "频道"));
        RecyclerView grid = channel.findViewById(R.id.entityStoreRecyclerView);
        // There are three items: the header and two goods. Position 2 is the second goods, g2,
        // which opens its detail with ACCESSTYPE HOME.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("ch1", sent("goods/getGoodsList").get("channelId"));
        tap(row(grid, 2));
        Intent detail = next();
        assertEquals("g2", detail.getStringExtra("GoodsId"));
        assertEquals("HOME", detail.getStringExtra("ACCESSTYPE"));

        // An empty eventList with lastPage true gives a grid that lays out no children.
        Backend.answer("goods/getGoodsList", "{\"success\":true,\"statusCode\":0,\"data\":{\"page\":{\"lastPage\":true},\"eventList\":[]}}");
        grid = open(ChannelActivity.class, new Intent().putExtra("ChannelId", "ch2")).findViewById(R.id.entityStoreRecyclerView);
        AppFlow.layout(grid.getRootView());
        assertEquals(0, grid.getChildCount());

        Backend.answer("goods/getGoodsList", "not json"); // a reply that fails, once: the retry panel, no new request
        channel = open(ChannelActivity.class, new Intent().putExtra("ChannelId", "ch3"));
        assertEquals(View.VISIBLE, channel.findViewById(R.id.refreshRelativeLayout).getVisibility());
    }

    @Test
    public void shopPageCollectsCallsAndNavigates() throws Exception {
        login();
        ShopDetailsActivity shop = open(ShopDetailsActivity.class, new Intent().putExtra("sponsorId", "s1"));
        assertTrue(AppFlow.texts(shop).containsAll(Arrays.asList("店铺1", "北京市朝阳区示例路2号", "商品2")));
        CheckBox collect = shop.findViewById(R.id.shopCollection);
        // Collecting sends the shop id as merchantId and leaves the box checked.
        tap(collect);
        assertEquals("s1", sent("system/favoriteMerchant").get("merchantId"));
        assertTrue(collect.isChecked());

        // The phone tap asks for confirmation first; only the confirmSure button starts the dial
        // intent with the tel: URI.
        tap(shop.findViewById(R.id.shopTel));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmSure).performClick();
        assertEquals("tel:01000000000", next().getData().toString());
        // The location tap opens navigation with the shop's coordinates as string extras:
        // longitude 116.397 and latitude 39.909.
        tap(shop.findViewById(R.id.shopLoaction));
        Intent navigation = next();
        assertEquals("116.397", navigation.getStringExtra("longitude"));
        assertEquals("39.909", navigation.getStringExtra("latitude"));
    }

    @Test
    public void navigationSearchesARouteShowsTheDriveAndWalkItIsGivenAndOpensTheMapApp() throws Exception {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NavigationActivity.class).putExtra("longitude", "116.397").putExtra("latitude", "39.909")
                .putExtra("SponsorName", "店铺1").putExtra("address", "示例路2号")).setup().get();
        // The 正在搜索 progress dialog is shown during setup, before any route result is given. The
        // shop name is shown in the time line until a route arrives.
        assertEquals("正在搜索", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("店铺1", ((TextView) navigation.findViewById(R.id.mRotueTimeDes)).getText().toString());
        navigation.onDriveRouteSearched(null, 1804); // AMap's answer without network
        // A failing search code, 1804 here, is shown as its bare number in a toast.
        assertEquals("1804", ShadowToast.getTextOfLatestToast());

        // The route results are built by hand and passed to the same callbacks the route search
        // would call; 1000 is AMap's success code.
        LatLonPoint from = new LatLonPoint(39.9, 116.39), to = new LatLonPoint(39.909, 116.397);
        DrivePath drive = new DrivePath();
        drive.setDistance(2500);
        drive.setDuration(600);
        drive.setSteps(new ArrayList<>());
        DriveRouteResult driven = new DriveRouteResult();
        driven.setPaths(Arrays.asList(drive));
        driven.setTaxiCost(23.5f);
        driven.setStartPos(from);
        driven.setTargetPos(to);
        navigation.onDriveRouteSearched(driven, 1000);
        // 600 s becomes 10分钟 and 2500 m becomes 2.5公里. The taxi cost of 23.5 shows as 23, so it is
        // truncated, not rounded.
        assertEquals("10分钟(2.5公里)", ((TextView) navigation.findViewById(R.id.mRotueTimeDes)).getText().toString());
        assertEquals("打车约23元", ((TextView) navigation.findViewById(R.id.mRouteDetailDes)).getText().toString());
        navigation.findViewById(R.id.appNavigation).performClick();
        // The map app gets a geo: URI with latitude first, zoom 18, and the URI-encoded shop name
        // as the query.
        assertEquals("geo:39.909,116.397?z=18&q=" + Uri.encode("店铺1"), next().getData().toString());

        WalkStep step = new WalkStep();
        step.setInstruction("向北步行900米");
        step.setPolyline(Arrays.asList(from, to));
        WalkPath path = new WalkPath();
        path.setDistance(1200);
        path.setDuration(900);
        path.setSteps(Arrays.asList(step));
        WalkRouteResult result = new WalkRouteResult();
        result.setPaths(Arrays.asList(path));
        result.setStartPos(from);
        result.setTargetPos(to);
        navigation.onWalkRouteSearched(result, 1000); // as AMap would hand it over
        // The walk result replaces the drive summary: 900 s is 15分钟 and 1200 m is 1.2公里.
        assertEquals("15分钟(1.2公里)", ((TextView) navigation.findViewById(R.id.mRotueTimeDes)).getText().toString());
        navigation.findViewById(R.id.lookPath).performClick();
        Activity steps = AppFlow.next(0);
        // The steps screen shows its title, the same summary and each step's instruction.
        assertTrue(AppFlow.texts(steps).containsAll(Arrays.asList("步行路线详情", "15分钟(1.2公里)", "向北步行900米")));
    }

    @Test
    public void articleIsShownAndFavouritedAndLeadsToTheFavourites() throws Exception {
        login();
        ArticalDetailActivity article = open(ArticalDetailActivity.class, new Intent().putExtra("articleId", "a1"));
        // Article a1 is shown by loading the page URL from the stub reply into the WebView.
        assertEquals("http://m.shop.example/article/1.html",
                shadowOf((WebView) article.findViewById(R.id.articalDetailWebview)).getLastLoadedUrl());
        // Favouriting sends the article id, toasts 文章收藏成功！ and shows the filled favorite icon.
        tap(article.findViewById(R.id.articleCollectionMain));
        assertEquals("a1", sent("system/favoriteArticle").get("articleId"));
        assertEquals("文章收藏成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, article.findViewById(R.id.favorite).getVisibility());
        tap(article.findViewById(R.id.myCollectionMain));
        assertEquals(CollectionActivity.class.getName(), next().getComponent().getClassName());
    }
}
