/*
 * Lets the user pick values from a list passed in through the intent and returns them to the
 * caller. The extra "datas" carries the items and "multiSelect" chooses the mode. The adapter
 * holds the chosen values, and the check listener set here adds or removes them. In single mode
 * the first check returns at once; in multi mode the user confirms with the button. Either way the
 * result is RESULT_OK with a "selected" extra wrapping the adapter's value list, while a tap
 * outside the rows closes with no result set.
 */
package cn.com.telvabex.enersunlibrary.component.dropdownselect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.component.dropdownselect.adapter.DropDownListAdapter;
import cn.com.telvabex.enersunlibrary.component.dropdownselect.model.DropDownItem;
import cn.com.telvabex.enersunlibrary.viewmodel.SerializableList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DropDownListActivity extends ElBaseActivity {
    private ListView lvSelect;
    private DropDownListAdapter mAdapter;
    private Button btnConfirm;
    private RelativeLayout rlConfirm;
    private boolean multiSelect = false;
    private List<DropDownItem> mList=new ArrayList<DropDownItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lvSelect=(ListView) findViewById(R.id.lvSelect);
        btnConfirm=(Button) findViewById(R.id.btn_confirm);
        rlConfirm=(RelativeLayout) findViewById(R.id.rlConfirm);
        Serializable temp = getIntent().getSerializableExtra("datas");
        // Without the extra, mList stays the empty list from its initializer, so the screen shows
        // no rows instead of failing.
        if(null!=temp)
            mList = ((SerializableList<DropDownItem>)temp).getLis();
        multiSelect = getIntent().getBooleanExtra("multiSelect", false);
        if(multiSelect){
            btnConfirm.setText("确定");
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    SerializableList sl = new SerializableList();
                    // mAdapter is assigned further down in onCreate, before any click can arrive,
                    // so it is set when this runs.
                    sl.setLis(mAdapter.getSelectedItems());
                    intent.putExtra("selected", sl);
                    DropDownListActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }else{
            // Single mode needs no button, because checking an item already ends the screen.
            btnConfirm.setVisibility(View.GONE);
        }
        mAdapter=new DropDownListAdapter(DropDownListActivity.this, mList, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The item's value, not the item, is stored, since getView compares values
                    // when restoring checks; in single mode the first check returns a list holding
                    // that value.
                    mAdapter.getSelectedItems().add(((DropDownItem) buttonView.getTag()).getValue());
                    if(!multiSelect){
                        Intent intent = new Intent();
                        SerializableList sl = new SerializableList();
                        sl.setLis(mAdapter.getSelectedItems());
                        intent.putExtra("selected", sl);
                        DropDownListActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // List.remove(Object) drops only the first equal value, so two items sharing a
                    // value leave one copy behind after unchecking.
                    mAdapter.getSelectedItems().remove(((DropDownItem) buttonView.getTag()).getValue());
                }
            }
        });
        lvSelect.setAdapter(mAdapter);
        ((View)lvSelect.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the list's parent, outside the rows, close the screen without setResult,
                // so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dropdown;
    }
}
