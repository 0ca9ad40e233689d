/*
 * Shows search results for a keyword passed in the launching Intent as one or more result pages in
 * a ViewPager, with a tab strip when there is more than one page. onCreate reads the keyword and
 * the mode string, then initFragments builds the pages and titles for that mode, and initTabs
 * hands them to the pager adapter and, in the multi-page modes, to a MagicIndicator navigator.
 * When the user submits the search box, the editor listener records the trimmed text in session
 * history and search passes it to each page with that page's type code. The mode picks one of four
 * cases in both initFragments and search, so the two switches must stay in step.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.UniSearResFragment;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClearEditText;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;

public class CommonSearchActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {
    /**
     * Titles for the three pages of the home mode, in the same order as the product, shop and
     * article fragments added in initFragments; getTitleView looks them up by position, so
     * reordering one list without the other mislabels the pages.
     */
    private static final String[] TYPE_NAMES = {"商品", "店铺", "文章"};
    /**
     * Titles for the two pages of the classify mode, matching the product and shop fragments in
     * that order.
     */
    private static final String[] CLASSIFY_TYPE_NAMES = {"商品", "店铺"};

    private ViewPager viewPager;
    private MagicIndicator indicator;
    private ClearEditText searchEditText;
    /**
     * Titles for the current mode; set only in the home and classify cases, so it stays null in
     * the two single-page modes, where the tab strip is hidden.
     */
    private List<String> tabTitles;
    private String keywords;
    /**
     * Type code for the single page of the classify-unit mode, read from the Intent only in that
     * case and reused by search.
     */
    private String searchKind;
    private UniSearResFragment shopFragment;
    private UniSearResFragment productFragment;
    private UniSearResFragment articleFragment;
    /**
     * Pages in pager order; search indexes into this list directly, so position 0 must be the
     * first page built for the mode.
     */
    private List<UniSearResFragment> fragments = new ArrayList<>();
    private ClassifyEatAdapter pagerAdapter;
    /**
     * Mode string from the Intent; it selects a case in initFragments and search, and a value
     * matching none of the four cases builds no pages.
     */
    private String searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search);
        ExitApplication.getInstance().addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        keywords = getIntent().getStringExtra("KEYWORDS");  //关键字
        searchType = getIntent().getStringExtra("SEARCH_TYPE");
        searchEditText = (ClearEditText) findViewById(R.id.searchFrame);
        indicator = (MagicIndicator) findViewById(R.id.searchMagIndicator);
        viewPager = (ViewPager) findViewById(R.id.searchViewPager);
        // The box is prefilled with the incoming keyword so the user can edit it and submit again.
        searchEditText.setText(keywords);
        // initFragments must run before initTabs, because the adapter is built from fragments and
        // the navigator reads tabTitles.
        initFragments();
        initTabs();

        // Index 0 of getCompoundDrawables is the left drawable; it is given bounds from the x50
        // and y50 dimensions and set back with the other three drawables unchanged, since
        // setCompoundDrawables uses the bounds already on each drawable.
        Drawable drawable = searchEditText.getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.x50), (int) getResources().getDimension(R.dimen.y50));
            searchEditText.setCompoundDrawables(drawable, searchEditText.getCompoundDrawables()[1], searchEditText.getCompoundDrawables()[2], searchEditText.getCompoundDrawables()[3]);
        }
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles either the IME send action or an Enter key; any other action returns
                // false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // the send action may come without a key event
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        // Acting only on ACTION_UP keeps a physical Enter press, which also
                        // delivers ACTION_DOWN, from searching twice.
                        case KeyEvent.ACTION_UP:
                            String text =searchEditText.getText().toString().trim();
                            // Blank or whitespace-only input is ignored, but the event is still
                            // consumed.
                            if (!TextUtils.isEmpty(text)) {
                                App.session.addSearchHistory(text);
                                search(text);
                            }
                            return true;
                        default:
                            // Other key actions, such as key-down, are consumed without searching.
                            return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResponse(int what, BaseResponse stringResult) {

    }

    @Override
    public void onError(int what, VolleyError volleyError) {

    }

    /**
     * Builds the pages for the current mode, each with a Bundle holding its type code under
     * serchType and the keyword under keyWords, and sets the matching hint and tab titles. The
     * product fragment gets code 1, the shop fragment 3 and the article fragment 2, the same codes
     * search passes later.
     */
    private void initFragments() {
        switch (searchType) {
            case "HOME_SEARCH":
                searchEditText.setHint("输入产品名，店铺，文章");
                tabTitles = Arrays.asList(TYPE_NAMES);
                Bundle arg = new Bundle();
                Bundle arg1 = new Bundle();
                Bundle arg2 = new Bundle();
                productFragment = new UniSearResFragment();
                shopFragment = new UniSearResFragment();
                articleFragment = new UniSearResFragment();
                arg.putString("serchType",  "1");
                // Only the product page of the home mode also receives the mode string under
                // SEARCH_TYPE.
                arg.putString("SEARCH_TYPE",  searchType);
                arg1.putString("serchType", "3");
                arg2.putString("serchType", "2");
                arg.putString("keyWords",  keywords);
                arg1.putString("keyWords",  keywords);
                arg2.putString("keyWords",  keywords);
                productFragment.setArguments(arg);
                shopFragment.setArguments(arg1);
                articleFragment.setArguments(arg2);
                fragments.add(productFragment);
                fragments.add(shopFragment);
                fragments.add(articleFragment);
                break;
            case "CLASSIFY_SEARCH":
                searchEditText.setHint("请输入商品、店铺");
                tabTitles = Arrays.asList(CLASSIFY_TYPE_NAMES);
                Bundle prodArg = new Bundle();
                Bundle shoplArg = new Bundle();
                productFragment = new UniSearResFragment();
                shopFragment = new UniSearResFragment();
                prodArg.putString("serchType", "1");
                shoplArg.putString("serchType", "3");
                prodArg.putString("keyWords",  keywords);
                shoplArg.putString("keyWords",  keywords);
                productFragment.setArguments(prodArg);
                shopFragment.setArguments(shoplArg);
                fragments.add(productFragment);
                fragments.add(shopFragment);
                break;
            case "ARTICLE_SEARCH":
                searchEditText.setHint("请输入文章关键字");
                Bundle articleArg = new Bundle();
                articleFragment = new UniSearResFragment();
                articleArg.putString("serchType", "2");
                articleArg.putString("keyWords",  keywords);
                articleFragment.setArguments(articleArg);
                fragments.add(articleFragment);
                break;
            case "CLASSIFY_UNIT_SEARCH":
                // This mode takes its type code from the Intent instead of a fixed value, so the
                // single page searches whatever kind the caller names.
                searchKind = getIntent().getStringExtra("SEARCH_KIND");
                searchEditText.setHint("请输入关键字");
                Bundle classArg = new Bundle();
                productFragment = new UniSearResFragment();
                classArg.putString("serchType",searchKind);
                classArg.putString("keyWords",  keywords);
                productFragment.setArguments(classArg);
                fragments.add(productFragment);
                break;
        }
    }
    /**
     * Attaches the pager adapter, then either hides the indicator in the one-page modes or builds
     * a navigator with one title per entry in tabTitles and binds it to the pager, so swipes and
     * tab taps stay in sync.
     */
    private void initTabs() {
        pagerAdapter = new ClassifyEatAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // These two modes build a single page and leave tabTitles null, so no tab strip is shown.
        if (TextUtils.equals(searchType,"ARTICLE_SEARCH")||TextUtils.equals(searchType,"CLASSIFY_UNIT_SEARCH")) {
            indicator.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(0);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            // Adjust mode spreads the titles across the full width instead of letting them scroll.
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Null-guarded because tabTitles is unset in the single-page modes; in the
                    // other two it equals the page count, 3 or 2.
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int i) {
                    SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                    titleView.setText(tabTitles.get(i));
                    titleView.setNormalColor(Color.parseColor("#AFACAC"));
                    titleView.setSelectedColor(Color.parseColor("#222222"));
                    // Copied to a final local so the click listener can capture it; tapping a
                    // title moves the pager to that page.
                    final int position = i;
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(position);
                        }
                    });
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setColors(Color.parseColor("#222222"));
                    // MODE_EXACTLY draws the underline at the fixed width set next instead of
                    // spanning the title text.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineWidth(216f);
                    return indicator;
                }
            });

            indicator.setNavigator(commonNavigator);
            // The title container gets the splitter drawable as a divider between titles, inset by
            // 5 dp converted to pixels.
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setDividerPadding(UIUtil.dip2px(this,5));
            titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.classify_splitter));
            // Binding forwards pager scroll and selection events to the indicator, so the
            // highlighted title and underline follow swipes.
            ViewPagerHelper.bind(indicator, viewPager);
        }

    }
    /**
     * Runs the search again on the existing pages with a new keyword, giving each page the same
     * type code it was built with. It relies on initFragments having filled fragments for the same
     * mode, since it indexes the list directly.
     */
    public void  search(final String keyword){
        switch (searchType) {
            case "HOME_SEARCH":
                // In this mode fragments.get(0) is productFragment, so the product page receives
                // both this direct call and the one from the first posted message.
                fragments.get(0).search(keyword, "1");
                // Each Handler binds to the calling thread's looper, here the UI thread, so the
                // three posted searches run after the current event finishes, in posting order:
                // product, shop, article.
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        productFragment.search(keyword, "1");
                    }
                }.sendEmptyMessage(1);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        shopFragment.search(keyword, "3");
                    }
                }.sendEmptyMessage(1);
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        articleFragment.search(keyword, "2");
                    }
                }.sendEmptyMessage(1);
                break;
            case "CLASSIFY_SEARCH":
                // The classify mode searches both pages right away, product with 1 and shop with
                // 3, matching their positions.
                fragments.get(0).search(keyword, "1");
                fragments.get(1).search(keyword, "3");
                break;
            case "ARTICLE_SEARCH":
                fragments.get(0).search(keyword, "2");
                break;
            case "CLASSIFY_UNIT_SEARCH":
                // The classify-unit page is searched with the type code read from the Intent in
                // initFragments.
                fragments.get(0).search(keyword,searchKind);
                break;
        }
    }
}
