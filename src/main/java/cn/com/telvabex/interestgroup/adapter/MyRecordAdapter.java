/*
 * Binds each Record to a row with its content text and its creation date, formatted by AbDateUtil
 * with the pattern "yyyy-MM-dd HH:mm".
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Record;

public class MyRecordAdapter extends BGARecyclerViewAdapter<Record> {

    public MyRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_activity_record);
    }


    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int i, Record model) {
        viewHolderHelper.setText(R.id.tv_my_activity_record_title, model.getContent());
        // The pattern gives minute precision on a 24-hour clock and drops seconds.
        viewHolderHelper.setText(R.id.tv_my_activity_record_time, AbDateUtil.getStringByFormat(model.getCreateDate(), "yyyy-MM-dd HH:mm"));
    }
}
