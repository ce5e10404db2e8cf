// Stand-in for com.joanzapata.pdfview.listener.OnPageChangeListener (android-pdfview, not served
// by any registry): told the page shown (from 1) and the page count.
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
