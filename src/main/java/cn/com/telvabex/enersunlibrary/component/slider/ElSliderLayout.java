package cn.com.telvabex.enersunlibrary.component.slider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.telvabex.enersunlibrary.component.slider.Indicators.PagerIndicator;
import cn.com.telvabex.enersunlibrary.component.slider.SliderTypes.BaseSliderView;
import cn.com.telvabex.enersunlibrary.component.slider.SliderTypes.DefaultSliderView;
import cn.com.telvabex.enersunlibrary.component.slider.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * An image slider (the news cover banner): one slide a URL, a dot indicator and one click
 * listener for every slide. Page i shows image i.
 */
public class ElSliderLayout extends RelativeLayout {
    private ViewPagerEx mViewPager;
    private final List<BaseSliderView> mSliders = new ArrayList<>();
    private final List<ViewPagerEx.OnPageChangeListener> mPageListeners = new ArrayList<>();
    private BaseSliderView.OnSliderClickListener mOnSliderClickListener;
    private PagerIndicator mIndicator;

    private final PagerAdapter mAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View v = mSliders.get(position).getView();
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Slides are rebuilt by setImages, so every page is made again.
            return POSITION_NONE;
        }
    };

    public ElSliderLayout(Context context) {
        this(context, null);
    }

    public ElSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPagerEx(context);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(mPageListeners)) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(mPageListeners)) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(mPageListeners)) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * One listener for every slide, those already made and those setImages makes later.
     */
    public void setOnSliderClickListener(BaseSliderView.OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        for (BaseSliderView s : mSliders) {
            s.setOnSliderClickListener(listener);
        }
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        if (listener != null && !mPageListeners.contains(listener)) {
            mPageListeners.add(listener);
        }
    }

    /**
     * Replaces the slides with one a URL; slide i carries "position" = i in its bundle. The first
     * page is selected and the page listeners are told so.
     */
    public void setImages(String[] urls) {
        mSliders.clear();
        if (urls != null) {
            for (int i = 0; i < urls.length; i++) {
                BaseSliderView slide = new DefaultSliderView(getContext()).image(urls[i]);
                slide.getBundle().putInt("position", i);
                slide.setOnSliderClickListener(mOnSliderClickListener);
                mSliders.add(slide);
            }
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0, false);
        if (mIndicator != null) {
            mIndicator.redraw();
        }
        if (!mSliders.isEmpty()) {
            for (ViewPagerEx.OnPageChangeListener l : new ArrayList<>(mPageListeners)) {
                l.onPageSelected(0);
            }
        }
    }

    public void setCustomIndicator(PagerIndicator indicator) {
        mIndicator = indicator;
        if (indicator != null) {
            indicator.setViewPager(mViewPager);
        }
    }
}
