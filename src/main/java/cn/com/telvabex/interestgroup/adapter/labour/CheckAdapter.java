/*
 * Renders each LabourMember as a row in the list of approvals the current user handles. It mirrors
 * the applicant-side adapter: statuses -1, 1 and 2 are titled as join applications and other
 * values as transfers in, both prefixed with the decoded applicant name. Pending rows (-1, -3)
 * show wait_deal_apply and hide iv_apply_status. Decided rows show agree (1, 3) or disagree, with
 * that icon visible.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;

/**
 * 我的审批适配器
 *
 */
public class CheckAdapter extends BGARecyclerViewAdapter<LabourMember> {
    public CheckAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_check);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, LabourMember model) {
        bgaViewHolderHelper.setText(R.id.tv_apply_time, AbDateUtil.getStringByFormat(model.getUpdateDate(), "yyyy-MM-dd"));
        int type = model.getMemberStatus();
        // For example, status 2 gives the join title with disagree content, while status 3 gives
        // the transfer-in title with agree content.
        if (type == -1 || type == 1|| type == 2) {
            bgaViewHolderHelper.setText(R.id.tv_apply_title, DES3Util.decode(model.getLname()) + mContext.getString(R.string.s_join_labour_apply));
        }else {
            bgaViewHolderHelper.setText(R.id.tv_apply_title, DES3Util.decode(model.getLname())+mContext.getString(R.string.org_transfer_in));
        }
        // Visibility of iv_apply_status is set on every branch, so a recycled row never keeps the
        // icon state of the member it showed before.
        if (type == -1 || type == -3) {
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.wait_deal_apply));
            bgaViewHolderHelper.setVisibility(R.id.iv_apply_status, View.GONE);
        } else if (type == 1 || type == 3) {
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.agree));
            bgaViewHolderHelper.setVisibility(R.id.iv_apply_status, View.VISIBLE);
        } else {
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.disagree));
            bgaViewHolderHelper.setVisibility(R.id.iv_apply_status, View.VISIBLE);
        }
    }
}
