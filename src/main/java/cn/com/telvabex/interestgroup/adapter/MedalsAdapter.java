/*
 * Fills one row of a medal table for each Medals entry: the ranking, a flag image, the country
 * name, and the gold, silver, bronze and total counts.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Medals;

import com.bumptech.glide.Glide;

public class MedalsAdapter extends BGARecyclerViewAdapter<Medals> {

    public MedalsAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_medals);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, Medals medals) {
        // A ranking of 0 leaves the cell blank instead of showing "0"; any other value, for
        // example 3, is shown as "3".
        bgaViewHolderHelper.setText(R.id.tv_ranking, medals.getRanking() == 0 ? "" : medals.getRanking() + "");

        // getFlag is handed to Glide as the image source without any base URL, unlike the avatar
        // loads in the other adapters. crossFade fades the image in once it has loaded.
        Glide.with(mContext)
                .load(medals.getFlag())
                .crossFade()
                .into((ImageView) bgaViewHolderHelper.getView(R.id.iv_flag));

        bgaViewHolderHelper.setText(R.id.tv_country, medals.getCountry());
        bgaViewHolderHelper.setText(R.id.tv_gold, medals.getGold() + "");
        bgaViewHolderHelper.setText(R.id.tv_silver, medals.getSilver() + "");
        bgaViewHolderHelper.setText(R.id.tv_bronze, medals.getBronze() + "");
        bgaViewHolderHelper.setText(R.id.tv_count, medals.getCount() + "");

    }
}
