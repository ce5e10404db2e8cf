/*
 * Lists members as avatar-and-name rows with the checkbox hidden, and shows a letter header above
 * the first member of each sort-letter group. The header check pairs getSectionForPosition, which
 * reads the first character of a member's sort letters, with getPositionForSection, which finds
 * the first list index starting with that character. Headers therefore appear once per letter only
 * when mData is ordered by sort letters.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Member;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class SelectMemberAdapter extends BGARecyclerViewAdapter<Member> {
    public SelectMemberAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_invite);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final Member model) {
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into((RoundedImageView)viewHolderHelper.getView(R.id.civ_invite_head));
        // The member's description is displayed as the name.
        viewHolderHelper.setText(R.id.tv_invite_name, model.getDescription());
        TextView catalog = viewHolderHelper.getView(R.id.catalog);
        //隐藏复选框
        viewHolderHelper.getView(R.id.cb_invite).setVisibility(View.GONE);
        LinearLayout view=viewHolderHelper.getView(R.id.ll_invite);
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的ASCII值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character as its char code, e.g. "A" gives 65. An empty sort string
        // throws.
        return mData.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的ASCII值来查询ListView中的首次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans from the start and compares each entry's upper-cased first character. For sort
        // letters A, A, B, section 66 returns 2, and a section that is not present returns -1.
        for (int i = 0; i < mData.size(); i++) {
            String sortStr = mData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Trims the input and upper-cases its first character, so "bob" gives "B" and "1abc" gives
        // "#". Input that is empty after trimming throws StringIndexOutOfBoundsException.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }
}
