/*
 * Binds each Book to a card showing its cover image loaded through Glide and its title, subtitle
 * and author, all read from the book's BookLib record. The return button is registered as a child
 * click target, so the hosting screen can react to it through the adapter's item-child click
 * listener.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Book;

import com.bumptech.glide.Glide;

public class MyBookAdapter extends BGARecyclerViewAdapter<Book> {
    public MyBookAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_my_book);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Without this registration, taps on btn_return would not reach the item-child click
        // listener.
        helper.setItemChildClickListener(R.id.btn_return);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int i, Book book) {
        //设置图片
        Glide.with(mContext)
                .load(book.getBookLib().getImage())
                .into((ImageView) viewHolderHelper.getView(R.id.iv_image));

        // Every field comes from getBookLib(), so each Book bound here must have its BookLib set.
        viewHolderHelper.setText(R.id.tv_title, book.getBookLib().getTitle());
        viewHolderHelper.setText(R.id.tv_subtitle, book.getBookLib().getSubtitle());
        viewHolderHelper.setText(R.id.tv_author, book.getBookLib().getAuthor());
    }
}
