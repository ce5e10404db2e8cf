/*
 * Lists Device entries with their name and function, and in edit mode lets each row be removed
 * with its close icon. Edit mode and removal both go through static members of
 * LabourActivityPublishActivity: a removed device is added to its devices collection before the
 * row leaves this adapter.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.labour.LabourActivityPublishActivity;
import cn.com.telvabex.interestgroup.entity.Device;

public class LabourDeviceAdapter extends BGARecyclerViewAdapter<Device> {


    public LabourDeviceAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_device);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, final Device model) {
        viewHolderHelper.setText(R.id.tv_device_uuid, model.getDeviceName());
        viewHolderHelper.setText(R.id.tv_device_function, model.getFunction());
        ImageView iv = viewHolderHelper.getView(R.id.iv_close);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding the device to the shared collection before removeItem keeps it reachable
                // after it leaves this adapter's data.
                LabourActivityPublishActivity.devices.add(model);
                removeItem(model);
            }
        });
        // IS_EDIT is read only at bind time, so rows change only when rebound after it is
        // switched. INVISIBLE keeps the icon's space, so the row layout is the same in both modes.
        if (LabourActivityPublishActivity.IS_EDIT) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
    }
}
