/*
 * Shows a downloaded PDF full screen and remembers the last page read for each user and book.
 * onCreate reads title and id from the intent, restores the saved page from shared preferences,
 * and initBook opens <download dir>/<id>.pdf at that page. PDFView callbacks update nowPage and
 * the page label, and onPause writes nowPage back under the same key.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class EBookReadActivity extends ElBaseSwipeBackActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {
    @BindView(R.id.page_progress)
    protected TextView pageProgress;
    @BindView(R.id.time_progress)
    protected TextView timeProgress;
    @BindView(R.id.title)
    protected TextView titleName;
    @BindView(R.id.pdfview)
    protected PDFView pdfView;

    private String id;
    private String title;
    private boolean isRun = false;
    private int nowTime = 0;
    private int totalTime = 0;
    /**
     * The page last reported by PDFView. It is used as the default page when opening and saved in
     * onPause.
     */
    private int nowPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The fullscreen flag hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
        // extend beyond the screen bounds.
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        // Assumes the extras are present; EBookActivity's handler puts both title and id.
        title = getIntent().getExtras().getString("title");
        id = getIntent().getExtras().getString("id");
        titleName.setText(title);

        // The key is <userId>_<bookId>_page, so user 7 reading book 42 uses "7_42_page". loginUser
        // must already be set.
        nowPage = AbSharedUtil.getInt(mContext, IgApplication.loginUser.getId() + "_" + id + "_page");

        initBook();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ebook_read;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
        /**
         * 保存页数
         */
        AbSharedUtil.putInt(mContext, IgApplication.loginUser.getId() + "_" + id + "_page", nowPage);


        // Saving in onPause keeps the page when the reader is left or the app goes to the
        // background.
        if (isRun) {
            isRun = false;
            int studyProgress = (int) ((double) nowTime / totalTime * 100);
        }
    }

    /**
     * 打开图书
     */
    private void initBook() {
        File file = new File(AbFileUtil.getFileDownloadDir(mContext) + "/" + id + ".pdf");
        // If the file is missing, nothing is loaded and no message is shown. An exception while
        // opening shows the broken-PDF notice.
        if (file.exists()) {
            try {
                pdfView.fromFile(file)
                        .defaultPage(nowPage)
                        .showMinimap(false)
                        .enableSwipe(true)
                        .onDraw(this)
                        .onLoad(this)
                        .onPageChange(this)
                        .load();
            } catch (Exception ex) {
                ex.printStackTrace();
                showSnackbar(getString(R.string.pdf_broken));
            }
        }
    }
    /**

     * pdf加载完成时调用

     * @param nbPages 页数

     */
    @Override
    public void loadComplete(int nbPages) {
        // Shows the restored page over the total. For page 5 of 120 the label reads "5/120", and
        // totalTime becomes 1200.
        this.pageProgress.setText(nowPage + "/" + nbPages);
        this.totalTime = nbPages * 10;
    }

    /**

     * 绘制页面图层时调用

     *

     * @param pageWidth  当前页的宽度

     * @param pageHeight 当前页的高度

     * @param displayedPage     第几页

     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
    }
    /**

     * 页面切换时调用

     *

     * @param page  第几页

     * @param pageCount 总页数

     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        // Each page change updates nowPage, so onPause saves the latest page.
        this.nowPage = page;
        this.pageProgress.setText(page + "/" + pageCount);
    }
}
