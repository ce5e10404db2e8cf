package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;

/** Browse the showcase and the experts on the Style tab. */
public class ShowcaseTest extends JobTestSupport {

    @Test
    public void theStyleTabShowsPostsAndExperts() throws Exception {
        Activity main = signIn("13800000001", "123456");
        tap(root(main), app().getString(R.string.tab_style));
        shows(main, "天气很好，大家一起走吧");
        tap(root(main), app().getString(R.string.style_tab_daren));
        shows(main, "羽毛球俱乐部"); // the top poster of each group
        shows(main, "王芳");
    }
}
