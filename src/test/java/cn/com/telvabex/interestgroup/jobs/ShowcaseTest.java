package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;

import org.junit.Test;

/** Job 13: browse the showcase and the experts on the Style tab. */
public class ShowcaseTest extends JobTestSupport {

    @Test
    public void theStyleTabShowsPostsAndExperts() throws Exception {
        Activity main = signIn("13800000001", "123456");
        tap(root(main), "Style");
        shows(main, "天气很好，大家一起走吧");
        tap(root(main), "Experts");
        shows(main, "羽毛球俱乐部"); // the top poster of each group
        shows(main, "王芳");
    }
}
