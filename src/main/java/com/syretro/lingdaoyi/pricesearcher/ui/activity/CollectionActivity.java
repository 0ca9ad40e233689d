/*
 * Shows the user's collected items in three swipeable tabs (goods, shops, articles), each one a
 * fragment held in a ViewPager with a tab indicator bound to it. onCreate builds the fragment list
 * before the tabs, because the pager adapter is created over that list. A single edit button
 * switches all three fragments between edit mode and done mode at once. The button's tag records
 * which mode the next click enters. The activity is registered as a network response listener, but
 * its callbacks do nothing.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CollectionArticalFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CollectionGoodsFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.CollectionShopFragment;
import com.zhy.autolayout.AutoLayoutActivity;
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

public class CollectionActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListeners.ResponseListener {


    private ViewPager viewPager;

    /**
     * Filled once by setupFragments; the page order here must match tabTitles, since tapping tab i
     * selects page i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Kept as typed fields, not only in the list, so that enterEditMode and exitEditMode can call
     * the fragment-specific mode methods.
     */
    private CollectionGoodsFragment goodsFragment;
    private CollectionShopFragment shopFragment;
    private CollectionArticalFragment articalFragment;
    private TextView collecEdit;

    /**
     * Tab labels for goods, shops and articles; their count is the navigator's tab count, so it
     * must stay equal to the number of fragments.
     */
    private static final String[] tabTitles = {"商品", "商铺", "文章"};

    private List<String> tabTitleList = Arrays.asList(tabTitles);

    private MagicIndicator indicator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        PushAgent.getInstance(this).onAppStart();
        indicator = findViewById(R.id.collectionMagicIndicator);
        viewPager = findViewById(R.id.collectionViewPager);
        collecEdit = findViewById(R.id.collecEdit);
        collecEdit.setText("编辑");
        // The tag is the button's state: "ACTION_SHOW_EDIT" means the next click enters edit mode,
        // and "ACTION_SHOW_COMPLETE" means it leaves it.
        collecEdit.setTag("ACTION_SHOW_EDIT");
        collecEdit.setOnClickListener(this);
        findViewById(R.id.Back).setOnClickListener(this);
        // setupFragments must run before setupTabs, or the adapter is built over an empty list and
        // the pager shows no pages.
        setupFragments();
        setupTabs();
        ExitApplication.getInstance().addActivity(this);
    }

    private void setupTabs() {
        ClassifyEatAdapter classifyEatAdapter = new ClassifyEatAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(classifyEatAdapter);
        viewPager.setCurrentItem(0);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList == null ? 0 : tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tabTitleList.get(index));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#F52136"));
                // A tap on a title moves the pager to the same index; the other direction, from
                // swipe to highlighted title, comes from ViewPagerHelper.bind below.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#ffffff"));
                indicator.setMode(2);
                indicator.setLineWidth(216.0F);
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers go only between titles, so the three tabs get two splitter drawables, each
        // inset by 5 dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 5));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.classify_splitter));
        // Forwards the pager's scroll and selection events to the indicator, so the title colours
        // and the line follow swipes as well as taps.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void setupFragments() {
        goodsFragment = new CollectionGoodsFragment();
        shopFragment = new CollectionShopFragment();
        articalFragment = new CollectionArticalFragment();

        fragments.add(goodsFragment);
        fragments.add(shopFragment);
        fragments.add(articalFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;
            case R.id.collecEdit:
                // Any tag other than the two known values makes the click do nothing.
                String tag = (String) collecEdit.getTag();
                if (TextUtils.equals(tag, "ACTION_SHOW_EDIT")) {
                    enterEditMode();
                } else if (TextUtils.equals(tag, "ACTION_SHOW_COMPLETE")) {
                    exitEditMode();
                }
                break;
        }
    }

    @Override
    public void onResponse(int i, BaseResponse baseResponse) {
    }

    @Override
    public void onError(int i, VolleyError volleyError) {

    }

    /**
     * Flips the tag and text to "完成" (done) so the next click calls exitEditMode, and switches all
     * three fragments together, not just the visible one.
     */
    private void enterEditMode() {
        collecEdit.setTag("ACTION_SHOW_COMPLETE");
        collecEdit.setText("完成");
        goodsFragment.showEditMode();
        shopFragment.showEditMode();
        articalFragment.showEditMode();
    }

    /**
     * Restores the "编辑" (edit) label and the tag that onCreate set, so the button toggles cleanly
     * between the two modes.
     */
    private void exitEditMode() {
        collecEdit.setTag("ACTION_SHOW_EDIT");
        collecEdit.setText("编辑");
        goodsFragment.showCompleteMode();
        shopFragment.showCompleteMode();
        articalFragment.showCompleteMode();
    }


}
