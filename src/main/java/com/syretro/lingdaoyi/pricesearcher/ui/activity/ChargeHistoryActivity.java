/*
 * Shows a two-page ViewPager, a GoodsChargeFragment then an AmountDetailFragment, under a tab
 * strip whose titles come from titles in the same order. initViews fills the fragment list before
 * initIndicator hands it to ClassifyEatAdapter. The tab navigator and the pager are then bound, so
 * swiping and tapping keep each other in step. A header row opens IdActivity with title and
 * detailHtmlUrl extras.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.AmountDetailFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsChargeFragment;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.umeng.message.PushAgent;
import com.zhy.autolayout.AutoLayoutActivity;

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

/** U币记录界面
 * 包含兑换商品&U币明细*/
public class ChargeHistoryActivity extends AutoLayoutActivity implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Entry i labels fragment i, so the order here must match the order in which initFragments
     * adds pages.
     */
    private static final String[] titles = new String[]{"兑换商品", "U币明细"};
    /**
     * Arrays.asList gives a fixed-size list backed by titles, so entries cannot be added or
     * removed through it.
     */
    private List<String> titleList = Arrays.asList(titles);
    private List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_charge_history);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ubInfoLinearLayout).setOnClickListener(this);

        magicIndicator = (MagicIndicator) findViewById(R.id.magicindicator);
        viewPager = (ViewPager)findViewById(R.id.viewpager);
        // Fragments must be added before initIndicator runs, because the pager adapter is built
        // from this list.
        initFragments();
        initIndicator();

    }

    private void initIndicator() {
        ClassifyEatAdapter classifyEatAdapter = new ClassifyEatAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(classifyEatAdapter);
        viewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titleList, whose two entries match the two fragments.
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title color blends between the normal and selected colors as the pager
                // scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titleList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F52136"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the indicator follows through the
                        // binding made at the end of initIndicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ffffff"));
                // MODE_EXACTLY draws the line at the fixed width set next, 216 pixels, instead of
                // the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(216);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator  在调用setNavigator方法之后，才能通过CommonNavigator的getTitleContainer方法拿到标题容器LinearLayout。
        // Dividers are drawn only between titles and are inset by 5 dp, converted to pixels for
        // this screen.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 5));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.classify_splitter));
        // Feeds pager scroll and page changes to the indicator; without this, the tabs would not
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initFragments() {
        fragments.add(new GoodsChargeFragment());
        fragments.add(new AmountDetailFragment());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ubInfoLinearLayout:
                // Opens IdActivity only when ClickGuard.canClick returns true, passing a title and
                // a detailHtmlUrl extra.
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(ChargeHistoryActivity.this, IdActivity.class);
                    intent.putExtra("title", "U币说明");
                    intent.putExtra("detailHtmlUrl", "http://img.shop.example/app/html/article/2017-04-07/0be8ebb5-d9e9-44a6-873c-8e356cd9a371.html");
                    startActivity(intent);
                }
                break;
        }
    }
}
