/*
 * Hosts a two-page pager of labour applications. The first page always holds MyApplyFragment. A
 * MyCheckFragment page and its tab are added only when the current labour member is a team leader.
 * Swipes arrive through the pager's page listener and taps arrive through onTabClick, and both end
 * in changePage, which restyles the tab headers, moves the pager, records the selection in
 * currPage and shows the menu action only on the first page. The options menu is inflated only for
 * some member states, and its action opens a member picker for the member's original group with
 * the member left out.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.SelectLabourMemberActivity;
import cn.com.telvabex.interestgroup.adapter.ElFragmentAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.fragment.mine.MyApplyFragment;
import cn.com.telvabex.interestgroup.fragment.mine.MyCheckFragment;

import java.util.ArrayList;
import java.util.List;

public class ApplyActivity extends ElBaseSwipeBackActivity {
    /**
     * First item of the inflated menu. It stays null when onCreateOptionsMenu inflates nothing,
     * and in that case changePage leaves menu visibility alone.
     */
    private MenuItem menuItem = null;
    /**
     * 用于处理ViewPager的fragment集合
     */
    private List<ElBaseFragment> mLisFragments = new ArrayList<>();
    /**
     * 当前页面
     */
    private int currPage = 0;
    @BindView(R.id.top_text1)
    TextView topText1;
    @BindView(R.id.top_line1)
    ImageView topLine1;
    @BindView(R.id.top_text2)
    TextView topText2;
    @BindView(R.id.top_line2)
    ImageView topLine2;
    /**
     * Last requested page, written by both the page listener and onTabClick just before they call
     * changePage.
     */
    private int index = 0;// 页面下标
    @BindView(R.id.top_tab1)
    RelativeLayout topTab1;
    @BindView(R.id.top_tab2)
    RelativeLayout topTab2;

    /**
     * Tab headers indexed by page number, so rlButtons[page] is the header to mark as selected.
     */
    private RelativeLayout[] rlButtons;

    @BindView(R.id.xvp)
    XViewPager xvpApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.labour_application));
        initFragment();
    }

    private void initFragment() {
        topText1.setText(R.string.my_apply);
        topText2.setText(R.string.my_deal_apply);
        mLisFragments.add(new MyApplyFragment());
        // Only team leaders get the second page. For other members the second tab is hidden and
        // only one page exists, so neither swiping nor tapping reaches index 1.
        if (IgApplication.labourMember.getIsTeamLeader()) {
            topTab2.setVisibility(View.VISIBLE);
            mLisFragments.add(new MyCheckFragment());
        } else {
            topTab2.setVisibility(View.GONE);
        }
        /**
         * 初始化adapter
         */
        xvpApplication.setEnableScroll(true);
        // The limit equals the page count, so with two pages neither fragment is torn down while
        // the other is shown.
        xvpApplication.setOffscreenPageLimit(mLisFragments.size());
        xvpApplication.setAdapter(new ElFragmentAdapter(getSupportFragmentManager(), mLisFragments));
        // Swipes land here; the new position is stored in index and handed to changePage so the
        // tab headers follow the pager.
        xvpApplication.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Both headers are listed even when the second is hidden, which keeps array positions
        // equal to page indexes.
        rlButtons = new RelativeLayout[2];
        rlButtons[0] = topTab1;
        rlButtons[1] = topTab2;

        for (RelativeLayout rlButton : rlButtons) {
            // A view holds a single click listener, so this replaces the debounced listener set by
            // the binding class; either way the tap reaches onTabClick.
            rlButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v);
                }
            });
        }

    }

    /**
     * view切换
     */
    private void changePage(int index) {
        int onColor = getResources().getColor(R.color.colorAccent);
        // The add action is offered only on the first page. menuItem is null before the menu is
        // created or when no menu was inflated.
        if (null != menuItem) {
            if (index == 0) {
                menuItem.setVisible(true);
            } else {
                menuItem.setVisible(false);
            }
        }
        // Styling and pager movement happen only on a real change. For example, with currPage 0,
        // tapping the second tab clears both headers, underlines and colours the second, and moves
        // the pager to item 1.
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
                default:
                    break;
            }

            xvpApplication.setCurrentItem(index);
        }
        // The selected state moves even when index equals currPage, so tapping the current tab
        // still leaves its header selected.
        rlButtons[currPage].setSelected(false);
        rlButtons[index].setSelected(true);
        currPage = index;
    }

    /**
     * 清除Tab选中的样式
     */
    private void clearTab() {
        // Resets both headers to gray with no underline, so changePage can then highlight only the
        // chosen one.
        int offColor = getResources().getColor(R.color.gray);

        topLine1.setVisibility(View.GONE);
        topLine2.setVisibility(View.GONE);
        topText1.setTextColor(offColor);
        topText2.setTextColor(offColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated when no labour member is loaded, when the member is a team leader,
        // or when getMemberStatus returns 2. Otherwise menuItem stays null.
        if (IgApplication.labourMember == null || IgApplication.labourMember.getIsTeamLeader() || IgApplication.labourMember.getMemberStatus() == 2) {
            getMenuInflater().inflate(R.menu.add_application_menu, menu);
            menuItem = menu.getItem(0);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish_application:
                // The current member's id goes into the filter list passed to the picker, along
                // with the member's original group id and name.
                ArrayList<String> filters = new ArrayList<>();
                filters.add(IgApplication.labourMember.getId());
                SelectLabourMemberActivity.readyGo(mContext, getString(R.string.select_transfer_labour_member), IgApplication.labourMember.getOriginalGroupId(), IgApplication.labourMember.getOriginalGroupName(), filters, true, 1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_labour_application;
    }

    /**
     * Maps the tapped header to its page index. A view with any other id leaves index unchanged,
     * so changePage reapplies the current page.
     */
    @OnClick({R.id.top_tab1, R.id.top_tab2})
    public void onTabClick(View view) {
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
