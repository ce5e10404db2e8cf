/*
 * Offers two member types and returns the chosen one as the memberType extra, or RESULT_CANCELED
 * when the dialog is closed.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.People;

/**
 * 选择人员类型
 */

public class SelectMemberTypeDialog extends ElBaseActivity {

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.btn_normal)
    protected void normalClick(View view) {
        Intent intent = new Intent();
        // The value is the enum constant's name(), so a caller can turn it back into a
        // People.MemberType with valueOf.
        intent.putExtra("memberType", People.MemberType.业余选手.name());
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_professional)
    protected void professionalClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("memberType", People.MemberType.专业选手.name());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class; this dialog has no bound fields and no extras to read.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_select_member_type;
    }
}
