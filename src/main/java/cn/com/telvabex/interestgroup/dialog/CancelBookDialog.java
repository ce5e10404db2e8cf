/*
 * Asks the user to confirm cancelling either a booking or a queue place, with the title chosen
 * from the type extra, and reports the choice to the caller as the activity result.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Activity;

public class CancelBookDialog extends ElBaseActivity {
    @BindView(R.id.title)
    protected TextView title;

    @OnClick(R.id.btn_cancel)
    protected void cancelClick(View view) {
        // Returns the incoming intent unchanged, so the caller gets its own extras back with
        // RESULT_OK, such as type.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getExtras().getString("type");
        // The type extra must be present. Any value other than the name of the 预约 state gets the
        // cancel_line_up title.
        if (type.equals(Activity.UserBookingState.预约.name())) {
            title.setText(R.string.cancel_book);
        } else {
            title.setText(R.string.cancel_line_up);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_cancel_book;
    }
}
