/*
 * Binds LabourGroup items to rows showing the group name with its member count in brackets,
 * followed by the people string. The tv_is_member marker is shown only on the group whose id
 * matches the original group id of the global IgApplication.labourMember.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.entity.LabourGroup;

/**
 * labour group adapter
 *
 */
public class LabourGroupAdapter extends BGARecyclerViewAdapter<LabourGroup> {

    public LabourGroupAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_labour_group);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, LabourGroup model) {
        // For example, a group named A with 12 members shows "A (12" + people + ")".
        viewHolderHelper.setText(R.id.tv_group_name, model.getGroupName() + " (" + model.getMemberCount() + mContext.getString(R.string.people) + ")");
        // The null check comes first, so when no labourMember is set every row hides the marker.
        if (IgApplication.labourMember != null && model.getId().equals(IgApplication.labourMember.getOriginalGroupId())) {
            viewHolderHelper.setVisibility(R.id.tv_is_member, View.VISIBLE);
        }else {
            viewHolderHelper.setVisibility(R.id.tv_is_member, View.GONE);
        }
    }

}
