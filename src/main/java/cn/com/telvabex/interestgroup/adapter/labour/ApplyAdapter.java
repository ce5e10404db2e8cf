/*
 * Renders each LabourMember as one row in the current user's list of applications. The row shows
 * the update date as yyyy-MM-dd, a title and a status line, all taken from memberStatus. Statuses
 * -1, 1 and 2 are treated as join applications; every other value is treated as a transfer, whose
 * title starts with the name returned by DES3Util.decode. The status line has three outcomes:
 * waiting on a group leader (-1 or -3), agreed (1 or 3), or disagreed (any other value).
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;

/**
 * 我的申请适配器
 *
 */
public class ApplyAdapter extends BGARecyclerViewAdapter<LabourMember> {
    public ApplyAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_apply);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, LabourMember model) {
        bgaViewHolderHelper.setText(R.id.tv_apply_time, AbDateUtil.getStringByFormat(model.getUpdateDate(), "yyyy-MM-dd"));
        int type = model.getMemberStatus();
        // Only -1, 1 and 2 get the join title; for example -3, 3 or -2 all get the decoded name
        // plus s_org_transfer.
        if (type == -1 || type == 1|| type == 2) {
            bgaViewHolderHelper.setText(R.id.tv_apply_title, mContext.getString(R.string.join_labour_apply));
        }else {
            bgaViewHolderHelper.setText(R.id.tv_apply_title, DES3Util.decode(model.getLname())+mContext.getString(R.string.s_org_transfer));
        }
        // The waiting text names a different group per status: -1 uses originalGroupName and -3
        // uses newGroupName; 2, -2 or any unlisted value fall to disagree.
        if (type == -1) {
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.wait) + model.getOriginalGroupName() + mContext.getString(R.string.leader_deal_apply));
        } else if (type == -3){
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.wait) + model.getNewGroupName() + mContext.getString(R.string.leader_deal_apply));
        } else if (type == 1 || type == 3) {
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.agree));
        } else {
            bgaViewHolderHelper.setText(R.id.tv_apply_content, mContext.getString(R.string.disagree));
        }
    }
}
