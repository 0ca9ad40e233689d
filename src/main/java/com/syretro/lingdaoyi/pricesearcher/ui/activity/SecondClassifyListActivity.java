/*
 * Shows a category's goods in three tabs (overall, by price, by sales), each backed by its own
 * GoodsListByOrderFragment built from the category id in the launching intent, the tab index and
 * the current search keyword. onCreate must run initViews before initIndicator, because the
 * indicator is attached to the MagicIndicator view found there, and initFragments last so the
 * first tab is shown. A tab click first moves the selection through FragmentContainerHelper and
 * then calls showFragment to swap the visible fragment. Pressing Enter in the search box stores
 * the keyword and rebuilds all three fragments.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.ui.fragment.GoodsListByOrderFragment;
import com.syretro.lingdaoyi.pricesearcher.widget.ClearEditText;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;

public class SecondClassifyListActivity extends AutoLayoutActivity implements View.OnClickListener{
    /**
     * Tab order matters: index 1 is treated as the price tab throughout, and only it gets the
     * arrow image and the ascending/descending toggle.
     */
    private static final String[] tabTitles = {"综合排序", "按价格", "按销量"};
    private FragmentContainerHelper navigatorHelper;
    private MagicIndicator magicIndicator;
    private ClearEditText searchEditText;
    private List<GoodsListByOrderFragment> fragments;
    /**
     * Current price sort direction; starts ascending and flips only on a repeated click of the
     * price tab.
     */
    private Boolean priceAscending = true;
    /**
     * True once the price tab is selected and reset by clicking any other tab, so the first price
     * click after another tab only selects it.
     */
    private Boolean priceClicked = false;
    /**
     * Tells showFragment to push priceAscending into the price fragment; set only by a second
     * consecutive price click and cleared by the other tabs.
     */
    private Boolean sortChanged = false;
    private int categoryId;
    /**
     * Passed to every fragment at creation; stays empty until the user presses Enter in the search
     * box.
     */
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_classify_list);
        ExitApplication.getInstance().addActivity(this);
        navigatorHelper = new FragmentContainerHelper();
        fragments = new ArrayList<>();
        // The launching intent must carry extras; Bundle.getInt yields 0 when the "categoryId" key
        // is absent.
        categoryId = getIntent().getExtras().getInt("categoryId");

        initViews();
        initIndicator();
        initFragments();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);

                // Each title is a custom layout with text plus an image; only index 1 makes its
                // image visible.
                final View mView = LayoutInflater.from(context).inflate(R.layout.indicator_second_classify, null);
                final TextView titleText = (TextView) mView.findViewById(R.id.indicatorTitle);
                final ImageView indicatorImg = (ImageView) mView.findViewById(R.id.indicatorImg);
                if (index == 1) {
                    indicatorImg.setVisibility(View.VISIBLE);
                }
                titleText.setText(tabTitles[index]);

                titleView.setContentView(mView);

                // Selecting only recolours the text, while deselecting also resets the arrow to
                // the unchecked image, so the price tab loses its arrow when another tab is
                // chosen.
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int total) {
                        titleText.setTextColor(Color.parseColor("#F52132"));
                    }

                    @Override
                    public void onEnter(int index, int total, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onDeselected(int index, int total) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        indicatorImg.setImageResource(R.mipmap.classify_list_unchecked);
                    }

                    @Override
                    public void onLeave(int index, int total, float leavePercent, boolean leftToRight) {

                    }
                });

                // Trace: start ascending with priceClicked false; clicking price sets priceClicked
                // and shows the up arrow, with no sort change. Clicking price again sets
                // sortChanged, flips to descending and shows the down arrow. Clicking sales clears
                // both flags but leaves priceAscending false, so the next price click only selects
                // and still shows the down arrow.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //第一次点击价格只选中，再次点击才切换升降序
                        if (index == 1) {
                            if (!priceClicked) {
                                priceClicked = true;
                            } else {
                                sortChanged = true;
                                priceAscending = !priceAscending;
                            }

                        } else {
                            priceClicked = false;
                            sortChanged = false;
                        }

                        if (priceAscending) {
                            indicatorImg.setImageResource(R.mipmap.indicator_up);
                        } else {
                            indicatorImg.setImageResource(R.mipmap.indicator_down);
                        }


                        // Moves the selection first, which fires onSelected/onDeselected on the
                        // titles, then swaps the content.
                        navigatorHelper.handlePageSelected(index);
                        showFragment(index);
                    }
                });


                return titleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // No underline indicator is drawn; selection shows only through title colour.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        navigatorHelper.attachMagicIndicator(magicIndicator);
    }

    private void initFragments() {
        // Fragments exist for every tab up front but enter the container only when first shown.
        for (int i = 0; i < tabTitles.length; i++) {
            GoodsListByOrderFragment fragment = new GoodsListByOrderFragment(categoryId, i,keyword);
            fragments.add(fragment);
            org.base.util.Logger.d("i      " + i);
        }
        // The false argument selects the first tab without smooth scrolling.
        navigatorHelper.handlePageSelected(0, false);
        showFragment(0);
    }

    private void showFragment(int position) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //遍历集合，隐藏所有Fragment，显示被点击的那个
        for (int i = 0, j = fragments.size(); i < j; i++) {
            if (i == position) {
                // Only the price fragment receives the direction, and only when sortChanged is
                // set, so a first price click keeps whatever order it already has.
                if (i == 1) {
                    GoodsListByOrderFragment orderFragment = fragments.get(i);
                    if (sortChanged) {
                        orderFragment.setSortOrder(priceAscending);
                    }
                }
                continue;
            }//跳出本次循环，继续下一次循环

            GoodsListByOrderFragment fragment = fragments.get(i);
            // Fragments never added to the manager cannot be hidden, so they are skipped.
            if (fragment.isAdded()) {
                ft.hide(fragment);
            }

        }
        //显示需要显示的fragment
        GoodsListByOrderFragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // replace removes whatever else sits in the container, so previously added tabs drop
            // out and are replaced again when next shown; after a keyword rebuild this also clears
            // out the old fragments.
            ft.replace(R.id.fragment_container, fragment);
        }


        // Allows the commit after onSaveInstanceState without throwing, at the cost that the
        // change may be lost on state restore.
        ft.commitAllowingStateLoss();
    }

    private void initViews() {
        magicIndicator = (MagicIndicator) findViewById(R.id.secondClassifyMagicIndicator);
        searchEditText = (ClearEditText) findViewById(R.id.classifySearchEditText);

        Drawable drawable =getResources().getDrawable(R.mipmap.classify_search);
        // setCompoundDrawables needs explicit bounds (here 30×37 px), and the existing top, right
        // and bottom drawables are passed back unchanged.
        drawable.setBounds(0,0,30,37);
        searchEditText.setCompoundDrawables(drawable,searchEditText.getCompoundDrawables()[1],searchEditText.getCompoundDrawables()[2]
                ,searchEditText.getCompoundDrawables()[3]);

        findViewById(R.id.back).setOnClickListener(this);
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(

                Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchEditText.setHint(App.session.getHomeSearchKey());
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                //66：回车键，按关键字重新加载列表
                if (keyCode == 66) {
                    // Rebuilding resets to tab 0 with fresh fragments that carry the new keyword;
                    // returning false still lets the edit text handle the key itself.
                    keyword = searchEditText.getText().toString();
                    fragments.clear();
                    initFragments();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
