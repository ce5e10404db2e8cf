package cn.com.telvabex.enersunlibrary.component.slider.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One slide of an ElSliderLayout: an image URL, a bundle for the caller's own data (ElSliderLayout
 * puts the slide's "position" there) and the click listener.
 */
public abstract class BaseSliderView {

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected Context mContext;
    private final Bundle mBundle = new Bundle();
    private String mUrl;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /**
     * The view shown for this slide.
     */
    public abstract View getView();

    /**
     * Makes the whole slide clickable and loads the image into target.
     */
    protected void bindEventAndShow(View v, ImageView target) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        if (mUrl != null) {
            Glide.with(mContext).load(mUrl).into(target);
        }
    }
}
