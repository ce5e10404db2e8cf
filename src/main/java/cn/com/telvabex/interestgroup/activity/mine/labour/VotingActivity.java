/*
 * Two-tab voting screen: a ViewPager holds MyPublishVotingFragment and SendToMeVotingFragment
 * under two header tabs. Swipes and tab clicks both go through changePage. It recolours the
 * header, moves the pager and updates the tabs' selected state. currPage remembers the page last
 * shown, so repeat calls for the same page only refresh the selection flags.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.ElFragmentAdapter;
import cn.com.telvabex.interestgroup.fragment.mine.MyPublishVotingFragment;
import cn.com.telvabex.interestgroup.fragment.mine.SendToMeVotingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 议事表决
 */
public class VotingActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.top_text1)
    TextView topText1;
    @BindView(R.id.top_line1)
    ImageView topLine1;
    @BindView(R.id.top_line2)
    ImageView topLine2;
    @BindView(R.id.top_text2)
    TextView topText2;
    @BindView(R.id.xvp)
    XViewPager xvp;
    @BindView(R.id.top_tab1)
    RelativeLayout topTab1;
    @BindView(R.id.top_tab2)
    RelativeLayout topTab2;

    /**
     * The order of this list sets the page numbers: 0 for MyPublishVotingFragment and 1 for
     * SendToMeVotingFragment.
     */
    private List<ElBaseFragment> mLisFragments = new ArrayList<>();
    private RelativeLayout[] rlButtons;
    /**
     * Starts at 0, matching the pager's first page. index holds the page last asked for.
     */
    private int currPage = 0;
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.deliberation_and_voting));
        initFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_voting;
    }

    private void initFragment() {
        topText1.setText(getString(R.string.my_create));
        topText2.setText(R.string.send_to_me);

        mLisFragments.add(new MyPublishVotingFragment());
        mLisFragments.add(new SendToMeVotingFragment());

        xvp.setEnableScroll(true);
        // The limit equals the fragment count, 2, so both pages stay loaded while the user
        // switches between them.
        xvp.setOffscreenPageLimit(mLisFragments.size());
        xvp.setAdapter(new ElFragmentAdapter(getSupportFragmentManager(), mLisFragments));
        xvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // After a swipe the pager is already on this page, so the setCurrentItem call in
                // changePage only repeats it.
                index = position;
                changePage(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Indexed by page number, so changePage can flip the selected state with currPage and
        // index.
        rlButtons = new RelativeLayout[2];
        rlButtons[0] = topTab1;
        rlButtons[1] = topTab2;
        // A click on either header tab goes to onTabClick, which maps the view id to a page.
        for (RelativeLayout rlButton : rlButtons) {
            rlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTabClick(view);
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
                    topLine1.setVisibility(View.VISIBLE);
                    topText1.setTextColor(onColor);
                    break;
                case 1:
                    topLine2.setVisibility(View.VISIBLE);
                    topText2.setTextColor(onColor);
                    break;
            }
            xvp.setCurrentItem(index);
        }
        rlButtons[currPage].setSelected(false);
        rlButtons[index].setSelected(true);
        currPage = index;
    }

    /**
     * Greys both tab texts and hides both underlines before changePage marks the active tab.
     */
    private void clearTab() {
        int offColor = getResources().getColor(R.color.gray);
        topLine1.setVisibility(View.GONE);
        topLine2.setVisibility(View.GONE);
        topText1.setTextColor(offColor);
        topText2.setTextColor(offColor);
    }

    @OnClick({R.id.top_tab1, R.id.top_tab2})
    public void onTabClick(View view) {
        // Any other view id leaves index unchanged, so changePage shows the last requested page
        // again.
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

}
