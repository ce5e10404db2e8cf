/*
 * Books, queues for and cancels activities from the group home card and from the My bookings list,
 * checking each change both on screen and in the server's stored bookings. groupHome signs in and
 * reaches a group's home by tapping it on the Activities tab. deliver passes a dialog screen's
 * result back to its starter, which Robolectric does not do by itself, and bookingOf reads a
 * user's booking state straight from the server. Confirmations and messages are separate
 * activities, so each one is opened from the intent its screen started.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.dialog.BookDialog;
import cn.com.telvabex.interestgroup.dialog.CancelBookDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book, queue for or cancel an activity from the group home card or MyBookActivity. */
public class BookActivityTest extends JobTestSupport {

    /** Signs in and opens a group's home from the Activities tab, as a user taps it. */
    static Activity groupHome(String phone, String groupName) throws Exception {
        Activity main = launchAndSignIn(phone);
        main.findViewById(R.id.tab2).performClick();
        final RecyclerView rv = (RecyclerView) main.findViewById(R.id.rv_activity_group);
        // The groups list fills only after its request returns; before that, clickText would find
        // no row.
        idleUntil("my groups", () -> rv.getChildCount() > 0);
        clickText(rv, groupName);
        Activity home = open(nextStarted(main));
        idle();
        return home;
    }

    /** Hands the result that a dialog screen set back to the screen that started it for a result. */
    static void deliver(Activity from, Intent started, Activity dialog) {
        shadowOf(from).receiveResult(started, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    static String bookingOf(String activityId, String userId) {
        // Each booking is an object with userId and state. The first entry for the user gives the
        // state, and no entry gives null, which the tests read as a cancelled place.
        for (com.google.gson.JsonElement e : server.activity(activityId).getAsJsonArray("_bookings")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject().get("state").getAsString();
        }
        return null;
    }

    @Test
    public void bookThenCancelFromTheGroupHomeCard() throws Exception {
        Activity home = groupHome("13800000003", "羽毛球俱乐部");
        View card = home.getWindow().getDecorView();
        clickText(card, home.getString(R.string.book));
        Intent started = nextStarted(home);
        assertEquals(BookDialog.class.getName(), started.getComponent().getClassName());
        Activity dialog = open(started);
        // The dialog text is before_start_book, the hour count and hour_to_cancel_book joined by
        // single spaces; for a4 the count is 2.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.before_start_book) + " 2 " + home.getString(R.string.hour_to_cancel_book)));
        assertEquals("预约", bookingOf("a4", "u3"));
        idle();
        // Once the card reloads after idle, it shows the new booking count, 1.
        assertTrue(texts(card).contains("1"));

        clickText(card, home.getString(R.string.cancel_book));
        started = nextStarted(home);
        Activity closed = open(started);
        // Closing the confirm and delivering its result must leave the booking in place, which is
        // why cancel_book can be tapped again just after.
        click(closed.findViewById(R.id.ib_close)); // the user closes the confirm without cancelling
        deliver(home, started, closed);
        clickText(card, home.getString(R.string.cancel_book));
        started = nextStarted(home);
        Activity confirm = open(started);
        assertEquals(CancelBookDialog.class, confirm.getClass());
        confirm.findViewById(R.id.btn_cancel).performClick();
        deliver(home, started, confirm);
        dialog = open(nextStarted(home));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.already_cancel_book)));
        // Cancelling removes the booking entry rather than changing its state.
        assertEquals(null, bookingOf("a4", "u3"));
        idle();
        assertTrue(texts(card).contains(home.getString(R.string.book)));
    }

    @Test
    public void aFullActivityQueuesAndACancelledPlaceGoesToTheQueue() throws Exception {
        // A limit of 1, with u2 already booked, makes a1 full, so the card offers line_up instead
        // of book.
        server.activity("a1").addProperty("bookingLimit", 1);
        Activity home = groupHome("13800000003", "游泳队");
        clickText(home.getWindow().getDecorView(), home.getString(R.string.line_up));
        Activity dialog = open(nextStarted(home));
        // Queuing reports a1's count of 1 in the same joined form as a booking.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.before_start_upline) + " 1 " + home.getString(R.string.hour_to_cancel_line_up)));
        assertEquals("排队", bookingOf("a1", "u3"));
        idle();
        assertTrue(texts(home.getWindow().getDecorView()).contains(home.getString(R.string.cancel_line_up)));

        // u3 signs out (the stored token goes); u2, booked, cancels from My bookings: the place goes to u3
        cn.com.telvabex.enersunlibrary.util.AbSharedUtil.remove(app(), "access_token");
        Activity main = launchAndSignIn("13800000002");
        main.findViewById(R.id.tab5).performClick();
        idle();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.my_book));
        Activity myBook = open(nextStarted(main));
        final RecyclerView rv = (RecyclerView) myBook.findViewById(R.id.rv_my_book);
        idleUntil("my bookings", () -> rv.getChildCount() > 0);
        assertTrue(texts(rv).contains("游泳训练"));
        clickText(rv, myBook.getString(R.string.cancel_book));
        Intent started = nextStarted(myBook);
        Activity confirm = open(started);
        confirm.findViewById(R.id.btn_cancel).performClick();
        deliver(myBook, started, confirm);
        dialog = open(nextStarted(myBook));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(myBook.getString(R.string.already_cancel_book)));
        assertEquals(null, bookingOf("a1", "u2"));
        // With u2's place freed, u3's queued entry has become a booking.
        assertEquals("预约", bookingOf("a1", "u3"));
    }

    static String actionOf(RecyclerView rv, int position) {
        // The row at the position must be bound; findViewHolderForAdapterPosition gives null for
        // an unbound one.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_action)).getText().toString();
    }

    @Test
    public void aQueuedUserWithRoomStillSeesBookWhenTheRowIsBoundAgain() throws Exception {
        // u5 queued while the match was full; the limit has since been raised, so there is room
        JsonObject queued = new JsonObject();
        queued.addProperty("userId", "u5");
        queued.addProperty("state", "排队");
        // The queued entry is added straight to a4's bookings on the server, as if it had been
        // made before the limit was raised.
        server.activity("a4").getAsJsonArray("_bookings").add(queued);
        Activity myBook = openMineItem(launchAndSignIn("13800000005"), app().getString(R.string.my_book));
        final RecyclerView rv = (RecyclerView) myBook.findViewById(R.id.rv_my_book);
        idleUntil("my bookings", () -> rv.getChildCount() > 0);
        assertEquals(myBook.getString(R.string.book), actionOf(rv, 0));
        // Together, the two asserts show that a fresh bind of the row gives the same label as the
        // first bind.
        rv.getAdapter().notifyItemChanged(0); // the list binds the row again, as when it scrolls back
        idle();
        assertEquals(myBook.getString(R.string.book), actionOf(rv, 0));
    }
}
