// Stands in for youth Banner (com.youth.banner.Banner): a replacement written from this app's calls,
// not the library. A ViewPager of the given images, each loaded by the given ImageLoader, turning
// to the next page every delay while auto-play is on (paused while touched), with a row of dots
// for the circle-indicator style and a click listener told the tapped page's position.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final List<Object> mImages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mBannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private boolean mAutoPlay = true;
    private int mDelayTime = 2000;
    private boolean mStarted;

    private final Runnable mTurnPage = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            if (count > 1) {
                int next = (mPager.getCurrentItem() + 1) % count;
                // On wrapping from the last page back to page 0, this stub jumps without
                // animation; the library's Banner loops through extra pages at each end, so it
                // keeps scrolling forward.
                mPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setAdapter(new ImagesAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(mIndicator, lp);
    }

    /** BannerConfig.CIRCLE_INDICATOR shows a dot per page; any other style shows none. */
    public Banner setBannerStyle(int bannerStyle) {
        // The library's Banner also draws number and title indicator styles, but this stub gives
        // them no indicator.
        mBannerStyle = bannerStyle;
        return this;
    }

    /**
     * Where the dots sit. The app only asks for BannerConfig.CENTER, the centre of the bottom
     * edge, which is where they are always placed.
     */
    public Banner setIndicatorGravity(int type) {
        // The argument is ignored in this stub, unlike the library's Banner, which places the
        // indicator to the left, centre or right by this value.
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    /** How pages change: see Transformer. */
    public Banner setBannerAnimation(ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(true, transformer);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    /** Milliseconds between pages while auto-playing. */
    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    /** The images to page through, each handed to the ImageLoader as is; shown by start(). */
    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Shows the images from the first and starts auto-play. */
    public Banner start() {
        mStarted = true;
        mPager.getAdapter().notifyDataSetChanged();
        mPager.setCurrentItem(0, false);
        buildIndicator();
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mTurnPage);
        if (mStarted && mAutoPlay && mImages.size() > 1) {
            mHandler.postDelayed(mTurnPage, mDelayTime);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mTurnPage);
    }

    private void buildIndicator() {
        mIndicator.removeAllViews();
        if (mBannerStyle != BannerConfig.CIRCLE_INDICATOR || mImages.size() < 2) {
            return;
        }
        for (int i = 0; i < mImages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotLp.leftMargin = dp(3);
            dotLp.rightMargin = dp(3);
            mIndicator.addView(dot, dotLp);
        }
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(circle);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** One ImageView per image, filled by the ImageLoader; a tap reports the page's position. */
    private class ImagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mStarted ? mImages.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mImageLoader != null) {
                mImageLoader.displayImage(container.getContext(), mImages.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(position);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when start() shows a new list.
            return POSITION_NONE;
        }
    }
}
