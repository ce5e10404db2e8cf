/*
 * Shows the result of a booking or queueing request from intent extras: a title, a message, and an
 * ok or cancel icon chosen by the isSuccess flag. When the message matches one of two not-joined
 * error strings, a join button appears and the Activity extra is kept. Tapping the join button
 * then uses that activity to open GroupDetailActivity for its group.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupDetailActivity;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Group;

public class BookDialog extends ElBaseActivity {

    @BindView(R.id.tv_book_state)
    protected TextView tvState;
    @BindView(R.id.tv_content)
    protected TextView tvContent;
    @BindView(R.id.iv_book)
    protected ImageView ivBook;

    @BindView(R.id.btn_dialog_join)
    protected Button btnJoin;


    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        finish();
    }

    String content;
    String title;
    String id;
    boolean isSuccess;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        content = getIntent().getExtras().getString("content");

        isSuccess = getIntent().getExtras().getBoolean("isSuccess");
        title = getIntent().getExtras().getString("title");
        id = getIntent().getExtras().getString("id");

        // Only these two messages make the join button visible and load the activity extra, and
        // onClick reads activity, so it depends on this branch having run. The content extra must
        // be present, because equals is called on it.
        if (content.equals(getString(R.string.line_up_error_not_join)) || content.equals(getString(R.string.book_error_not_join))) {
            btnJoin.setVisibility(View.VISIBLE);
            activity = (Activity) getIntent().getExtras().get("activity");
        }

        // A missing isSuccess extra reads as false, so the cancel icon is shown.
        if (isSuccess) {
            ivBook.setImageResource(R.drawable.ico_ok);
        } else {
            ivBook.setImageResource(R.drawable.ico_cancel);
        }

        tvState.setText(title);
        tvContent.setText(content);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_book;
    }

    @OnClick(R.id.btn_dialog_join)
    public void onClick() {
        Bundle bundle = new Bundle();
        // The Group carries only the id and name of the activity's group, and it is passed under
        // the key group.
        Group group = new Group();
        group.setId(activity.getGroupId());
        group.setGroupName(activity.getGroupName());
        bundle.putSerializable("group", group);
        readyGoThenKill(GroupDetailActivity.class, bundle);

    }
}
