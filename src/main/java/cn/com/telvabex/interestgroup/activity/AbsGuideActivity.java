/*
 * Shows three text-only guide pages in a ViewPager and leaves for LoginActivity when the start
 * button is tapped. The adapter builds a centred TextView for each page from the PAGES string ids,
 * and a page-change listener shows the start button on the last page only.
 */
package cn.com.telvabex.interestgroup.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;

/**
 * 引导页: shown once after the first install, then the login screen.
 */
public class AbsGuideActivity extends ElBaseActivity {

    /**
     * The page count and order come from this array, so adding an id adds a page and moves the
     * start button to the new last page.
     */
    private static final int[] PAGES = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.btn_guide_start)
    Button btnStart;

    @OnClick(R.id.btn_guide_start)
    protected void startClick(View v) {
        readyGoThenKill(LoginActivity.class);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_abs_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own view, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new TextView is made whenever a page is instantiated, and destroyItem removes
                // it, so page views are not reused.
                TextView page = new TextView(mContext);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // onPageSelected fires only when the page changes, not for the first page, so the button's
        // state on page 0 is whatever the layout sets.
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The start button shows on the last page only.
                btnStart.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

}
