/*
 * Binds Device items to item_device rows showing the name and function, plus a close icon that is
 * visible only while ActivityPublishActivity.IS_EDIT is set. Tapping the icon adds the device to
 * the static ActivityPublishActivity.devices collection, which is shared with that activity, and
 * removes it from this adapter.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.ActivityPublishActivity;
import cn.com.telvabex.interestgroup.entity.Device;

public class DeviceAdapter extends BGARecyclerViewAdapter<Device> {

    public DeviceAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_device);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, final Device model) {
        viewHolderHelper.setText(R.id.tv_device_uuid, model.getDeviceName());
        viewHolderHelper.setText(R.id.tv_device_function,model.getFunction());
        final ImageView iv = viewHolderHelper.getView(R.id.iv_close);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is recorded in the shared collection first, then removed from this
                // adapter's data.
                ActivityPublishActivity.devices.add(model);
                removeItem(model);
            }
        });
        // The flag is read at bind time, so a change shows only on rows bound after it. INVISIBLE
        // keeps the icon's space, so the row layout is the same in both modes.
        if (ActivityPublishActivity.IS_EDIT)
            iv.setVisibility(View.VISIBLE);
        else
            iv.setVisibility(View.INVISIBLE);
    }
}
