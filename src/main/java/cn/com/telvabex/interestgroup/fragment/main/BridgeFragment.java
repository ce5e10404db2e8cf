/*
 * A tabbed screen that pages between three or four child fragments. The fourth, a vote page, is
 * added only when the labour member's status is neither -1 nor 2, and only then is the content
 * container shown instead of the placeholder image. initViewsAndEvents makes that choice, then
 * initFragment builds the page list, the pager adapter and the tab click listeners. Swipes,
 * through onPageSelected, and taps, through onTabClick, both end in changePage, which moves the
 * underline and text colour, sets the tab's selected state and updates currPage. rlButtons and
 * mLisFragments have the same length, so a tab index is also a page index.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.ElFragmentAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.fragment.bridge.CPCVoiceFragment;
import cn.com.telvabex.interestgroup.fragment.bridge.FeedbackFragment;
import cn.com.telvabex.interestgroup.fragment.bridge.SuggestionFragment;
import cn.com.telvabex.interestgroup.fragment.bridge.VoteFragment;

import java.util.ArrayList;
import java.util.List;

public class BridgeFragment extends ElBaseFragment {
    @BindView(R.id.style_top_line1)
    ImageView styleTopLine1;
    @BindView(R.id.style_top_line2)
    ImageView styleTopLine2;
    @BindView(R.id.style_top_line3)
    ImageView styleTopLine3;
    @BindView(R.id.style_top_line4)
    ImageView styleTopLine4;
    @BindView(R.id.style_top_tab1)
    RelativeLayout styleTopTab1;
    @BindView(R.id.style_top_tab2)
    RelativeLayout styleTopTab2;
    @BindView(R.id.style_top_tab3)
    RelativeLayout styleTopTab3;
    @BindView(R.id.style_top_tab4)
    RelativeLayout styleTopTab4;
    @BindView(R.id.style_top_text1)
    TextView styleTopText1;
    @BindView(R.id.style_top_text2)
    TextView styleTopText2;
    @BindView(R.id.style_top_text3)
    TextView styleTopText3;
    @BindView(R.id.style_top_text4)
    TextView styleTopText4;
    @BindView(R.id.xvp_bridge)
    XViewPager xvpStyle;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    /**
     * Sized to the page count, so slot 3 exists only when the vote page does.
     */
    private RelativeLayout[] rlButtons;
    /**
     * Set in initViewsAndEvents so other code can call setViewVisible on the live instance.
     */
    public static BridgeFragment fragment;
    /**
     * Decides in one place both the vote page and the fourth tab slot.
     */
    boolean hasVote = false;


    @Override
    protected void onFirstUserVisible() {


    }

    /**
     * The null check lets outside callers use this before the views are bound or after unbind
     * without failing. Exactly one of the placeholder image and the container is visible at a
     * time.
     */
    public void setViewVisible(boolean visible) {
        if(ivHide != null && llContainer != null) {
            if (visible) {
                ivHide.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            } else {
                ivHide.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        fragment = this;


        // Example: status 1 gives hasVote true, 4 pages and the visible container; status 2, -1 or
        // no labour member gives 3 pages and the placeholder image.
        if (IgApplication.labourMember != null &&
                IgApplication.labourMember.getMemberStatus() != -1 && IgApplication.labourMember.getMemberStatus() != 2) {
            hasVote = true;

            setViewVisible(true);
            styleTopTab4.setVisibility(View.VISIBLE);
        } else {
            styleTopTab4.setVisibility(View.GONE);
            setViewVisible(false);
        }

        initFragment();
    }

    private List<ElBaseFragment> mLisFragments = new ArrayList<>();
    private int currPage = 0;
    private int index = 0;

    private void initFragment() {
        mLisFragments.add(new CPCVoiceFragment());
        mLisFragments.add(new FeedbackFragment());
        mLisFragments.add(new SuggestionFragment());
        if (hasVote) {
            mLisFragments.add(new VoteFragment());
        }

        xvpStyle.setEnableScroll(true);
        // A limit equal to the page count keeps every child fragment alive while the user switches
        // tabs.
        xvpStyle.setOffscreenPageLimit(mLisFragments.size());
        xvpStyle.setAdapter(new ElFragmentAdapter(getSupportFragmentManager(), mLisFragments));
        xvpStyle.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // index is shared with onTabClick and always holds the latest requested page.
                index = position;
                changePage(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rlButtons = new RelativeLayout[mLisFragments.size()];
        // These are looked up through the hosting activity's view tree, not taken from the bound
        // fields.
        rlButtons[0] = (RelativeLayout) getActivity().findViewById(R.id.style_top_tab1);
        rlButtons[1] = (RelativeLayout) getActivity().findViewById(R.id.style_top_tab2);
        rlButtons[2] = (RelativeLayout) getActivity().findViewById(R.id.style_top_tab3);
        if (hasVote) {
            rlButtons[3] = (RelativeLayout) getActivity().findViewById(R.id.style_top_tab4);
        }

        // Safe to loop over every slot: slot 3 was filled exactly when the array was made long
        // enough for it.
        for (RelativeLayout rlButton : rlButtons) {
            rlButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onTabClick(v);
                }
            });
        }
    }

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
                case 2:
                    styleTopLine3.setVisibility(View.VISIBLE);
                    styleTopText3.setTextColor(onColor);
                    break;
                case 3:
                    styleTopLine4.setVisibility(View.VISIBLE);
                    styleTopText4.setTextColor(onColor);
                    break;
            }
            // Moving the pager here makes a tab tap and a swipe end on the same page.
            xvpStyle.setCurrentItem(index);
        }
        // Deselect before select, so when both indexes match the tab still ends up selected.
        rlButtons[currPage].setSelected(false);

        rlButtons[index].setSelected(true);
        // Updated last because the code above compares against and deselects the previous page.
        currPage = index;
    }

    /**
     * An unknown view id leaves index unchanged, so changePage just re-applies the current page.
     */
    void onTabClick(View view) {
        switch (view.getId()) {
            case R.id.style_top_tab1:
                index = 0;
                break;
            case R.id.style_top_tab2:
                index = 1;
                break;
            case R.id.style_top_tab3:
                index = 2;
                break;

            case R.id.style_top_tab4:
                index = 3;
                break;
        }
        changePage(index);
    }

    /**
     * Resets all four tabs, including the fourth when it is hidden; changePage then re-highlights
     * one.
     */
    private void clearTab() {
        int offColor = getResources().getColor(R.color.gray);
        styleTopLine1.setVisibility(View.GONE);
        styleTopLine2.setVisibility(View.GONE);
        styleTopLine3.setVisibility(View.GONE);
        styleTopLine4.setVisibility(View.GONE);

        styleTopText1.setTextColor(offColor);
        styleTopText2.setTextColor(offColor);
        styleTopText3.setTextColor(offColor);
        styleTopText4.setTextColor(offColor);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_bridge;
    }


}
