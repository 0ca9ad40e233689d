/*
 * Hosts three bargain-list fragments in a swipeable pager, with a tab strip above it that follows
 * the current page. onCreate inflates the layout, adds the activity to the app-wide exit stack,
 * then runs initViews, initFragments and initIndicator in that order, because the indicator needs
 * both the view references and the filled fragment list. The fragments and tabTitles lists are
 * matched by index: tab i shows title i, and tapping it moves the pager to fragment i. The back
 * button simply finishes the activity.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsForBargainListFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsForBargainOrderListFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsForBargainingListFragment;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class GoodsForBargainActivity extends AutoLayoutActivity implements View.OnClickListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab captions in display order; their count sets the number of tabs, so every page added in
     * initFragments needs an entry here at the same position.
     */
    private static final String[] TAB_TITLES = {"我要砍", "我正在砍", "我砍到的"};
    /**
     * Fixed-size list view over TAB_TITLES, read by index in getCount and getTitleView.
     */
    private List<String> tabTitles = Arrays.asList(TAB_TITLES);
    /**
     * Filled once by initFragments and handed to the pager adapter; its order must match tabTitles
     * or captions and pages drift apart.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_for_bargain);

        PushAgent.getInstance(this).onAppStart();//友盟启动统计

        ExitApplication.getInstance().addActivity(this);//添加到activity栈

        // Must run first, since initIndicator dereferences viewPager and magicIndicator, which are
        // assigned here.
        initViews();

        // Fills the fragments list before initIndicator builds the pager adapter from it.
        initFragments();

        initIndicator();
    }

    private void initIndicator() {
        // The adapter receives the fragment list itself, so the pager's pages are exactly the
        // fragments added by initFragments.
        ClassifyEatAdapter goodsForBargainAdapter = new ClassifyEatAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(goodsForBargainAdapter);
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the tabs share the strip's width rather than scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null title list yields zero tabs instead of a crash.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour blends between the normal grey and the selected red as the
                // pager scrolls between pages.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F52136"));
                // index is final so the listener captures it; tapping the third tab (index 2)
                // calls setCurrentItem(2).
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ffffff"));
                // In MODE_EXACTLY the line uses the fixed width set next, not the width of the
                // title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(216);
                // The dimension resource is converted to pixels and truncated to int.
                indicator.setLineHeight((int) getResources().getDimension(R.dimen.y4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Binding forwards the pager's scroll and selection events to the indicator; without it
        // the tab highlight would not follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Adds one fragment per tab in TAB_TITLES order; it is called once from onCreate, and a second
     * call would append duplicates and misalign pages with tabs.
     */
    private void initFragments() {
        //我要砍
        GoodsForBargainListFragment goodsForBargainListFragment = new GoodsForBargainListFragment();
        fragments.add(goodsForBargainListFragment);

        //正在砍
        GoodsForBargainingListFragment goodsForBargainingListFragment = new GoodsForBargainingListFragment();
        fragments.add(goodsForBargainingListFragment);

        //砍到的
        GoodsForBargainOrderListFragment goodsForBargainOrderListFragment = new GoodsForBargainOrderListFragment();
        fragments.add(goodsForBargainOrderListFragment);
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.goodsForBargainMagicIndicator);
        viewPager = (ViewPager) findViewById(R.id.goodsForBargainViewPager);

        // Only the back view uses this activity's onClick.
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
