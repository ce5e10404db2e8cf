/*
 * Binds Voting items to item_deal_vote rows, showing the title and one date line whose label and
 * date depend on whether the user has voted.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Voting;

public class DealVoteAdapter extends BGARecyclerViewAdapter<Voting> {

    public DealVoteAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_deal_vote);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Voting model) {
        viewHolderHelper.setText(R.id.tv_deal_vote_title, model.getTitle());
        // A voted row shows the vote time after the voted_time label. Any other row shows the end
        // time after the overdate_time label. Both dates are formatted as yyyy-MM-dd by
        // AbDateUtil.
        if (model.isVoted()) {
            viewHolderHelper.setText(R.id.tv_deal_vote_time, mContext.getString(R.string.voted_time) + AbDateUtil.getStringByFormat(model.getVoteTime(), "yyyy-MM-dd"));
        } else {
            viewHolderHelper.setText(R.id.tv_deal_vote_time, mContext.getString(R.string.overdate_time) + AbDateUtil.getStringByFormat(model.getEndTime(), "yyyy-MM-dd"));
        }

    }
}
