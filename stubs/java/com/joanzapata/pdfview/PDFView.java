// Stand-in for com.joanzapata.pdfview.PDFView (android-pdfview, not served by any registry; its
// renderer is native). A plain view that opens a PDF file, knows its page count, shows one page
// at a time (drawn with android.graphics.pdf.PdfRenderer where the host has it, a blank page
// otherwise), jumps to a page (a horizontal swipe turns pages) and calls the load-complete,
// page-change and draw listeners. Pages are numbered from 1.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike android-pdfview, which lays the pages out in a continuous strip with pinch zoom, this
 * stub shows one whole page at a time and never zooms.
 */
public class PDFView extends View {
    private ParcelFileDescriptor mFd;
    private PdfRenderer mRenderer;
    private int mPageCount = 0;
    private int mCurrentPage = 0;
    private boolean mSwipeEnabled = true;
    private OnDrawListener mOnDrawListener;
    private OnPageChangeListener mOnPageChangeListener;
    private Bitmap mPageBitmap;
    private int mPageBitmapPage = 0;
    private final Paint mPaint = new Paint();
    private final GestureDetector mGestureDetector;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mSwipeEnabled || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                jumpTo(velocityX < 0 ? mCurrentPage + 1 : mCurrentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Shows the given page (from 1; kept within the document) and tells the page-change listener.
     */
    public void jumpTo(int page) {
        if (mPageCount == 0) {
            return;
        }
        int p = Math.max(1, Math.min(page, mPageCount));
        if (p == mCurrentPage) {
            return;
        }
        mCurrentPage = p;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float pageWidth = getWidth();
        float pageHeight = getHeight();
        Bitmap page = renderPage();
        if (page != null) {
            pageWidth = page.getWidth();
            pageHeight = page.getHeight();
            canvas.drawBitmap(page, (getWidth() - pageWidth) / 2f, (getHeight() - pageHeight) / 2f, mPaint);
        } else {
            // With no renderer the page is left blank white, whereas android-pdfview draws the
            // real page content with its own native decoder.
            canvas.drawColor(Color.WHITE);
        }
        if (mOnDrawListener != null) {
            mOnDrawListener.onLayerDrawn(canvas, pageWidth, pageHeight, mCurrentPage);
        }
    }

    /**
     * The current page fitted into the view, or null where the host cannot render PDF.
     */
    private Bitmap renderPage() {
        if (mRenderer == null) {
            return null;
        }
        if (mPageBitmap != null && mPageBitmapPage == mCurrentPage
                && (mPageBitmap.getWidth() == getWidth() || mPageBitmap.getHeight() == getHeight())) {
            return mPageBitmap;
        }
        try {
            PdfRenderer.Page page = mRenderer.openPage(mCurrentPage - 1);
            // The page is fitted into the view, for example a 612x792 page in a 1080x1920 view
            // gives scale min(1.765, 2.424) = 1.765, a 1080x1398 bitmap, and a top offset of (1920
            // - 1398) / 2 = 261.
            float scale = Math.min(getWidth() / (float) page.getWidth(), getHeight() / (float) page.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            mPageBitmap = bitmap;
            mPageBitmapPage = mCurrentPage;
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void load(Configurator c) {
        recycle();
        if (!isPdf(c.file)) {
            throw new IllegalArgumentException("Not a PDF file: " + c.file);
        }
        openRenderer(c.file);
        mPageCount = mRenderer != null ? mRenderer.getPageCount() : countPages(c.file);
        if (mPageCount <= 0) {
            recycle();
            throw new IllegalArgumentException("No page in PDF file: " + c.file);
        }
        mSwipeEnabled = c.enableSwipe;
        mOnDrawListener = c.onDrawListener;
        mOnPageChangeListener = c.onPageChangeListener;
        if (c.onLoadCompleteListener != null) {
            c.onLoadCompleteListener.loadComplete(mPageCount);
        }
        mCurrentPage = 0;
        jumpTo(c.defaultPage);
    }

    /**
     * PdfRenderer needs Android 5 and native code; where the host lacks either, pages are counted
     * from the file instead.
     */
    private void openRenderer(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        try {
            mFd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mRenderer = new PdfRenderer(mFd);
        } catch (Exception | LinkageError e) {
            recycle();
        }
    }

    private static boolean isPdf(File file) {
        byte[] head = new byte[5];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 5 && "%PDF-".equals(new String(head, "ISO-8859-1"));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Counts the page objects; where they are hidden in compressed streams, takes the largest
     * page-tree /Count.
     */
    private static int countPages(File file) {
        String text;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            text = new String(data, 0, off, "ISO-8859-1");
        } catch (IOException e) {
            return 0;
        }
        int pages = 0;
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
        while (m.find()) {
            pages++;
        }
        if (pages == 0) {
            Matcher count = Pattern.compile("/Count\\s+(\\d+)").matcher(text);
            while (count.find()) {
                pages = Math.max(pages, Integer.parseInt(count.group(1)));
            }
        }
        return pages;
    }

    private void recycle() {
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mFd != null) {
            try {
                mFd.close();
            } catch (IOException ignored) {
            }
            mFd = null;
        }
        mPageBitmap = null;
        mPageCount = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private OnDrawListener onDrawListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        /**
         * Accepted for the API; this view draws no minimap.
         */
        public Configurator showMinimap(boolean show) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDrawListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /**
         * Opens the file; a file that is not a PDF throws IllegalArgumentException.
         */
        public void load() {
            // Loading runs on the calling thread, so the load-complete listener fires before this
            // returns. Because the current page is reset to 0 just before jumpTo, a page-change
            // call for the default page (clamped to 1..page count) also fires before this returns.
            // android-pdfview instead decodes in a background task and reports completion later.
            PDFView.this.load(this);
        }
    }
}
