/*
 * Binds LabourGroup items to single-line labels made of each group name followed by " > ", set in
 * a 13-unit text size.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourGroup;

/**
 * labour organization adapter
 *
 */
public class LabourOrgAdapter extends BGARecyclerViewAdapter<LabourGroup> {

    public LabourOrgAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_labour_org);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, LabourGroup model) {
        TextView tv = viewHolderHelper.getView(R.id.org_name);
        // Every label ends with " > ", including the last item in the list.
        tv.setText(model.getGroupName()+" > ");
        // setTextSize with a bare float uses scaled-pixel units, and it is reapplied on each bind,
        // overriding any size in the layout.
        tv.setTextSize(13);
        tv.setMaxLines(1);
    }

}
