/*
 * Signs in and taps the March cell of the birthday care month list, then fetches the page whose
 * address the started screen receives. That page must name both March members and not the July
 * one. The test then opens BirthdayPeopleActivity directly with the two-digit month "07" and
 * checks that it lists only the July member.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.labour.BirthdayPeopleActivity;

import static org.junit.Assert.assertTrue;

/** Birthday care, the month pages and the members born in a month. */
@Config(qualifiers = "w400dp-h2000dp")
public class BirthdayCareTest extends JobTestSupport {

    @Test
    public void aMonthListsTheMembersBornInIt() throws Exception {
        Activity main = startAndSignIn("13800000001");
        Activity months = openMineItem(main, "生日慰问");
        clickText(months.findViewById(R.id.rv_month), "3" + app().getString(R.string.month_birthday_title));
        String march = page(nextStarted(months).getStringExtra("BUNDLE_KEY_URL"));
        assertTrue(march, march.contains("张伟") && march.contains("王芳") && !march.contains("李娜"));

        Activity people = open(new Intent(app(), BirthdayPeopleActivity.class).putExtra("month", "07"));
        waitForText(people, "李娜");
        assertTrue(!texts(people.getWindow().getDecorView()).contains("张伟"));
    }
}
