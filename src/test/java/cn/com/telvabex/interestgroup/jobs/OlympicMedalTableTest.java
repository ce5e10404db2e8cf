/*
 * Checks the medal table screen and one country's detail screen. The table must rank rows and show
 * the update time. The country screen must show each medal row and the totals split by sex. Before
 * each test, the JVM-wide HTTP proxy properties point at the test server's port, so the app's
 * requests to the medal site reach it. After each test they are cleared, so later tests connect
 * directly.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.olympic.SwipeMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The 2016 Olympic medal table and one country's medals. The pages come from the medal site's
 * address in the code, reached through the JVM's HTTP proxy setting: the stand-in server serves them.
 */
public class OlympicMedalTableTest extends BridgeJobs {

    @Before
    public void proxy() {
        // System properties are global to the JVM, which is why noProxy removes both again after
        // every test.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void noProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void medalTableRanksByGoldAndOpensACountry() throws Exception {
        Activity table = open(new Intent(app(), SwipeMainActivity.class));
        rows(table, R.id.rv_medals, 1);
        shows(table, "2016-08-21 23:00");
        // Row texts run rank, country, gold, silver, bronze, total. Both countries have 2 gold;
        // the row with 1 silver ranks first, ahead of the row with 0.
        assertEquals("[1, 美国, 2, 1, 0, 3]", texts(row(table.findViewById(R.id.rv_medals), "美国")).toString());
        assertEquals("[2, 中国, 2, 0, 1, 3]", texts(row(table.findViewById(R.id.rv_medals), "中国")).toString());

        row(table.findViewById(R.id.rv_medals), "中国").performClick();
        Activity china = open(nextStarted(table));
        rows(china, R.id.rv_detail, 1);
        assertTrue(texts(row(china.findViewById(R.id.rv_detail), "孙杨")).containsAll(Arrays.asList("铜牌", "游泳", "男子400米自由泳", "3:41.68")));
        // Totals read gold, silver, bronze, all: 2 + 0 + 1 = 3.
        assertEquals("2 0 1 3", text(china, R.id.tv_gold_all) + " " + text(china, R.id.tv_silver_all) + " " + text(china, R.id.tv_bronze_all) + " " + text(china, R.id.tv_count_all));
        assertEquals("0 0 1 1", text(china, R.id.tv_gold_male) + " " + text(china, R.id.tv_silver_male) + " " + text(china, R.id.tv_bronze_male) + " " + text(china, R.id.tv_count_male));
        // With male gold 0 and overall gold 2, the female gold field must read 2.
        assertEquals("2", text(china, R.id.tv_gold_female));
    }
}
