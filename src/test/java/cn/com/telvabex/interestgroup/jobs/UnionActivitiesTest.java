package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.com.telvabex.interestgroup.activity.mine.labour.LabourActivityManageActivity;

import static org.junit.Assert.assertEquals;

/** Job 26: a union administrator sees the union activities published. */
@Config(qualifiers = "w400dp-h2000dp")
public class UnionActivitiesTest extends JobTestSupport {

    @Test
    public void theManageScreenListsMyUnionActivities() throws Exception {
        Activity manage = openMineItem(startAndSignIn("13800000001"), "工会活动管理");
        assertEquals(LabourActivityManageActivity.class, manage.getClass());
        waitForText(manage, "工会读书会");
        waitForText(manage, "工会活动室");
    }
}
