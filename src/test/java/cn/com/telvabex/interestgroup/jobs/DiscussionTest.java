/*
 * Group discussion jobs start from the group home's feed. One test opens a post's detail with its
 * replies. The others use DiscussPublishActivity, whose photo grid starts with one add cell and
 * gains a cell for each picked photo. Photos come either from the phone gallery that PhoneMedia
 * installs, through HeadSelectActivity, or from a camera intent whose output file the test writes
 * itself. Every result of a started screen is delivered by hand, and a published post is checked
 * by opening the group home again.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.DiscussPublishActivity;
import cn.com.telvabex.interestgroup.activity.group.PublishDiscussPhotoActivity;
import cn.com.telvabex.interestgroup.activity.setting.headselect.HeadSelectActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read, reply to and publish posts in a group discussion. */
public class DiscussionTest extends JobTestSupport {

    @Test
    public void readAPostAndReplyWithAnEmoji() throws Exception {
        Activity main = signIn("13800000002", "123456");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        tap(root(home), "天气很好，大家一起走吧");
        Activity detail = open(nextStarted(home));
        shows(detail, "明天一起");
        // The reply count shows as (1) before the reply and (2) after it.
        shows(detail, "(1)");
        TextView reply = detail.findViewById(R.id.et_discuss_reply);
        // The reply ends in a surrogate pair, one emoji made of two Java chars, which must come
        // back unchanged in the shown reply.
        reply.setText("一起走\uD83D\uDE00");
        detail.findViewById(R.id.tv_send).performClick();
        shows(detail, "一起走\uD83D\uDE00");
        shows(detail, "(2)");
        android.view.ViewGroup replies = (android.view.ViewGroup) detail.findViewById(R.id.rv_discuss_reply);
        // The second reply's bottom must lie within the list's height. That height comes from the
        // adapter's estimate, so an estimate that is too short would clip the row.
        idleUntil("both replies shown in full", () -> replies.getChildCount() == 2
                && replies.getChildAt(1).getBottom() <= replies.getHeight()); // the list is as tall as the adapter's estimate
        android.widget.ScrollView page = detail.findViewById(R.id.scrollView);
        // Robolectric draws no frames, so the scroll animation advances only when computeScroll is
        // called by hand.
        idleUntil("the page scrolled down after the reply", () -> {
            page.computeScroll(); // as each drawn frame does
            return page.getScrollY() > 0;
        });
        android.graphics.Rect field = new android.graphics.Rect();
        reply.getGlobalVisibleRect(field);
        // A visible height equal to the full height means no part of the reply field has been
        // scrolled off or covered.
        assertEquals("the reply field stays on screen", reply.getHeight(), field.height());
    }

    @Test
    public void publishAPostWithAPhotoFromThePhone() throws Exception {
        PhoneMedia media = PhoneMedia.install();
        media.addPhoto(app().getCacheDir(), "walk.jpg");
        Activity main = signIn("13800000002", "123456");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        // The visible texts are matched as one string. Any of the newest posts will do, since the
        // other tests may have published theirs first.
        idleUntil("the feed", () -> texts(root(home)).toString().matches(".*(天气很好，大家一起走吧|周末去爬山|楼下的花开了).*")); // the newest posts
        home.findViewById(R.id.iv_add_discuss).performClick();
        Activity publish = open(nextStarted(home));
        assertEquals(DiscussPublishActivity.class, publish.getClass());
        idleUntil("the photo grid", () -> ((android.view.ViewGroup) publish.findViewById(R.id.rv_publish)).getChildCount() > 0);
        ((android.view.ViewGroup) publish.findViewById(R.id.rv_publish)).getChildAt(0).performClick();
        // The source dialog offers the phone's gallery through tv_photo_phone, and the camera
        // through tv_photo_camera.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_phone).performClick();
        Intent asked = nextStarted(publish);
        Activity pick = open(asked);
        assertEquals(HeadSelectActivity.class, pick.getClass());
        GridView grid = (GridView) pick.findViewById(R.id.gv_head_select);
        idleUntil("the phone's photos", () -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // After the first photo is selected, the menu item with id 1 is pressed, and returnResult
        // hands the picker's result to the publish screen.
        shadowOf(pick).clickMenuItem(1);
        returnResult(pick, publish, asked);
        ((TextView) publish.findViewById(R.id.et_publish)).setText("周末去爬山");
        // The post is sent from the publish menu, and the screen finishes once it has gone.
        shadowOf(publish).clickMenuItem(R.id.publich_discuss);
        idleUntil("the post sent", publish::isFinishing);
        Thread.sleep(1100); // the groups grid ignores a second tap within a second
        Activity again = GroupHomeTest.openHome(main, "健步走小组");
        shows(again, "周末去爬山");
    }

    @Test
    public void aPickedPhotoOpensBigAndIsDeleted() throws Exception {
        PhoneMedia media = PhoneMedia.install();
        String photo = media.addPhoto(app().getCacheDir(), "hill.jpg").getPath();
        Activity main = signIn("13800000002", "123456");
        Activity publish = openPublish(main);
        android.view.ViewGroup grid = (android.view.ViewGroup) publish.findViewById(R.id.rv_publish);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_phone).performClick();
        Intent asked = nextStarted(publish);
        Activity pick = open(asked);
        GridView phone = (GridView) pick.findViewById(R.id.gv_head_select);
        idleUntil("the phone's photos", () -> phone.getChildCount() > 0);
        phone.performItemClick(phone.getChildAt(0), 0, 0);
        shadowOf(pick).clickMenuItem(1);
        returnResult(pick, publish, asked);
        // Two cells mean the picked photo plus the add cell. The photo comes first, so the tap at
        // index 0 opens it.
        idleUntil("the picked photo", () -> grid.getChildCount() == 2);
        grid.getChildAt(0).performClick();
        Intent shown = nextStarted(publish);
        // The big view receives the file path that PhoneMedia wrote, in INTENT_IMAGE_PATH_TAG.
        assertEquals(photo, shown.getStringExtra("INTENT_IMAGE_PATH_TAG"));
        Activity big = open(shown);
        assertEquals(PublishDiscussPhotoActivity.class, big.getClass());
        shadowOf(big).clickMenuItem(R.id.action_delete);
        ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The confirmed delete finishes the big view at once. Its result, once delivered, leaves
        // only the add cell in the grid.
        assertTrue(big.isFinishing());
        returnResult(big, publish, shown);
        idleUntil("only the add cell left", () -> grid.getChildCount() == 1);
    }

    @Test
    public void publishAPostWithAPhotoFromTheCamera() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000002", "123456");
        Activity publish = openPublish(main);
        android.view.ViewGroup grid = (android.view.ViewGroup) publish.findViewById(R.id.rv_publish);
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_camera).performClick();
        Intent camera = nextStarted(publish);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output is a content Uri. Querying its _data column gives the file path that the
        // camera is to write.
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        String target;
        try (android.database.Cursor c = app().getContentResolver().query(out, new String[]{"_data"}, null, null, null)) {
            // A single row is expected; moveToFirst places the cursor on it before reading.
            c.moveToFirst();
            target = c.getString(0);
        }
        // the camera app takes the picture and writes it where it was asked to
        android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // The folder may not exist yet, so it is created before the picture is written.
        new java.io.File(target).getParentFile().mkdirs();
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(target)) {
            shot.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The result carries no data. The grid still gains the 8 by 8 JPEG, which is read from the
        // file the app named.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        idleUntil("the photo taken", () -> grid.getChildCount() == 2);
        ((TextView) publish.findViewById(R.id.et_publish)).setText("楼下的花开了");
        shadowOf(publish).clickMenuItem(R.id.publich_discuss);
        idleUntil("the post sent", publish::isFinishing);
        Thread.sleep(1100); // the groups grid ignores a second tap within a second
        Activity again = GroupHomeTest.openHome(main, "健步走小组");
        shows(again, "楼下的花开了");
    }

    /**
     * Opens the group home and waits for its feed, then taps the add button. Returns the publish
     * screen once its grid shows the add cell.
     */
    private static Activity openPublish(Activity main) throws Exception {
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        idleUntil("the feed", () -> texts(root(home)).toString().matches(".*(天气很好，大家一起走吧|周末去爬山|楼下的花开了).*")); // the newest posts
        home.findViewById(R.id.iv_add_discuss).performClick();
        Activity publish = open(nextStarted(home));
        assertEquals(DiscussPublishActivity.class, publish.getClass());
        idleUntil("the photo grid", () -> ((android.view.ViewGroup) publish.findViewById(R.id.rv_publish)).getChildCount() > 0);
        return publish;
    }
}
