/*
 * Lists a group's e-books page by page and opens a chosen one, downloading its PDF first when
 * there is no local copy. onCreate wires the adapter, item clicks and the refresh layout's data
 * source, then calls refresh for page 1. refresh and load share currentPage, isNoMoreData and the
 * adapter's list. A click asks the user to confirm when Wi-Fi is off, then loadEBook either posts
 * a message at once or downloads on a worker thread. The handler opens the reader only if the
 * id-named PDF file exists.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbWifiUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.EBookAdapter;
import cn.com.telvabex.interestgroup.bll.EBookBll;
import cn.com.telvabex.interestgroup.entity.EBook;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EBookActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.rv_ebook)
    protected RecyclerView rv_ebook;
    @BindView(R.id.rl_ebook)
    RefreshLayout refreshLayout;

    /**
     * currentPage is the 1-based number of the last page requested. pageSize is both the request
     * size and the end-of-data threshold.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set when a page returns fewer than pageSize items; load refuses to request while it is true,
     * and refresh clears it.
     */
    private boolean isNoMoreData = false;

    private EBookAdapter adapter;
    /**
     * Holds the last clicked book; handleMessage overwrites it with the book carried in the
     * message.
     */
    private EBook eBook;
    private String groupId;
    private List<EBook> eBooks = new ArrayList<>();

    /**
     * Message codes placed in Message.what and tested in handleMessage.
     */
    private static int READ_PDF = 1;
    private static int DOWNLOAD_FAILD = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.e_book));

        groupId = getIntent().getStringExtra("groupId");

        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);

        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new EBookAdapter(rv_ebook);
        adapter.setData(eBooks);
        rv_ebook.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
                eBook = adapter.getItem(position);
                // Off Wi-Fi the download waits for the positive button. The negative button has no
                // callback, so cancelling loads nothing.
                if (!AbWifiUtil.isWifiConnectivity(mContext)) {
                    new MaterialDialog.Builder(mContext)
                            .title(R.string.alert)
                            .content(R.string.no_wifi_alert)
                            .positiveText(R.string.continue_load)
                            .negativeText(R.string.cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    // Reads the eBook field when the button is pressed, not the
                                    // position that opened the dialog.
                                    loadEBook(eBook);
                                }
                            })
                            .show();
                } else {
                    loadEBook(eBook);
                }
            }
        });
        // Pull-to-refresh restarts from page 1. Load-more returns load's result, which is false
        // once no more pages are expected.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return load();
            }
        });
        // The loading view stays up until refresh's callbacks switch to the content, empty or
        // error view.
        refreshLayout.showLoadingView();
        rv_ebook.setLayoutManager(new LinearLayoutManager(mContext));
        refresh();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ebook;
    }

    /**
     * The handler is created with the activity on the main thread, so handleMessage runs there and
     * the download thread can hand UI work back through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The file is checked again because a download can return a path and still fail to be
            // renamed; then "no file" is shown instead of opening the reader.
            if (msg.what == READ_PDF) {
                closeProgressDialog();
                eBook = (EBook) msg.obj;
                // For book id 42 this is <download dir>/42.pdf, the same path loadEBook writes and
                // EBookReadActivity rebuilds from the id.
                String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + eBook.getId() + ".pdf";
                File file = new File(filename);
                if (file.exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", eBook.getTitle());
                    bundle.putString("id", eBook.getId());
                    // Only title and id are passed; the reader finds the file by id.
                    readyGo(EBookReadActivity.class, bundle);
                } else {
                    showSnackbar(getString(R.string.no_file));
                }
            } else if (msg.what == DOWNLOAD_FAILD) {
                closeProgressDialog();
                showSnackbar(getString(R.string.download_ebook_faild));
            }
        }
    };

    /**
     * The URL is BASEURL + "/zgyz" + fileUrl. For a fileUrl of "/files/a.pdf" this gives BASEURL +
     * "/zgyz/files/a.pdf".
     */
    private void loadEBook(final EBook eBook) {
        final String url = AbAppConfig.BASEURL + "/zgyz" + eBook.getFileUrl();
        // One Message is prepared with READ_PDF and sent exactly once. The worker thread switches
        // it to DOWNLOAD_FAILD before sending if the download returns null.
        final Message msg = new Message();
        msg.what = READ_PDF;
        msg.obj = eBook;

        final String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + eBook.getId() + ".pdf";

        File file = new File(filename);
        // A cached file skips the network. The message still passes through the handler, which
        // closes a progress dialog that was never shown here.
        if (file.exists()) {
            handler.sendMessage(msg);
        } else {
            showProgressDialog(getString(R.string.loading_pdf));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread. A null result means failure; otherwise the saved
                    // file is renamed to the id-based name. The rename result is ignored because
                    // the handler's exists check covers it.
                    String fileStr = AbFileUtil.downloadFile(url, AbFileUtil.getFileDownloadDir(mContext));
                    if (fileStr != null) {
                        File file = new File(fileStr);
                        file.renameTo(new File(AbFileUtil.getFileDownloadDir(mContext) + "/" + eBook.getId() + ".pdf"));
                    } else {
                        msg.what = DOWNLOAD_FAILD;
                    }
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }


    /**
     * Returns false without a request once the end is reached. Otherwise it returns true as soon
     * as the request is sent, and results arrive later in the callbacks.
     */
    private boolean load() {
        if (isNoMoreData) {
            return false;
        } else {
            // The page is advanced before the request and is rolled back on failure, so a
            // failed page is requested again on the next try.
            currentPage = currentPage + 1;

            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);

            new EBookBll().getEBookList(mContext, pageParams, groupId, new ElListHttpResponseListener<EBook>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<EBook> eBooks) {
                    // An empty or null page only shows "no more data". A short page is appended
                    // and ends paging: 7 items with pageSize 10 set isNoMoreData, so the next
                    // loadMore returns false.
                    if (eBooks != null && eBooks.size() > 0) {
                        adapter.addMoreData(eBooks);
                        adapter.notifyDataSetChanged();
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    if (eBooks == null || eBooks.size() < pageSize) {
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable e) {
                    // Rolls back the page advanced before the request.
                    currentPage = currentPage - 1;
                    showSnackbar(e.getMessage());
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String msg) {
                    // Bad data is treated like a failure: the page is rolled back and the list
                    // stays visible.
                    currentPage = currentPage - 1;
                    showSnackbar(msg);
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the load-more indicator whatever the outcome.
                    if (refreshLayout != null) {
                        refreshLayout.endLoadingMore();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Starts over at page 1. The adapter's list is cleared before the request, so it stays empty
     * until onSuccess adds the first page. Clearing isNoMoreData lets load work again.
     */
    private void refresh() {
        isNoMoreData = false;
        adapter.getData().clear();
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new EBookBll().getEBookList(mContext, pageParams, groupId, new ElListHttpResponseListener<EBook>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<EBook> eBooks) {
                // A non-empty first page shows the content. Three items with pageSize 10 would
                // also end paging. An empty first page shows the empty view.
                if (eBooks.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.getData().addAll(eBooks);
                    adapter.notifyDataSetChanged();
                    if (eBooks.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable e) {
                showSnackbar(e.getMessage());
                if (refreshLayout != null) {
                    // On a first-page failure the error view replaces the list, unlike load, which
                    // keeps the content view.
                    refreshLayout.showErrorView(e.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(msg);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator after any outcome.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

}
