/*
 * Shows one person's card: avatar, gender icon, decoded name, and two tabbed fragments in a
 * swipeable pager. The person comes from the "people" extra, or is built from a User fetched by
 * the "userId" extra. The person is kept in a static field that outlives the instance. Page swipes
 * and tab taps both end in changePage, which keeps currPage, the tab highlight, the selected state
 * and the pager's page in step.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.ElFragmentAdapter;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.entity.People;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.fragment.peopledetail.PeopleDiscussFragment;
import cn.com.telvabex.interestgroup.fragment.peopledetail.PeopleGroupFragment;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;
import java.util.List;

public class PeopleDetailActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.civ_user_head)
    protected CircularImageView userHead;
    @BindView(R.id.tv_user_name)
    protected TextView userName;
    @BindView(R.id.iv_sex)
    protected ImageView ivSex;

    @BindView(R.id.top_line1)
    ImageView line1;
    @BindView(R.id.top_text1)
    TextView text1;
    @BindView(R.id.top_tab1)
    LinearLayout tab1;

    @BindView(R.id.top_line2)
    ImageView line2;
    @BindView(R.id.top_text2)
    TextView text2;
    @BindView(R.id.top_tab2)
    LinearLayout tab2;

    @BindView(R.id.xvp_people_detail)
    XViewPager xvp;
    private LinearLayout[] rlButtons;
    private List<ElBaseFragment> mLisFragments = new ArrayList<>();
    /**
     * Static, so it keeps the last person shown even after this activity is gone and can be read
     * from other classes.
     */
    public static People people;
    private int currPage = 0;   //当前页面索引

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_people_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.people_card));
        initDate();
    }

    private void initDate() {
        // getExtras must be non-null, so even the userId path needs an extras bundle.
        if (getIntent().getExtras().getSerializable("people") != null) {
            people = (People) getIntent().getExtras().getSerializable("people");
            initView(people);
        } else {
            String userId = getIntent().getStringExtra("userId");
            UserBll userBll = new UserBll();
            userBll.getUserInfoByUserId(mContext, userId, new ElObjectHttpResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Object data) {
                    User user = (User) data;
                    People p = new People();
                    p.setUserId(user.getId());
                    p.setUserAvatar(user.getAvatar());
                    p.setGender(user.getGender());
                    // The user's description fills the name; initView decodes the name with
                    // DES3Util whichever branch supplied it.
                    p.setUserName(user.getDescription());
                    p.setUserOrgName(user.getCorpName());
                    p.setUserDept(user.getBizOrgName());
                    people = p;
                    initView(people);
                }

                @Override
                public void onFailure(int statusCode, String msg, Throwable throwable) {
                    // On failure only a toast is shown, and the card stays empty.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onErrorData(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void initView(People people) {
        // The image URL is the configured base, a slash and the avatar path; a failed load shows
        // the default head.
        Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + people.getUserAvatar())
                .transform(new GlideCircleTransform(mContext)).error(R.drawable.ico_default_head)
                .into(userHead);
        // Any gender other than User.Gender.女, null included, gets the man icon.
        if (people.getGender() == User.Gender.女) {
            ivSex.setImageResource(R.drawable.ico_woman);
        } else {
            ivSex.setImageResource(R.drawable.ico_man);
        }
        userName.setText(DES3Util.decode(people.getUserName()));
        // initFragment adds to mLisFragments without clearing it, so it expects to run once per
        // instance.
        initFragment();
    }

    private void initFragment() {
        mLisFragments.add(new PeopleDiscussFragment());
        mLisFragments.add(new PeopleGroupFragment());

        //顶部标签切换
        xvp.setEnableScroll(true);
        // The limit equals the fragment count, 2, so both pages stay alive when switching.
        xvp.setOffscreenPageLimit(mLisFragments.size());
        xvp.setAdapter(new ElFragmentAdapter(getSupportFragmentManager(), mLisFragments));
        xvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the index field in step with swipes, because onTabClick reuses the same
                // field.
                index = position;
                changePage(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        rlButtons = new LinearLayout[2];
        rlButtons[0] = (LinearLayout) findViewById(R.id.top_tab1);
        rlButtons[1] = (LinearLayout) findViewById(R.id.top_tab2);

        // Both tabs send their clicks to onTabClick, which maps the view id to a page.
        for (LinearLayout rlDigiInfom : rlButtons) {
            rlDigiInfom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTabClick(view);
                }
            });
        }
    }

    /**
     * Page chosen by the last swipe or tab tap; starts at the first tab.
     */
    private int index = 0;

    private void changePage(final int index) {
        final int on = getResources().getColor(R.color.colorAccent);
        // Reselecting the current page skips the restyle and the pager move and only refreshes the
        // selected flags.
        if (currPage != index) {
            clearTab();
            switch (index) {
                case 0:
                    line1.setVisibility(View.VISIBLE);
                    text1.setTextColor(on);
                    break;
                case 1:
                    line2.setVisibility(View.VISIBLE);
                    text2.setTextColor(on);
                    break;
            }
            xvp.setCurrentItem(index);
        }
        // The old page's tab is deselected before the new one is selected, so when index equals
        // currPage the tab ends up selected.
        rlButtons[currPage].setSelected(false);
        rlButtons[index].setSelected(true);
        currPage = index;
    }

    void onTabClick(final View v) {
        final int id = v.getId();
        switch (id) {
            // An unknown id leaves index unchanged, so changePage just re-applies the current
            // page.
            case R.id.top_tab1:
                index = 0;
                break;
            case R.id.top_tab2:
                index = 1;
                break;
        }
        changePage(index);
    }

    private void clearTab() {
        // Greys out both tabs so changePage can then highlight exactly one.
        final int off = getResources().getColor(R.color.gray);
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        text1.setTextColor(off);
        text2.setTextColor(off);
    }
}
