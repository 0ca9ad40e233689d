/*
 * Shows a screen with two swipeable tabs, 快递到家 and 实体店, each page a fragment built from the "tag"
 * intent extra, under a title taken from the "name" extra. onCreate reads the extras, then fills
 * the fragment list, then builds the pager and indicator from it. The MagicIndicator is bound to
 * the ViewPager, so tapping a title changes the page and swiping a page moves the indicator line.
 * The search button opens CommonSearchActivity with a search kind chosen from the page on screen.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyEatResponse;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.ClassifyPostFragment;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.EntityStoreFragment;
import com.zhy.autolayout.AutoLayoutActivity;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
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

import org.base.net.ResponseListeners.ResponseListener;
import org.base.net.response.BaseResponse;

/**
 * 吃的分类 外卖、实体店
 */
public class EatActivity extends AutoLayoutActivity implements View.OnClickListener, ResponseListener {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Title order matches fragment order in initFragments: index 0 is ClassifyPostFragment and
     * index 1 is EntityStoreFragment, and the search kind mapping in onClick depends on the same
     * order.
     */
    private static final String[] tabTitles = new String[]{"快递到家", "实体店"};
    private List<String> titles = Arrays.asList(tabTitles);
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Passed unchanged to both fragments; it is null when the intent has no "tag" extra.
     */
    private String tag;
    private String name;
    private TextView nameText;
    /**
     * Set only in onClick, from the page showing when search is tapped.
     */
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_classify_eat);
        PushAgent.getInstance(this).onAppStart();
        // 监听退出是否把Activity退干净
        ExitApplication.getInstance().addActivity(this);
        // The extras are read before initFragments runs, so both fragments receive the tag.
        tag = getIntent().getStringExtra("tag");
        name = getIntent().getStringExtra("name");
        magicIndicator = (MagicIndicator) findViewById(R.id.eatMagicIndicator);
        nameText = (TextView) findViewById(R.id.nameText);
        nameText.setText(name);
        viewPager = (ViewPager) findViewById(R.id.eatViewPager);
        findViewById(R.id.Back).setOnClickListener(this);
        findViewById(R.id.eatSearch).setOnClickListener(this);
        // initFragments must run first, because initMagicIndicator hands the filled fragments list
        // to the pager adapter.
        initFragments();
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        ClassifyEatAdapter adapter = new ClassifyEatAdapter(fragments, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        //初始化ViewPager
        viewPager.setCurrentItem(0);//默认选中第一个
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full bar width, so the two tabs split it
        // evenly.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, not fragments, so both lists must keep the same
                // length for every tab to have a page.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // ColorTransitionPagerTitleView blends from the normal grey to the selected dark
                // color as a page scrolls into view.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#AFACAC"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#222222"));
                // position is final so the listener can capture it; tapping a title jumps the
                // pager to that page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#222222"));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the line at the fixed width given here, 216 px, whatever the
                // title width.
                indicator.setLineWidth(216);
                return indicator;

            }
        });

        magicIndicator.setNavigator(commonNavigator);
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers show only between titles, so the two tabs get one splitter.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // dip2px turns 5 dp into pixels for this screen's density.
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 5.0));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.classify_splitter));
        // Binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 初始化页面
     */
    private void initFragments() {
        fragments.add(new ClassifyPostFragment(tag));
        fragments.add(new EntityStoreFragment(tag));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Back:
                finish();
                break;

            case R.id.eatSearch:
                // Search opens only when ClickGuard.canClick() returns true.
                if (ClickGuard.canClick()) {
                    currentPosition = viewPager.getCurrentItem();
                    Intent intent = new Intent(EatActivity.this, CommonSearchActivity.class);
                    intent.putExtra("SEARCH_TYPE", "CLASSIFY_UNIT_SEARCH");
                    // Page 1 (实体店) sends SEARCH_KIND "3" and page 0 sends "1". With two pages only
                    // these indexes occur; any other index would leave the extra unset.
                    if (currentPosition == 1) {
                        intent.putExtra("SEARCH_KIND", "3");
                    } else if (currentPosition == 0) {
                        intent.putExtra("SEARCH_KIND", "1");
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onResponse(int requestId, BaseResponse response) {
        if (response instanceof ClassifyEatResponse && ((ClassifyEatResponse) response).isSuccess()) {
        }
    }

    @Override
    public void onError(int requestId, VolleyError error) {
    }
}
