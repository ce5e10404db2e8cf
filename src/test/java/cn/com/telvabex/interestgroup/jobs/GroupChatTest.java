/*
 * Tests the group chat screen, reached from a group's home through openChat or the same steps
 * inline. Incoming messages are injected with JMessageClient.receiveGroupTextMessage, either
 * before the chat opens or while it is open, and the tests then read what the message list shows.
 * Most tests call PhoneMedia.install() first and then sign in. shownView scans only the
 * RecyclerView's current child views, so it finds rows that are laid out, not every message the
 * adapter holds. The tests cover text, photos, voice, mentions, unread counts, paging older
 * history and late thumbnails.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupChatActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyChatActivity;
import cn.com.telvabex.interestgroup.adapter.MessageAdapter;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Chat in a group. */
public class GroupChatTest extends JobTestSupport {

    @Test
    public void receiveSendAndMentionAMember() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        // The message arrives before the group home is opened, so the chat must show it when it
        // opens rather than as a live arrival.
        JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "今晚一起走");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        home.findViewById(R.id.ll_group_chat).performClick();
        Activity chat = open(nextStarted(home));
        assertEquals(GroupChatActivity.class, chat.getClass());
        shows(chat, "今晚一起走");
        TextView input = (TextView) chat.findViewById(R.id.et_message);
        input.setText("好的");
        chat.findViewById(R.id.tv_send).performClick();
        shows(chat, "好的");
        // A lone @ typed into the input makes the chat start the member picker. The intent is kept
        // so the picker's result can be routed back to it.
        input.setText("@");
        Intent asked = nextStarted(chat);
        Activity people = open(asked);
        tap(root(people), "李娜");
        // Delivers the finished picker's result code and data to the chat for the intent it
        // started, as the system would on return.
        returnResult(people, chat, asked);
        // The picked member's name follows the @, and a trailing space closes the mention.
        assertEquals("@李娜 ", input.getText().toString());
    }

    @Test
    public void theMemberPickerListsEachMemberOnceAfterAPull() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        home.findViewById(R.id.ll_group_chat).performClick();
        Activity chat = open(nextStarted(home));
        ((TextView) chat.findViewById(R.id.et_message)).setText("@");
        Activity people = open(nextStarted(chat));
        final RecyclerView list = (RecyclerView) people.findViewById(R.id.rv_invite);
        // The first load has to finish before the count is taken, otherwise the comparison below
        // would start from zero.
        idleUntil("the members", () -> list.getAdapter().getItemCount() > 0);
        int members = list.getAdapter().getItemCount();
        ((RefreshLayout) people.findViewById(R.id.rl_invite)).onRefresh();
        // A fixed idle, because a correct refresh leaves the count unchanged and so gives nothing
        // new to wait for. If a refresh appended to the old rows, 3 members would become 6 and
        // fail the check.
        idle();
        assertEquals(members, list.getAdapter().getItemCount());
    }

    @Test
    public void myChatsShowTheUnreadCounts() throws Exception {
        Activity main = signIn("13800000001", "123456");
        // Both messages go to group 10002 before the Mine tab is opened, so the chat list starts
        // with two unread.
        JMessageClient.receiveGroupTextMessage(10002L, "u3", "王芳", "到十楼了");
        JMessageClient.receiveGroupTextMessage(10002L, "u3", "王芳", "谁来");
        tap(root(main), app().getString(R.string.tab_mine));
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_mine);
        // Waits for more than six items, so that position 6, scrolled to below, exists.
        idleUntil("the Mine grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 6);
        grid.scrollToPosition(6); // the user scrolls the grid down to it
        tap(grid, app().getString(R.string.my_chat));
        Activity chats = open(nextStarted(main));
        assertEquals(MyChatActivity.class, chats.getClass());
        // Waits for the row of the group the two messages went to.
        idleUntil("the chat row", () -> texts(root(chats)).toString().contains("爬楼梯小组"));
        assertTrue(texts(root(chats)).contains("2")); // two unread messages
        // The row also previews the later of the two messages.
        assertTrue(texts(root(chats)).toString().contains("谁来"));
    }

    @Test
    public void sendAPhotoAndOpenIt() throws Exception {
        PhoneMedia media = PhoneMedia.install();
        // Puts a photo file in the app's cache. The result handed back below refers to image id 1
        // of the external media store.
        media.addPhoto(app().getCacheDir(), "lake.jpg");
        Activity main = signIn("13800000001", "123456");
        Activity chat = openChat(main);
        // The attach button shows a grid of file buttons. The first button is the one that asks
        // the system for content, as the action check below confirms.
        chat.findViewById(R.id.ib_sendfile).performClick();
        android.widget.GridView files = (android.widget.GridView) chat.findViewById(R.id.gv_files);
        idleUntil("the file buttons", () -> files.getChildCount() > 0);
        files.getChildAt(0).findViewById(R.id.ib_sendfile).performClick();
        Intent asked = nextStarted(chat);
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // Robolectric delivers the chooser's result straight to the chat, as if the user had
        // picked the photo.
        org.robolectric.Shadows.shadowOf(chat).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        // A one-element array lets the lambda keep the view it found for use after the wait.
        View[] photo = new View[1];
        // Waits until the right-side image row is shown and has a click handler, since a click
        // before it is bound would start nothing.
        idleUntil("the photo in the list", () -> (photo[0] = shownView(chat, R.id.right_iv_image)) != null && photo[0].hasOnClickListeners());
        photo[0].performClick();
        Activity viewer = open(nextStarted(chat));
        assertEquals(cn.com.telvabex.interestgroup.activity.group.ChatPhotoActivity.class, viewer.getClass());
        android.widget.ImageView big = (android.widget.ImageView) viewer.findViewById(R.id.el_single_image);
        idleUntil("the photo shown big", () -> big.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) big.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void sendAVoiceMessage() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        Activity chat = openChat(main);
        // Switching to voice mode must make the record button visible.
        chat.findViewById(R.id.btn_voice).performClick();
        View record = chat.findViewById(R.id.btn_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        // A press inside the button starts recording, and the button's label changes to the
        // recording text.
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(app().getString(R.string.audio_record_recording), ((TextView) record).getText().toString());
        // Reflection reads the private mFilePath field, where the button keeps its output path.
        String path = org.robolectric.util.ReflectionHelpers.getField(record, "mFilePath");
        java.nio.file.Files.write(new File(path).toPath(), "#!AMR\n".getBytes()); // what the microphone recorded (Robolectric's recorder writes nothing)
        // Just over two seconds of wall-clock hold, so the length shown comes out as 00:02. The
        // looper is not idled during the sleep.
        Thread.sleep(2100);
        record.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        idleUntil("the voice message", () -> shownView(chat, R.id.right_ll_recorder) != null);
        assertEquals("00:02", ((TextView) shownView(chat, R.id.right_recorder_time)).getText().toString()); // two seconds held
    }

    /**
     * Checks that a message for another group never appears in this open chat.
     */
    @Test
    public void aMessageToAnotherGroupStaysOutOfThisChat() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "今晚一起走");
        Activity chat = openChat(main);
        shows(chat, "今晚一起走");
        JMessageClient.receiveGroupTextMessage(10002L, "u3", "王芳", "到十楼了");
        // The matching message is sent after the other group's one and awaited first. By the time
        // the assertion runs, the earlier message has had its chance to be handled.
        JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "七点南门见");
        shows(chat, "七点南门见");
        // Exact-text match on visible views only.
        assertFalse(texts(root(chat)).contains("到十楼了"));
    }

    @Test
    public void pullingForOlderHistoryShowsEachMessageOnce() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        // 45 messages make two full pages of 20 plus 5 more, given the 20-row first page awaited
        // below: 20 + 20 + 5 = 45.
        for (int i = 1; i <= 45; i++) JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "第" + i + "条");
        Activity chat = openChat(main);
        // Holds the adapter's own data list, so the waits below see it grow in place.
        final List<?> shown = ((MessageAdapter) ((RecyclerView) chat.findViewById(R.id.rv_message)).getAdapter()).getData();
        idleUntil("the newest page", () -> shown.size() == 20);
        for (int pull = 0; pull < 2; pull++) { // the user pulls down twice for older messages
            // A final copy of the size, so the lambda can compare against it.
            final int before = shown.size();
            ((RefreshLayout) chat.findViewById(R.id.rl_message)).onRefresh();
            // Each pull must add rows, otherwise the wait times out after 20 s.
            idleUntil("an older page", () -> shown.size() > before);
        }
        assertEquals(45, shown.size());
        // The distinct count must also be 45, so overlapping pages fail here even if the total
        // matched.
        assertEquals(45, new HashSet<Object>(shown).size());
    }

    @Test
    public void aGroupEventThatArrivesInTheOpenChatShowsNoBubble() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        Message said = JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "今晚一起走");
        GroupChatActivity chat = (GroupChatActivity) openChat(main);
        shows(chat, "今晚一起走");
        // An event-notification content with no text, built inline for the test.
        MessageContent event = new MessageContent(ContentType.eventNotification) { // e.g. a member joined
        };
        // Delivered straight to onEvent, with the group and sender taken from the earlier message,
        // so it belongs to this chat.
        chat.onEvent(new MessageEvent(new Message((GroupInfo) said.getTargetInfo(), said.getFromUser(), event)));
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_message);
        // Position 1 is the row after the text message at position 0.
        idleUntil("the event row", () -> list.getLayoutManager().findViewByPosition(1) != null);
        View row = list.getLayoutManager().findViewByPosition(1);
        // Neither the left nor the right bubble may be visible for an event row.
        assertFalse(row.findViewById(R.id.ll_left).isShown());
        assertFalse(row.findViewById(R.id.ll_right).isShown());
    }

    @Test
    public void aLateThumbnailStaysOutOfARowNowShowingAnotherPhoto() throws Exception {
        PhoneMedia media = PhoneMedia.install();
        File lake = media.addPhoto(app().getCacheDir(), "lake.jpg");
        Activity main = signIn("13800000001", "123456");
        Message said = JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "发几张照片");
        GroupChatActivity chat = (GroupChatActivity) openChat(main);
        shows(chat, "发几张照片");
        for (int i = 0; i < 12; i++) { // the first photo's thumbnail is on the phone, the newer ones still download
            // Only i == 0 keeps a local thumbnail path. The other eleven report null, as though
            // their thumbnails were not on the phone yet.
            ImageContent photo = i == 0 ? new ImageContent(lake) : new ImageContent(lake) {
                @Override
                public String getLocalThumbnailPath() {
                    return null;
                }
            };
            chat.onEvent(new MessageEvent(new Message((GroupInfo) said.getTargetInfo(), said.getFromUser(), photo)));
        }
        final RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_message);
        final MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        // 13 rows: the one text message plus the twelve photos.
        idleUntil("the photos", () -> adapter.getItemCount() == 13);
        // Lets the rows for the newer photos bind before the list is scrolled back.
        idle();
        list.scrollBy(0, -100000); // the user flings back to the first photo before the newer thumbnails arrive
        idle();
        // Position 1 is the first photo, the one with a thumbnail. Clicking its image sets
        // MessageAdapter.showMessage to the message it opens.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.left_iv_image).performClick();
        // assertSame checks identity: the opened message must be the very adapter item at position
        // 1, not a photo from a row that was recycled.
        assertSame(adapter.getItem(1), MessageAdapter.showMessage); // the photo that opens is the one the row shows
    }

    /**
     * Common route from the signed-in main screen to the group's chat: activity tab, group home,
     * chat button. It fails at once if any other screen opened.
     */
    private static Activity openChat(Activity main) throws Exception {
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        home.findViewById(R.id.ll_group_chat).performClick();
        Activity chat = open(nextStarted(home));
        assertEquals(GroupChatActivity.class, chat.getClass());
        return chat;
    }

    /** A visible view with this id in the message list, or null. */
    private static View shownView(Activity chat, int id) {
        android.view.ViewGroup list = (android.view.ViewGroup) chat.findViewById(R.id.rv_message);
        // Looks at each attached row's first view with the id. isShown also needs every ancestor
        // to be visible, so collapsed bubbles are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }
}
