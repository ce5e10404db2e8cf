// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable loads native code that the
// JVM host cannot). A plain ImageView: it shows a GIF's first frame like any drawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
