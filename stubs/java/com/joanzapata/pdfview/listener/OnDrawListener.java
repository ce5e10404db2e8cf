// Stand-in for com.joanzapata.pdfview.listener.OnDrawListener (android-pdfview, not served by any
// registry): called after the page is drawn, to draw on top of it.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
