/*
 * Shows a swipeable first-run guide of full-screen images in a ViewPager and, when the user swipes
 * left far enough on the last page, opens MainActivity on its home page and stores that the guide
 * should not show again. Two listeners share state: onPageSelected writes currentPage, which the
 * touch handler reads on finger-up, while downX and upX hold where the gesture started and ended.
 * The touch handler returns false, so the ViewPager still does its own paging.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.syretro.lingdaoyi.pricesearcher.adapter.GuideViewPagerAdapter;
import com.syretro.lingdaoyi.pricesearcher.widget.PrefUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends Activity{

    /**
     * Array order is page order, and the last entry's index is the only page from which the guide
     * can be left.
     */
    private final static int[] guideImages = new int[]{R.mipmap.guide_one,R.mipmap.guide_two,R.mipmap.guide_three};
    float downX;
    float upX;
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
        initViewPager();
    }

    private void initViewPager(){
        List<View> views = new ArrayList<>();
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha, halving memory against ARGB_8888 for
        // these opaque full-screen images.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        for (int i : guideImages){
            ImageView ivGuide = new ImageView(WelcomeGuideActivity.this);
            ivGuide.setImageBitmap(BitmapFactory.decodeStream(getResources().openRawResource(i),null,opt));
            ivGuide.setScaleType(ImageView.ScaleType.FIT_XY);
            views.add(ivGuide);
        }
        vpGuide.setAdapter(new GuideViewPagerAdapter(views));
        vpGuide.setOnPageChangeListener(new PageChangeListener());
        vpGuide.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        Point size = new Point();
                        // The threshold uses integer division: on a 1080-pixel-wide screen it is
                        // 180, so pressing at x=900 and lifting at x=700 (a 200-pixel left swipe)
                        // on the last page leaves the guide.
                        wm.getDefaultDisplay().getSize(size);
                        int screenWidth = size.x;
                        // 在最后一页向左滑动超过屏幕宽度的六分之一时进入主界面
                        if (currentPage == guideImages.length-1&&downX - upX >=screenWidth/6) {
                            goToMain();
                            // Stores false under "ShowGuide" only after a completed exit swipe.
                            PrefUtils.putBoolean(getApplicationContext(), "ShowGuide",false);
                        }
                        break;

                    default:
                        break;
                }
                // Returning false leaves the event unconsumed so the ViewPager still scrolls.
                return false;
            }
        });
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // currentPage starts at 0 and changes only here, when a page becomes selected.
            currentPage = arg0;
        }
    }

    //跳转到应用首页方法
    private void goToMain(){
        Intent intent = new Intent(WelcomeGuideActivity.this, MainActivity.class);
        intent.putExtra("jumpTo","首页");
        startActivity(intent);
        // Finishing takes the guide off the back stack, so pressing back in MainActivity does not
        // return to it.
        finish();
    }
}
