/*
 * Shows the primary goods categories as swipeable pages with an icon tab strip, plus a popup grid
 * for jumping to any category. initData requests the category list. onResponse stores it, fills
 * two bitmap lists (normal and checked icons) with placeholders and asks Volley's ImageLoader for
 * each real icon. Once every normal icon has arrived or failed, onImagesLoaded builds one page
 * fragment per category and wires the ViewPager to the MagicIndicator. The category list, fragment
 * list and both bitmap lists share the same index, and the popup grid adapter holds the same list
 * objects, so selection on the tabs and in the grid stays in step.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyAdapter2;
import com.syretro.lingdaoyi.pricesearcher.adapter.ClassifyEatAdapter;
import com.syretro.lingdaoyi.pricesearcher.bean.ClassifyFirstListResponse;
import com.syretro.lingdaoyi.pricesearcher.network.ApiRequests;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.UniversalSearchActivity;
import com.syretro.lingdaoyi.pricesearcher.utils.ToastUtil;
import com.syretro.lingdaoyi.pricesearcher.widget.ClickGuard;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.base.net.ResponseListeners;
import org.base.net.response.BaseResponse;
import org.base.util.Logger;

import pl.droidsonroids.gif.GifImageView;

/**
 * 主页 分类
 */
public class ClassifyForGoodsFragment extends BaseFragment implements View.OnClickListener, ResponseListeners.ResponseListener {

    private MagicIndicator magicIndicator;

    private RecyclerView recyclerView;
    private ViewPager viewPager;
    /**
     * Filled by buildFragments. The same list object is handed to the grid adapter in
     * initRecyclerView and to the pager adapter, so it is cleared and refilled rather than
     * replaced.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ClassifyAdapter2 categoryAdapter;
    /**
     * Unselected tab icons, one per category at the category's index. Each slot starts as a
     * placeholder and is replaced when ImageA loads; the grid adapter holds this same list.
     */
    private ArrayList<Bitmap> normalBitmaps = new ArrayList<>();
    /**
     * Selected tab icons, index-aligned with normalBitmaps and filled from ImageB.
     */
    private ArrayList<Bitmap> checkedBitmaps = new ArrayList<>();
    private RelativeLayout titleLayout;
    private PopupWindow popupWindow;
    private List<ClassifyFirstListResponse.DataEntity.CategoryListEntity> categoryList;
    private AutoLinearLayout refreshLayout;
    private GifImageView loadView;
    /**
     * Set once the pages are built for the current response, so later icon callbacks cannot build
     * them a second time; reset on each successful response.
     */
    private boolean pagesBuilt;
    /**
     * Counts normal-icon requests that have finished, with either a bitmap or an error; pages are
     * built when it reaches the category count.
     */
    private int normalIconsDone;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_classify_demo, null);
        return rootView;
    }

    @Override
    protected void initView() {
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.classifyMagicIndicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.classifyViewPager);
        ImageView moreImageView = (ImageView) rootView.findViewById(R.id.moreImageView);
        titleLayout = (AutoRelativeLayout) rootView.findViewById(R.id.title);
        refreshLayout = (AutoLinearLayout) rootView.findViewById(R.id.refreshRelativeLayout);
        loadView = (GifImageView) rootView.findViewById(R.id.loadView);

        moreImageView.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);
        rootView.findViewById(R.id.searchImageView).setOnClickListener(this);

        // The popup and its grid are created before any data arrives, so the grid adapter starts
        // out reading the shared lists while they are still empty.
        initPopupWindow();
    }

    /**
     * 初始化PopupWindow
     */
    private void initPopupWindow() {
        View view = LayoutInflater.from(App.appContext).inflate(R.layout.recyclerview_in_popup, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewInPopupWindow);
        ImageView indicatorImageView = (ImageView) view.findViewById(R.id.indicatorImageView);
        initRecyclerView(LinearLayoutManager.VERTICAL);
        // Full-screen and focusable (last argument true), so the popup takes touch and key input
        // while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置PopupWindow可触摸
        popupWindow.setTouchable(true);
        indicatorImageView.setOnClickListener(this);

        // 设置PopupWindow的触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                // y is relative to the popup view. A release below the y1100 dimension counts as a
                // tap outside the grid and closes the popup. Returning false lets the event
                // continue to the popup's own views, so taps on the grid still work.
                int y = (int) event.getY();
                // 如果触摸位置在窗口外面则销毁
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > getResources().getDimension(R.dimen.y1100)) {
                        popupWindow.dismiss();
                        // The animation style is set after dismiss, so it applies from the next
                        // show onward.
                        popupWindow.setAnimationStyle(R.style.pop_anim_style);
                    }
                }
                return false;
            }
        });
        // 设置PopupWindow背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
    }

    /**
     * 根据返回的菜品大类数据动态创建Fragment
     */
    private void buildFragments() {
        // Clearing first keeps this the same list object the grid adapter already holds. Each page
        // is created from its category's id in list order, so page i matches bitmap i and tab i.
        fragments.clear();
        for (int i = 0; i < categoryList.size(); i++) {
            SecondrayClassifyFragment fragment = new SecondrayClassifyFragment(categoryList.get(i).getCategoryId());
            fragments.add(fragment);
        }
    }

    /**
     * 初始化顶部导航栏APP类型的指示器控件
     */
    private void initMagicIndicator() {
        // The pager starts on the first category (item 0).
        ClassifyEatAdapter mAdapter = new ClassifyEatAdapter(fragments, getFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
        CommonNavigator commonNavigator = new CommonNavigator(App.appContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows categoryList, which matches the fragment count because
                // both come from the same response.
                return categoryList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each tab is a custom view that holds only an image, which is swapped between the
                // checked and normal icons.
                CommonPagerTitleView simplePagerTitleView = new CommonPagerTitleView(context);
                View titleView = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                final ImageView titleImage = (ImageView) titleView.findViewById(R.id.titleImg);
                simplePagerTitleView.setContentView(titleView);
                simplePagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The bitmap is read from the list at selection time, so an ImageB icon
                        // that arrives after the pages are built appears the next time this tab is
                        // selected. Copying the index into the grid adapter highlights the same
                        // cell in the popup.
                        titleImage.setImageBitmap(checkedBitmaps.get(index));
                        if (categoryAdapter != null) {
                            categoryAdapter.selectedPosition = index;
                            categoryAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        titleImage.setImageBitmap(normalBitmaps.get(i));
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager; the binding below then drives onSelected
                        // and onDeselected.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No underline indicator is drawn; selection shows only through the icon swap.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards ViewPager scroll and selection events to the indicator, so the tabs follow
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected void initData() {
        // Results come back through this fragment's onResponse or onError.
        ApiRequests.loadPrimaryCategories(this);
    }

    @Override
    public void onClick(View v) {
        // Each action runs only when ClickGuard.canClick() returns true.
        switch (v.getId()) {
            case R.id.searchImageView:
                // 搜索按钮按下后的业务逻辑
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(getActivity(), UniversalSearchActivity.class);
                    intent.putExtra("SEARCH_TYPE", "HOME_SEARCH");
                    startActivity(intent);
                }
                break;
            case R.id.refreshRelativeLayout:
                if (ClickGuard.canClick()) {
                    // Reissues the category request and swaps the retry area for the loading
                    // animation until onResponse or onError.
                    initData();
                    loadView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.moreImageView:
                // 更多按钮按下后的业务逻辑
                if (ClickGuard.canClick()) {
                    // Below API 24 the popup drops down under the title bar. From API 24 it is
                    // placed at explicit screen coordinates: with the title's top at y=60 and its
                    // height 120, it appears at y=180, flush under the title.
                    if (Build.VERSION.SDK_INT < 24) {
                        if (popupWindow != null) {
                            popupWindow.showAsDropDown(titleLayout);
                        }
                    } else {
                        if (popupWindow != null) {
                            int[] a = new int[2];
                            titleLayout.getLocationOnScreen(a);
                            popupWindow.showAtLocation(titleLayout, Gravity.NO_GRAVITY, 0, a[1] + titleLayout.getHeight());
                        }
                    }
                }
                break;
            case R.id.indicatorImageView:
                if (ClickGuard.canClick()) {
                    // 更多按钮下的关闭指示器按钮按下后的业务逻辑
                    popupWindow.dismiss();
                    popupWindow.setAnimationStyle(R.style.pop_anim_style);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView(int orientation) {
        // Three cells per row; initPopupWindow calls this with VERTICAL.
        GridLayoutManager mLayoutManager = new GridLayoutManager(App.appContext, 3);
        mLayoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setFocusable(true);
        // The adapter keeps the fragment list and both bitmap lists passed here, so it sees their
        // contents as onResponse and buildFragments fill them.
        categoryAdapter = new ClassifyAdapter2(fragments, getActivity().getSupportFragmentManager(), checkedBitmaps, normalBitmaps);
        recyclerView.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new ClassifyAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Sets the highlight, then moves the pager, which also fires the tab's onSelected
                // with the same index, then closes the popup.
                categoryAdapter.selectedPosition = position;
                viewPager.setCurrentItem(position);
                categoryAdapter.notifyDataSetChanged();
                popupWindow.dismiss();
            }
        });
    }

    @Override
    public void onResponse(int requestId, BaseResponse response) {
        // Only a successful ClassifyFirstListResponse builds pages; other response types match
        // neither branch and are ignored.
        if (response instanceof ClassifyFirstListResponse && ((ClassifyFirstListResponse) response).isSuccess()) {
            categoryList = ((ClassifyFirstListResponse) response).getData().getCategoryList();
            ImageLoader imageLoader = ResponseListeners.getInstance(App.appContext).getImageLoader();
            // Resetting the guard, the counter and both lists lets a retry after refresh rebuild
            // the pages from scratch.
            pagesBuilt = false;
            normalIconsDone = 0;
            checkedBitmaps.clear();
            normalBitmaps.clear();
            for (int i = 0; i < categoryList.size(); i++) {
                // Placeholders go into both lists before either icon for slot i is requested, so
                // the set calls in that slot's callbacks always find it present.
                checkedBitmaps.add(BitmapFactory.decodeResource(App.appContext.getResources(), com.syretro.lingdaoyi.pricesearcher.R.mipmap.default_img));
                normalBitmaps.add(BitmapFactory.decodeResource(App.appContext.getResources(), com.syretro.lingdaoyi.pricesearcher.R.mipmap.default_img));
                final int finalI = i;
                // finalI pins the slot for this category. A checked icon replaces the slot only
                // when a real bitmap arrives, and a failed ImageB leaves the placeholder.
                imageLoader.get(categoryList.get(i).getImageB(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        // Volley's ImageLoader can call onResponse at once with a null bitmap
                        // while the request is still in flight; only a real bitmap replaces the
                        // placeholder.
                        if (imageContainer.getBitmap() != null) {
                            checkedBitmaps.set(finalI, imageContainer.getBitmap());
                            Logger.d("finalI= " + finalI + "picsForChecked= " + checkedBitmaps.size());
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
                // Only normal ImageA arrivals and failures trigger onImagesLoaded; checked ImageB
                // arrivals just replace their own slot.
                imageLoader.get(categoryList.get(i).getImageA(), new ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        if (imageContainer.getBitmap() != null) {
                            normalBitmaps.set(finalI, imageContainer.getBitmap());
                            Logger.d("finalI= " + finalI + "pics= " + normalBitmaps.size());
                            // The count grows only on a real bitmap or an error, so the in-flight
                            // null callback does not count toward completion.
                            normalIconsDone++;
                            onImagesLoaded();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        normalIconsDone++;
                        onImagesLoaded();
                    }
                });
            }
            // Needed when no later callback will arrive. With an empty category list the check
            // passes at once (0 == 0) and an empty pager is built. If every icon was cached and
            // the pages were already built inside the loop, the guard stops a second build.
            onImagesLoaded();
            // The loader is hidden here whether or not the pages have been built yet.
            loadView.setVisibility(View.GONE);
        } else if (response instanceof ClassifyFirstListResponse && ((ClassifyFirstListResponse) response).getStatusCode() >= 200) {
            ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
            refreshLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pages and the indicator once, when every normal icon has arrived or failed.
     */
    private void onImagesLoaded() {
        // Both lists are filled with placeholders inside the onResponse loop, so the sizes match
        // once it has run. A callback fired from within that loop sees a shorter list and does
        // nothing.
        if (!pagesBuilt && normalIconsDone == categoryList.size() && normalBitmaps.size() == categoryList.size() && checkedBitmaps.size() == categoryList.size()) {
            // Example: with three categories, two ImageA loads plus one ImageA failure bring
            // normalIconsDone to 3 and all sizes are 3, so the pages build once; ImageB arrivals
            // after that only update checkedBitmaps.
            pagesBuilt = true;
            buildFragments();
            initMagicIndicator();
            loadView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(int requestId, VolleyError error) {
        // A network failure brings back the retry area, whose click calls initData again.
        loadView.setVisibility(View.GONE);
        ToastUtil.showToast(App.appContext, "您的网络不稳定，请稍后重试");
        refreshLayout.setVisibility(View.VISIBLE);
    }
}
