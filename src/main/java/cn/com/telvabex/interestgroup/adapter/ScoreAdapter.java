/*
 * Lists score records with their creation date, description and signed value. Gains are coloured
 * with the accent colour and everything else is grey.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Score;

public class ScoreAdapter extends BGARecyclerViewAdapter<Score> {
    public ScoreAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_score);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final Score model) {
        // Only the day of the creation date is shown, without the time.
        viewHolderHelper.setText(R.id.score_time, AbDateUtil.getStringByFormat(model.getCreateDate(),"yyyy-MM-dd"));
        TextView scoreValue=viewHolderHelper.getView(R.id.score_value);
        viewHolderHelper.setText(R.id.score_title,model.getScoreDec());
        // Only strictly positive values get the "+ " prefix and the accent colour. For example, 5
        // shows "+ 5", while 0 shows "0" and −3 shows "-3", both in grey.
        if(model.getScoreValue()>0){
            scoreValue.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            scoreValue.setText("+ "+model.getScoreValue());
        }else{
            scoreValue.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            scoreValue.setText(""+model.getScoreValue());
        }
    }
}
