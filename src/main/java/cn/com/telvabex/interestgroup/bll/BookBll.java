/*
 * Book borrowing calls: a paged list of a user's borrowed books, borrowing and returning by book
 * number, and a lookup of one book by number. The list goes through getList with a TypeToken for
 * List<Book>, and borrow and return use getString. The lookup uses getBasicObject with an
 * ElObjectHttpResponseListener<Book>. All paths come from UrlUtil, and every request uses
 * RequestType.GET.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Book;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BookBll extends BasicBll<Book> {


    /**
     * 获取我借阅的图书
     * @param context
     * @param pageParams
     * @param responseListener
     */
    public void getMyBorrowBook(Context context, PageParams pageParams, String userId,
                        final ElListHttpResponseListener<Book> responseListener) {
        // userId is the only filter; page position and size come from pageParams.
        getList(context, pageParams, new String[]{"userId"}, new String[]{userId}, UrlUtil.GET_MY_BORROW_BOOK,
                new TypeToken<List<Book>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 借阅图书
     * @param context
     * @param bookNo
     * @param responseListener
     */
    public void borrowBook(Context context, String bookNo, String userId,
                           final ElStringHttpResponseListener responseListener) {
        // The method takes bookNo before userId, but the arrays send userId first. Only the order
        // inside the two arrays has to match, not the argument order.
        getString(context, new String[]{"userId", "bookNo"}, new String[]{userId, bookNo},
                UrlUtil.BORROW_BOOK, responseListener, false, RequestType.GET);
    }

    /**
     * 归还图书
     * @param context
     * @param bookNo
     * @param responseListener
     */
    public void returnBook(Context context, String bookNo, String userId,
                           final ElStringHttpResponseListener responseListener) {
        // Sends the same parameters as borrowBook; only the UrlUtil.RETURN_BOOK path differs.
        getString(context, new String[]{"userId", "bookNo"}, new String[]{userId, bookNo},
                UrlUtil.RETURN_BOOK, responseListener, false, RequestType.GET);
    }

    /**
     * 通过二维码获取图书
     * @param context
     * @param bookNo
     * @param responseListener
     */
    public void getBook(Context context, String bookNo,
                        final ElObjectHttpResponseListener<Book> responseListener) {
        // No TypeToken is needed because a single object goes through getBasicObject to an object
        // listener instead of a typed list.
        getBasicObject(context, new String[]{"bookNo"}, new String[]{bookNo},
                UrlUtil.GET_BOOK, responseListener, false, RequestType.GET);
    }

}
