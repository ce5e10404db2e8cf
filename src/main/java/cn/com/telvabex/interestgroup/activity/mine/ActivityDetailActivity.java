/*
 * Shows an activity-detail screen on the swipe-back base activity with a fixed layout, title and
 * options menu. Choosing the invite-join item consumes the selection without further action; any
 * other item goes to the superclass.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.interestgroup.R;

public class ActivityDetailActivity extends ElBaseSwipeBackActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place for anything the base class
        // does there.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, once the base class has set up the screen.
        setTitle(getString(R.string.activity_detail));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_detail_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // Returns true for this item with no further work, so the superclass never sees it.
            case R.id.invite_join:
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
}
