/*
 * Carousel built on a ViewPager whose inner adapter creates one ImageView per URL on demand and
 * removes it when the pager lets it go. Auto play is a Runnable that reposts itself on this view:
 * startAutoPlay schedules it and detaching from the window removes it. The URL list is read by
 * both the adapter and the play task, and setImagesUrl replaces it together with a new adapter.
 */
package com.syretro.lingdaoyi.pricesearcher.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.syretro.lingdaoyi.pricesearcher.R;

import org.base.net.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image URL, loaded through the shared image loader, turning every
 * PLAY_INTERVAL ms once auto play has started and wrapping from the last page to the first.
 */
public class FlyBanner extends RelativeLayout {

    private static final long PLAY_INTERVAL = 3000;

    private ViewPager pager;
    private List<String> imageUrls = new ArrayList<>();
    private OnBannerItemClickListener itemClickListener;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nothing to turn to, but the task still reposts
            // itself. With 4 images, page 3 moves to (3 + 1) % 4 = 0.
            if (imageUrls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
            }
            postDelayed(this, PLAY_INTERVAL);
        }
    };

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the pages and shows the first one.
     */
    public void setImagesUrl(List<String> urls) {
        // A copy, so later changes to the caller's list do not reach the pager.
        imageUrls = new ArrayList<>(urls);
        pager.setAdapter(new BannerAdapter());
    }

    /**
     * Starting again restarts the interval rather than adding a second timer.
     */
    public void startAutoPlay() {
        removeCallbacks(playTask);
        postDelayed(playTask, PLAY_INTERVAL);
    }

    public void setOnItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Otherwise the task would keep reposting itself after the view has left the screen.
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    public interface OnBannerItemClickListener {
        public void onItemClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Volley's image loader fills the view asynchronously, with default_img shown while
            // loading and on error.
            RequestManager.getInstance(getContext()).getImageLoader().get(imageUrls.get(position),
                    ImageLoader.getImageListener(imageView, R.mipmap.default_img, R.mipmap.default_img));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the page index fixed when the page was created, which is also
                    // its index in imageUrls.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView);
            // The view itself is the page key, which isViewFromObject compares by identity.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A removed page is created again, with a new image request, when the pager needs it
            // back.
            container.removeView((View) object);
        }
    }
}
