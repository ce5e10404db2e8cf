/*
 * Acts on a scanned QR payload parsed as JSON, choosing a flow by its "type" field. A 兑换奖券 payload
 * asks for confirmation and then exchanges tickets through TicketBll. A 签到 payload checks with the
 * server and hands the "mac" value to the ScanListener. A BOOK payload looks up the book, asks for
 * confirmation and borrows it. The context must be an ElBaseActivity, because results are shown
 * through its snackbar and progress dialog.
 */
package cn.com.telvabex.interestgroup.util;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.bll.BookBll;
import cn.com.telvabex.interestgroup.bll.TicketBll;
import cn.com.telvabex.interestgroup.entity.Book;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanManager {
    private String content;
    private Context context;
    /**
     * Package-private and null when the two-argument constructor is used. Only doSign reads it,
     * and it null-checks it first.
     */
    ScanListener listener;


    public ScanManager(Context context, String content, ScanListener listener) {
        this.content = content;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Without a listener, a sign-in scan still queries the server but then does nothing with the
     * mac.
     */
    public ScanManager(Context context, String content) {
        this.content = content;
        this.context = context;
    }

    /**
     * The payload's "type" is compared with name(), so renaming a constant changes which scans are
     * recognised.
     */
    public enum ScanType implements Serializable {
        兑换奖券, 签到, BOOK
    }

    /**
     * Only read and written through the getter and setter; handleScanResult does not consult it.
     */
    private ScanType scanType;

    public ScanType getScanType() {
        return scanType;
    }

    public void setScanType(ScanType scanType) {
        this.scanType = scanType;
    }

    public void handleScanResult() {
        try {
            // Invalid JSON or a missing "type" key throws JSONException, which is caught below and
            // shows the unknown-QR alert.
            final JSONObject json = new JSONObject(content);
            // For example, {"type":"签到","mac":"…"} goes to doSign, and
            // {"type":"BOOK","bookId":"…"} goes to doBorrowBook.
            if (json.getString("type").equals(ScanType.兑换奖券.name())) {  //兑换奖券
                doTicket(json);
            } else if (json.getString("type").equals(ScanType.签到.name())) {
                doSign(json);
            } else if (json.getString("type").equals(ScanType.BOOK.name())) {
                doBorrowBook(json);
            } else {
                try {
                    throw new Exception();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.cancelable(false);
            builder.title(R.string.alert);
            builder.content(R.string.unknown_qrcode);
            builder.positiveText(R.string.confirm);
            builder.show();
        }
    }

    //兑换奖券
    private void doTicket(final JSONObject json) {
        System.out.println("哈哈哈" + json.toString());
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.cancelable(false);
            builder.title(R.string.alert);
            // The message is the exchange_ticket text, then the integer "num", then
            // confirm_exchange; with num 3 the 3 sits between the two strings. A missing or
            // non-integer num throws, and no dialog appears.
            builder.content(context.getString(R.string.exchange_ticket) + json.getInt("num") + context.getString(R
                    .string.confirm_exchange));
            builder.positiveText(R.string.confirm);
            builder.negativeText(R.string.cancel);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The exchange request is sent only on confirm; the negative button just
                    // dismisses the dialog.
                    exchangeTicket(json);
                }
            });
            builder.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //签到
    private void doSign(final JSONObject json) {
        System.out.println("哈哈哈" + json.toString());

        ActivityBll activityBll = new ActivityBll();
        // Asks the server whether the current user may sign by QR, sending the device as
        // MANUFACTURER and MODEL joined by a space.
        activityBll.getCanQrSign(context, IgApplication.loginUser.getId(), Build.MANUFACTURER + " " + Build.MODEL, new
                ElStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Only the exact reply "true" proceeds. A payload without "mac" then
                        // throws and is only printed, so the user gets no feedback.
                        if (content.equals("true")) {
                            try {


                                if (listener != null) {
                                    listener.doQrSign(json.getString("mac"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ((ElBaseActivity) context).showSnackbar(context.getString(R.string.can_not_qr_sign));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        ((ElBaseActivity) context).showSnackbar(error.getMessage());
                    }

                    @Override
                    public void onErrorData(String content) {
                        ((ElBaseActivity) context).showSnackbar(content);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public interface ScanListener {
        void doQrSign(String mac);
    }

    /**
     * "bookId" is read here for the lookup and again inside the confirm click for the borrow call.
     */
    private void doBorrowBook(final JSONObject json) {
        try {
            BookBll bookBll = new BookBll();
            bookBll.getBook(context, json.getString("bookId"), new ElObjectHttpResponseListener<Book>() {
                @Override
                public void onSuccess(int statusCode, Book book) {
                    // A null book shows no_book_find. Otherwise the prompt shows the title, plus
                    // "-subtitle" when the subtitle is not empty; title "A" with subtitle "B"
                    // gives "A-B".
                    if (book != null) {
                        MaterialDialog materialDialog = new MaterialDialog.Builder(context).title(R.string.alert)
                                .content(context.getString(R.string.now_borrowing) + book.getBookLib().getTitle() +
                                        (AbStrUtil.isEmpty(book.getBookLib().getSubtitle()) ? "" :
                                                "-" + book.getBookLib().getSubtitle()) +
                                        context.getString(R.string.confirm_borrow))
                                .negativeText(R.string.cancel)
                                .positiveText(R.string.confirm)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        try {
                                            BookBll bookBll = new BookBll();
                                            bookBll.borrowBook(context, json.getString("bookId"), IgApplication
                                                    .loginUser.getId(), new ElStringHttpResponseListener() {


                                                // The borrowing progress dialog opens in onStart and
                                                // is closed in onFinish, so every outcome dismisses
                                                // it.
                                                @Override
                                                public void onStart() {
                                                    ((ElBaseActivity) context).showProgressDialog(context
                                                            .getString(R.string.borrowing_info));
                                                }

                                                // The server's reply text is shown as is; no success
                                                // code is checked here.
                                                @Override
                                                public void onSuccess(int statusCode, String content) {
                                                    ((ElBaseActivity) context).showSnackbar(content);
                                                }

                                                @Override
                                                public void onFailure(int statusCode, String content, Throwable error) {
                                                    ((ElBaseActivity) context).showSnackbar(error.getMessage());
                                                }

                                                @Override
                                                public void onErrorData(String content) {
                                                    ((ElBaseActivity) context).showSnackbar(content);
                                                }

                                                @Override
                                                public void onFinish() {
                                                    ((ElBaseActivity) context).closeProgressDialog();
                                                }
                                            });
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .show();
                    } else {
                        ((ElBaseActivity) context).showSnackbar(context.getString(R.string.no_book_find));
                    }
                }


                // The lookup shows a progress dialog with a null message; onFinish closes it.
                @Override
                public void onStart() {
                    ((ElBaseActivity) context).showProgressDialog(null);
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    ((ElBaseActivity) context).showSnackbar(error.getMessage());
                }

                @Override
                public void onErrorData(String content) {
                    ((ElBaseActivity) context).showSnackbar(content);
                }

                @Override
                public void onFinish() {
                    ((ElBaseActivity) context).closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void exchangeTicket(JSONObject json) {
        try {
            TicketBll ticketBll = new TicketBll();
            // num is sent as text through "" + int, and expire through String.valueOf, so any JSON
            // value type is accepted. A missing shopId, num or expire throws before any request is
            // made.
            ticketBll.exchangeTicket(context, IgApplication.loginUser.getId(), json.getString("shopId"), "" + json
                    .getInt("num"), String.valueOf(json.get("expire")), new ElStringHttpResponseListener() {


                @Override
                public void onStart() {
                    ((ElBaseActivity) context).showProgressDialog(context.getString(R.string.exchanging_ticket_info));
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // "0" means success, "1" means not enough tickets, and "2" means a plain
                    // failure; any other reply gets the exchange_faild_show_qr message.
                    if (content.equals("0")) {
                        ((ElBaseActivity) context).showSnackbar(context.getString(R.string.exchange_success));
                    } else if (content.equals("1")) {
                        ((ElBaseActivity) context).showSnackbar(context.getString(R.string.no_enough_ticket));
                    } else if (content.equals("2")) {
                        ((ElBaseActivity) context).showSnackbar(context.getString(R.string.exchange_faild));
                    } else {
                        ((ElBaseActivity) context).showSnackbar(context.getString(R.string.exchange_faild_show_qr));
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    ((ElBaseActivity) context).showSnackbar(error.getMessage());
                }

                @Override
                public void onErrorData(String content) {
                    ((ElBaseActivity) context).showSnackbar(content);
                }

                @Override
                public void onFinish() {
                    ((ElBaseActivity) context).closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
