package cn.com.telvabex.interestgroup.dialog;

import android.view.View;

import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;

/**
 * 获得奖券: shown after a sign-in that earned a ticket; the tickets are listed and redeemed in my score
 */
public class TicketDialog extends ElBaseActivity {

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        finish();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ticket;
    }

}
