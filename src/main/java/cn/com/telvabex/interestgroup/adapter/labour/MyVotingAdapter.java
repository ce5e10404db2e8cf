/*
 * Binds each Voting to an item_my_voting row, showing its title and a current/total vote count,
 * and always hides the option area. The share and result views are registered as child click
 * targets so the host can react to taps on them.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Voting;

/**
 * 我的投票的Adapter
 * <p/>
 */
public class MyVotingAdapter extends BGARecyclerViewAdapter<Voting> {
    public MyVotingAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_voting);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position, Voting voting) {
        bgaViewHolderHelper.setText(R.id.tv_voting_title, voting.getTitle());
        // The count is shown as current over total, e.g. 3 current and 10 total votes display as
        // "3/10".
        bgaViewHolderHelper.setText(R.id.tv_voting_count, voting.getCurrentVoteCount() + "/" + voting.getTotalVoteCount());
        bgaViewHolderHelper.setVisibility(R.id.ll_voting_option, View.GONE);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        // These calls only register the view ids; taps on them are passed to the item-child click
        // listener set on the adapter.
        viewHolderHelper.setItemChildClickListener(R.id.ll_voting_share);
        viewHolderHelper.setItemChildClickListener(R.id.ll_voting_result);
    }

}
