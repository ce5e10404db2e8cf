/*
 * Binds Detail items to item_detail rows. Each row is either a date header or a single medal
 * entry. A non-null date selects the header and hides the entry; otherwise it is the reverse.
 * Header rows read gold, silver and bronze counts from the remark, while entry rows show the
 * remark as free text.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Detail;

public class DetailAdapter extends BGARecyclerViewAdapter<Detail> {

    public DetailAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_detail);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, Detail medals) {
        // Both branches set both visibilities, so a reused row view never keeps the layout of the
        // item it showed before.
        if (medals.getDate() != null) {
            bgaViewHolderHelper.getView(R.id.view_date).setVisibility(View.VISIBLE);
            bgaViewHolderHelper.getView(R.id.view_detail).setVisibility(View.GONE);
            bgaViewHolderHelper.setText(R.id.detail_date, medals.getDate());
            // A header's remark must hold at least three comma-separated parts. For example,
            // "3,1,0" shows 3 gold, 1 silver and 0 bronze.
            bgaViewHolderHelper.setText(R.id.detail_gold, medals.getRemark().split(",")[0]);
            bgaViewHolderHelper.setText(R.id.detail_silver, medals.getRemark().split(",")[1]);
            bgaViewHolderHelper.setText(R.id.detail_bronze, medals.getRemark().split(",")[2]);
        } else {
            bgaViewHolderHelper.getView(R.id.view_date).setVisibility(View.GONE);
            bgaViewHolderHelper.getView(R.id.view_detail).setVisibility(View.VISIBLE);

            ImageView iv = bgaViewHolderHelper.getView(R.id.detail_iv_medals);

            // Detail.MedalsType.金牌 and Detail.MedalsType.银牌 each get their own icon. Any other
            // type falls back to ico_bronze.
            if (medals.getMedalsType() == Detail.MedalsType.金牌) {
                iv.setImageResource(R.drawable.ico_gold);
            } else if (medals.getMedalsType() == Detail.MedalsType.银牌) {
                iv.setImageResource(R.drawable.ico_silver);
            } else {
                iv.setImageResource(R.drawable.ico_bronze);
            }

            // The medal label shown is the enum constant's own name.
            bgaViewHolderHelper.setText(R.id.detail_medals, medals.getMedalsType().name());
            bgaViewHolderHelper.setText(R.id.detail_name, medals.getName());
            bgaViewHolderHelper.setText(R.id.detail_project, medals.getProject());
            bgaViewHolderHelper.setText(R.id.detail_sub_project, medals.getSubProject());

            bgaViewHolderHelper.setText(R.id.detail_grade, medals.getGrades());
            // An empty remark hides the remark view. The other branch makes it visible again,
            // because the row view may be reused. getRemark must not return null here.
            if (medals.getRemark().equals("")) {
                bgaViewHolderHelper.getView(R.id.detail_remark).setVisibility(View.GONE);
            } else {
                bgaViewHolderHelper.getView(R.id.detail_remark).setVisibility(View.VISIBLE);
                bgaViewHolderHelper.setText(R.id.detail_remark, medals.getRemark());
            }
        }
    }
}
