/*
 * Shows search results for a keyword as swipeable tabs. createView reads the keyword and search
 * type from the fragment arguments and builds one UniSearResFragment per tab, each with its own
 * arguments. It then connects a ViewPager to those fragments and a MagicIndicator title bar to the
 * matching titles. The tabTitles and fragments fields are shared by initFragments and
 * initIndicator, so the fragments must be built first; both lists are filled in the same order, so
 * title i belongs to page i. Home search gives three tabs, classify search two, and article search
 * a single page with the title bar hidden.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.base.net.ResponseListeners;

/**
 * 搜索结果页面，按搜索类型显示不同的标签
 */
public class UniversalSearchFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    //标签指示器
    private MagicIndicator magicIndicator;

    /**
     * Pages through the fragments list; it is also switched directly when a title is clicked.
     */
    private ViewPager viewPager;

    /**
     * Titles for the current search type; not assigned in the ARTICLE_SEARCH case, and getCount
     * treats null as zero titles.
     */
    private List<String> tabTitles;

    //标签对应的fragment
    private List<UniSearResFragment> fragments = new ArrayList<>();

    /**
     * Titles for HOME_SEARCH; index i labels the i-th fragment added in initFragments.
     */
    private final static String[] HOME_TAB_TITLES = new String[]{
            "商品", "店铺", "文章"
    };

    /*
    *根据搜索类型设置标题名称
    */
    private final static String[] CLASSIFY_TAB_TITLES = new String[]{
            "商品", "店铺"
    };

    //关键字
    private String keywords;

    //搜索类型
    private String searchType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //接收传进来的值
        Bundle bundle = getArguments();
        // getArguments must not return null and must hold SEARCH_TYPE, because initFragments
        // switches on searchType and a switch on a null String throws NullPointerException.
        keywords = bundle.getString("KEYWORDS");
        searchType = bundle.getString("SEARCH_TYPE");

        ToastUtil.showToast(getActivity(), keywords);

        rootView = View.inflate(getActivity(), R.layout.fragment_universal_search, null);

        viewPager = (ViewPager) rootView.findViewById(R.id.searchViewPager);
        // Both views are looked up before initFragments runs, because the ARTICLE_SEARCH case
        // hides magicIndicator there.
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.searchMagIndicator);

        //创建 fragment
        initFragments();

        //初始化 magicIndicator
        initIndicator();

        return rootView;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResponse(int what, org.base.net.response.BaseResponse response) {

    }

    @Override
    public void onError(int what, VolleyError error) {

    }

    @Override
    public void onClick(View v) {

    }

    /*
    * 创建fragments
    */
    private void initFragments() {

        //各标签的fragment
        UniSearResFragment homeNewFragment, homeMineFragment, homeMineOrderFragment;

        // Cleared first so that building the view again does not append a second set of pages to
        // the list the adapter reads.
        fragments.clear();
        // Each case fills tabTitles and fragments in matching order; an unmatched type leaves
        // fragments empty, which gives an empty pager.
        switch (searchType) {
            case "HOME_SEARCH":
                tabTitles = Arrays.asList(HOME_TAB_TITLES);

                //传递参数
                Bundle bundle_01 = new Bundle();
                Bundle bundle_02 = new Bundle();
                Bundle bundle_03 = new Bundle();

                homeNewFragment = new UniSearResFragment();
                homeMineFragment = new UniSearResFragment();
                homeMineOrderFragment = new UniSearResFragment();

                // Each page gets its own Bundle with serchType and keyWords; under HOME_SEARCH the
                // tabs 商品, 店铺 and 文章 receive "1", "3" and "2", in that order.
                bundle_01.putString("serchType", "1");
                bundle_02.putString("serchType", "3");
                bundle_03.putString("serchType", "2");
                bundle_01.putString("keyWords", keywords);
                bundle_02.putString("keyWords", keywords);
                bundle_03.putString("keyWords", keywords);

                //传值
                homeNewFragment.setArguments(bundle_01);
                homeMineFragment.setArguments(bundle_02);
                homeMineOrderFragment.setArguments(bundle_03);

                fragments.add(homeNewFragment);
                fragments.add(homeMineFragment);
                fragments.add(homeMineOrderFragment);

                break;
            case "CLASSIFY_SEARCH":
                tabTitles = Arrays.asList(CLASSIFY_TAB_TITLES);

                //传递参数
                Bundle bundle_04 = new Bundle();
                Bundle bundle_05 = new Bundle();

                homeNewFragment = new UniSearResFragment();
                homeMineFragment = new UniSearResFragment();

                // Same values as the first two home tabs, so classify search shows the home tabs
                // without 文章.
                bundle_04.putString("serchType", "1");
                bundle_05.putString("serchType", "3");
                bundle_04.putString("keyWords", keywords);
                bundle_05.putString("keyWords", keywords);
                //传值
                homeNewFragment.setArguments(bundle_04);
                homeMineFragment.setArguments(bundle_05);

                fragments.add(homeNewFragment);
                fragments.add(homeMineFragment);

                break;
            // Only one page, using the serchType "2" that the home 文章 tab also uses; the indicator
            // is hidden because this case sets no titles.
            case "ARTICLE_SEARCH":
                //隐藏indicator
                magicIndicator.setVisibility(View.GONE);

                Bundle bundle_06 = new Bundle();
                homeNewFragment = new UniSearResFragment();
                bundle_06.putString("serchType", "2");
                bundle_06.putString("keyWords", keywords);
                homeNewFragment.setArguments(bundle_06);

                fragments.add(homeNewFragment);
                break;
            default:
                break;
        }


    }

    /*
    * 初始化 indicator
    */
    private void initIndicator() {
        //对 viewPager 进行设置
        ClassifyEatAdapter adapter = new ClassifyEatAdapter(fragments, getChildFragmentManager());
        // The pages are managed through getChildFragmentManager, so the result fragments are
        // nested children of this fragment and follow its lifecycle.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        //magicIndicator 相关配置
        final net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());

        // Adjust mode spreads the titles across the bar's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null check covers ARTICLE_SEARCH on a fresh instance, where tabTitles was
                // never set.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title shifts from the grey normal colour to the dark selected colour as its
                // page comes into view; clicking it moves the pager to the same index, which is
                // captured as final for the listener.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#AFACAC"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#222222"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                // The underline uses the same colour as a selected title.
                indicator.setColors(Color.parseColor("#222222"));
                /*
                MODE_MATCH_EDGE 直线宽度 == title宽度，并且直线可滑动，自动抵达两侧
                MODE_WRAP_CONTENT 直线宽度 == title内容宽度，并且直线可滑动，自动抵达两侧
                MODE_EXACTLY 直线宽度固定为mLineWidth*/
                indicator.setMode(2);
                indicator.setLineWidth(216);
                return indicator;
            }
        });

        //设置适配器
        magicIndicator.setNavigator(commonNavigator);

        //设置indicator分隔符
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers between titles come from the classify_splitter drawable, inset by 5dp converted
        // to pixels for the screen's density.
        titleContainer.setDividerPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(getContext(), 5));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.classify_splitter));

        // Binding passes the pager's scroll and page-selection events to the indicator, so the
        // underline and title colours follow swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

}
