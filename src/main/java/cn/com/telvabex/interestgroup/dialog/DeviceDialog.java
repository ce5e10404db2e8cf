/*
 * Lets the user pick one device and one function from two spinners, and hands the choice back as
 * an activity result. The device spinner shows the devices name list, while the uuids list, read
 * in the same order, supplies the value returned for the chosen position. The function list comes
 * from one of two string arrays, picked by the activityType extra. Confirming returns a Bundle
 * named deviceDatas holding uuid and function; closing returns RESULT_CANCELED.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Group;

import java.util.ArrayList;

public class DeviceDialog extends ElBaseActivity {
    @BindView(R.id.sp_device_name)
    Spinner sp_device_name;

    @BindView(R.id.sp_device_function)
    Spinner sp_device_function;

    private ArrayList<String> names;
    private ArrayList<String> uuids;
    private String[] functions;

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.btn_device_dialog_yes)
    protected void yes(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The spinner position indexes uuids directly, so uuids must hold at least as many entries
        // as names, in the same order. For example, picking the second device (position 1) returns
        // uuids.get(1).
        bundle.putString("uuid", uuids.get(sp_device_name.getSelectedItemPosition()));
        bundle.putString("function", functions[sp_device_function.getSelectedItemPosition()]);
        intent.putExtra("deviceDatas", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 根据活动类型选择功能列表
        String type = getIntent().getExtras().getString("activityType");
        // A missing activityType, or any type other than 爬楼梯, falls back to R.array.function.
        if (type != null && type.equals(Group.GroupType.爬楼梯.name())) {
            functions = getResources().getStringArray(R.array.function_plt);
        } else {
            functions = getResources().getStringArray(R.array.function);
        }

        // 动态生成功能
        ArrayAdapter<String> adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, functions);
        sp_device_function.setAdapter(adapter);

        names = getIntent().getStringArrayListExtra("devices");
        uuids = getIntent().getStringArrayListExtra("uuids");

        adapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, names);
        sp_device_name.setAdapter(adapter);
        // 切换设备时功能复位到第一项
        sp_device_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each device selection moves the function spinner back to position 0.
                sp_device_function.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_device;
    }
}
