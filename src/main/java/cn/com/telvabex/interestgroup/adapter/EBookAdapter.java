/*
 * Fills e-book rows in item_ebook with each book's title and its creator's name. The name is run
 * through DES3Util.decode before it is shown.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.EBook;
import cn.com.telvabex.interestgroup.util.DES3Util;

public class EBookAdapter extends BGARecyclerViewAdapter<EBook> {

    public EBookAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_ebook);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, EBook eBook) {
        bgaViewHolderHelper.setText(R.id.tv_ebook_title, eBook.getTitle());
        // The title is shown as given; only the creator name goes through decoding.
        bgaViewHolderHelper.setText(R.id.tv_ebook_author, DES3Util.decode(eBook.getCreateUserName()));
    }

}
