/*
 * Lists the twelve months and, when one is tapped, opens a web page of that month's birthdays.
 * setMonthData fills the list with the strings 1 to 12 before the adapter receives it. The click
 * handler zero-pads the chosen month, builds the detail URL from the base URL, the getCorpId value
 * and the access token, and launches ElWebActivity with that URL and a title.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.labour.BirthdayMonthListAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

public class BirthdayManageActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.rv_month)
    RecyclerView rvMonth;

    /**
     * Month numbers as strings, "1" through "12"; the adapter is given this list in initView.
     */
    List<String> birthdayMonthList = new ArrayList<>();
    private BirthdayMonthListAdapter birthdayMonthListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.birthday_manage));
        initView();
    }

    private void initView() {
        // Must run before setData so the adapter starts with all twelve months.
        setMonthData();
        birthdayMonthListAdapter = new BirthdayMonthListAdapter(rvMonth);
        birthdayMonthListAdapter.setData(birthdayMonthList);
        rvMonth.setItemAnimator(new ScaleInAnimator());
        rvMonth.setAdapter(birthdayMonthListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMonth.setLayoutManager(linearLayoutManager);
        birthdayMonthListAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Bundle bundle = new Bundle();
                String month = birthdayMonthListAdapter.getItem(position);
                // Pads the month to two digits: position 2 holds "3", which becomes "03", while
                // "10" to "12" pass through unchanged.
                if (Integer.valueOf(month) < 10) {
                    month = "0" + month;
                }
                // The padded month is appended directly after UrlUtil.BIRTHDAY_DETAIL, followed by
                // the cropId and access_token query parameters.
                String url = AbAppConfig.BASEURL + UrlUtil.BIRTHDAY_DETAIL + month + "&cropId=" + IgApplication.loginUser.getCorpId() + "&access_token=" + AbAppConfig.ACCESS_TOKEN;
                bundle.putString("BUNDLE_KEY_URL", url);
                // The title uses the padded month, for example "03" followed by the month title
                // string.
                bundle.putString("BUNDLE_KEY_TITLE", month + getString(R.string.month_birthday_title));
                bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
                ((ElBaseActivity) mContext).readyGo(ElWebActivity.class, bundle);
            }
        });
    }

    private void setMonthData() {
        // i runs from 1 to 12 inclusive.
        for (int i = 1; i < 13; i++) {
            birthdayMonthList.add(i + "");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_birthday_manage;
    }
}
