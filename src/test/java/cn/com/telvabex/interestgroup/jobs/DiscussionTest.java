package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.DiscussPublishActivity;
import cn.com.telvabex.interestgroup.activity.setting.headselect.HeadSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: read, reply to and publish posts in a group discussion. */
public class DiscussionTest extends JobTestSupport {

    @Test
    public void readAPostAndReplyWithAnEmoji() throws Exception {
        Activity main = signIn("13800000002", "123456");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        tap(root(home), "天气很好，大家一起走吧");
        Activity detail = open(nextStarted(home));
        shows(detail, "明天一起");
        shows(detail, "(1)");
        ((TextView) detail.findViewById(R.id.et_discuss_reply)).setText("一起走\uD83D\uDE00");
        detail.findViewById(R.id.tv_send).performClick();
        shows(detail, "一起走\uD83D\uDE00");
        shows(detail, "(2)");
    }

    @Test
    public void publishAPostWithAPhotoFromThePhone() throws Exception {
        PhoneMedia media = PhoneMedia.install();
        media.addPhoto(app().getCacheDir(), "walk.jpg");
        Activity main = signIn("13800000002", "123456");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        shows(home, "天气很好，大家一起走吧");
        home.findViewById(R.id.iv_add_discuss).performClick();
        Activity publish = open(nextStarted(home));
        assertEquals(DiscussPublishActivity.class, publish.getClass());
        idleUntil("the photo grid", () -> ((android.view.ViewGroup) publish.findViewById(R.id.rv_publish)).getChildCount() > 0);
        ((android.view.ViewGroup) publish.findViewById(R.id.rv_publish)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_phone).performClick();
        Intent asked = nextStarted(publish);
        Activity pick = open(asked);
        assertEquals(HeadSelectActivity.class, pick.getClass());
        GridView grid = (GridView) pick.findViewById(R.id.gv_head_select);
        idleUntil("the phone's photos", () -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(pick).clickMenuItem(1);
        returnResult(pick, publish, asked);
        ((TextView) publish.findViewById(R.id.et_publish)).setText("周末去爬山");
        shadowOf(publish).clickMenuItem(R.id.publich_discuss);
        idleUntil("the post sent", publish::isFinishing);
        Thread.sleep(1100); // the groups grid ignores a second tap within a second
        Activity again = GroupHomeTest.openHome(main, "健步走小组");
        shows(again, "周末去爬山");
    }
}
