/*
 * Binds LabourGroup items to a selectable list showing each group name. An iv_select icon appears
 * only on non-leaf groups. Taps on that icon are routed to the adapter's item-child click
 * listener, which is set by the caller.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourGroup;

/**
 * 选择小组列表适配器
 *
 */
public class LabourGroupSelectAdapter extends BGARecyclerViewAdapter<LabourGroup> {

    public LabourGroupSelectAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_labour_group_select);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, int position, LabourGroup model) {
        viewHolderHelper.setText(R.id.tv_labour_group_name, model.getGroupName());
        // INVISIBLE rather than GONE keeps the icon's space, so leaf and non-leaf names stay
        // aligned.
        if(model.isLeaf()){
            viewHolderHelper.setVisibility(R.id.iv_select, View.INVISIBLE);
        }else{
            viewHolderHelper.setVisibility(R.id.iv_select, View.VISIBLE);
        }
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // Registering iv_select here is what makes taps on the icon reach the child click
        // listener; without it only whole-row clicks are delivered.
        viewHolderHelper.setItemChildClickListener(R.id.iv_select);
    }

}
