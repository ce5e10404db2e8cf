/*
 * Shows two pages in a swipeable pager, the activity showcase and the 达人 page, under two tabs.
 * Swipes arrive through onPageSelected and tab taps through onClick; both store the page number in
 * index and call changePage, which restyles the tabs, moves the pager and records currPage. The
 * chosen tab gets a visible underline and accent text, the other gets gray text and no underline.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.ElFragmentAdapter;
import cn.com.telvabex.interestgroup.fragment.style.ActivityDarenFragment;
import cn.com.telvabex.interestgroup.fragment.style.ActivityShowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 风采: two tabs, the activity showcase feed and the 达人 grid.
 */
public class StyleFragment extends ElBaseFragment {
    @BindView(R.id.top_text1)
    TextView styleTopText1;
    @BindView(R.id.top_line1)
    ImageView styleTopLine1;
    @BindView(R.id.top_tab1)
    RelativeLayout styleTopTab1;
    @BindView(R.id.top_text2)
    TextView styleTopText2;
    @BindView(R.id.top_line2)
    ImageView styleTopLine2;
    @BindView(R.id.top_tab2)
    RelativeLayout styleTopTab2;
    @BindView(R.id.xvp_style)
    XViewPager xvpStyle;

    /**
     * Pages in tab order: position 0 belongs to top_tab1, position 1 to top_tab2.
     */
    private List<ElBaseFragment> mLisFragments = new ArrayList<>();
    private RelativeLayout[] rlButtons;
    /**
     * Page whose tab is marked; starts at 0, matching the selected state given to the first tab in
     * initFragment.
     */
    private int currPage = 0;
    private int index = 0;

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        initFragment();
    }

    private void initFragment() {
        mLisFragments.clear();
        mLisFragments.add(new ActivityShowFragment());
        mLisFragments.add(new ActivityDarenFragment());

        xvpStyle.setEnableScroll(true);
        // A limit equal to the page count keeps both page fragments alive when the user moves away
        // from one.
        xvpStyle.setOffscreenPageLimit(mLisFragments.size());
        xvpStyle.setAdapter(new ElFragmentAdapter(getSupportFragmentManager(), mLisFragments));
        xvpStyle.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                changePage(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rlButtons = new RelativeLayout[2];
        rlButtons[0] = styleTopTab1;
        rlButtons[1] = styleTopTab2;
        rlButtons[0].setSelected(true);
    }

    /**
     * index must be 0 or 1, as rlButtons has two entries. Example: currPage 0 and a tap on
     * top_tab2 clear both tabs, show underline 2 in accent color, move the pager to page 1 and set
     * currPage to 1; a tap on the current tab only resets the selected flags.
     */
    private void changePage(int index) {
        int onColor = getResources().getColor(R.color.colorAccent);
        if (currPage != index) {
            clearTab();
            switch (index) {
                case 0:
                    styleTopLine1.setVisibility(View.VISIBLE);
                    styleTopText1.setTextColor(onColor);
                    break;
                case 1:
                    styleTopLine2.setVisibility(View.VISIBLE);
                    styleTopText2.setTextColor(onColor);
                    break;
            }
            xvpStyle.setCurrentItem(index);
        }
        // Deselecting before selecting leaves the flag set when the old and new tab are the same.
        rlButtons[currPage].setSelected(false);
        rlButtons[index].setSelected(true);
        currPage = index;
    }

    private void clearTab() {
        int offColor = getResources().getColor(R.color.gray);
        styleTopLine1.setVisibility(View.GONE);
        styleTopLine2.setVisibility(View.GONE);
        styleTopText1.setTextColor(offColor);
        styleTopText2.setTextColor(offColor);
    }

    @OnClick({R.id.top_tab1, R.id.top_tab2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_tab1:
                index = 0;
                break;
            case R.id.top_tab2:
                index = 1;
                break;
        }
        changePage(index);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_style;
    }

}
