/*
 * Web screen with an extra menu item: lucky_draw opens BirthdayManageActivity, and every other
 * item falls through to ElWebActivity's handling.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.interestgroup.R;

public class BirthdayLuckyActivity extends ElWebActivity {
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates its own item first, then lets the parent add its items and decide the return
        // value.
        getMenuInflater().inflate(R.menu.birthday_lucky_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.lucky_draw:
                Intent intent = new Intent(mContext, BirthdayManageActivity.class);
                mContext.startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
