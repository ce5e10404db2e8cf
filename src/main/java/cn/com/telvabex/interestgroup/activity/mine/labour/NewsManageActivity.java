/*
 * Opens a swipe-back screen with a right-hand transition, the news-management title and the
 * activity_news_manage layout, and adds no behavior of its own.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.interestgroup.R;

public class NewsManageActivity extends ElBaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.news_manage));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_news_manage;
    }
}
