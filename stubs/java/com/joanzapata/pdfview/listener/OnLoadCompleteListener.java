// Stand-in for com.joanzapata.pdfview.listener.OnLoadCompleteListener (android-pdfview, not served
// by any registry): told once the document is open.
package com.joanzapata.pdfview.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
