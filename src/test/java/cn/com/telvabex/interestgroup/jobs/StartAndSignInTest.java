package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import cn.com.telvabex.interestgroup.activity.AbsGuideActivity;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.StartActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 1: start the app from its launcher and sign in. */
public class StartAndSignInTest extends JobTestSupport {

    @Test
    public void firstStartShowsTheGuideThenSignInOpensTheMainTabs() throws Exception {
        grantPermissions();
        Activity start = open(new Intent(app(), StartActivity.class));
        Intent guide = nextStarted(start);
        assertEquals(AbsGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity main = signIn("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        assertNotNull(IgApplication.loginUser);
        System.out.println("Screen " + main.getClass().getName() + ": " + texts(main.getWindow().getDecorView()));
    }
}
