package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.LabourGroupActivityActivity;
import cn.com.telvabex.interestgroup.dialog.NoLabourMemberDialog;

import static org.junit.Assert.assertEquals;

/** Job 19: the Organization tab opens a union group's home; a user without a union record is told so. */
@Config(qualifiers = "w400dp-h2000dp")
public class UnionOrganisationTest extends JobTestSupport {

    @Test
    public void aMemberOpensTheOwnUnionGroup() throws Exception {
        final Activity main = startAndSignIn("13800000001");
        main.findViewById(R.id.tab1).performClick();
        idleUntil("the union groups", () -> ((ViewGroup) main.findViewById(R.id.rv_labour_group)).getChildCount() == 2);
        clickText(main.findViewById(R.id.rv_labour_group), "信息部工会小组 (2 people)");
        Activity group = open(nextStarted(main));
        assertEquals(LabourGroupActivityActivity.class, group.getClass());
        waitForText(group, "工会读书会");
        waitForText(group, "读书会推荐书目");
    }

    @Test
    public void aUserWithoutAUnionRecordIsToldSo() throws Exception {
        Activity main = startAndSignIn("13800000007");
        main.findViewById(R.id.tab1).performClick();
        assertEquals(NoLabourMemberDialog.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
