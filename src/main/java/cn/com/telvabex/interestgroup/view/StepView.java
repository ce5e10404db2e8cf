/*
 * Paints one filled circle in the front colour with its centre 70dp above the view's top edge, so
 * only the circle's lower curve shows as an arc-shaped band. The three setters change front and
 * request a redraw.
 */
package cn.com.telvabex.interestgroup.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;

/**
 * 绘制圆弧背景的View
 */
public class StepView extends View {
    private int back = Color.parseColor("#ffffff");
    /**
     * The default front colour comes from the colorAccent resource and is read at construction
     * time.
     */
    private int front = getContext().getResources().getColor(R.color.colorAccent);

    Context context;

    public StepView(Context context) {
        super(context);
        this.context = context;
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(back);
        Paint paint1 = new Paint();
        paint1.setColor(front);
        // Despite its name, width holds the view's height, which sets the circle's radius below.
        int width = getHeight();
        int width1 = getWidth();

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Worked case at density 1 with a 100px-tall view: the centre is at y = -70 and the radius
        // is 100 + 40 = 140, so the lowest point of the arc is at y = 70, horizontally centred.
        canvas.drawCircle(width1 / 2, -AbViewUtil.dip2px(context, 70), width + AbViewUtil.dip2px(context, 40), paint1);
    }


    @SuppressLint("WrongCall")
    public void setColor(int color) {
        front = color;
        // postInvalidate can be called from a non-UI thread.
        this.postInvalidate();
    }

    @SuppressLint("WrongCall")
    public void setColorResources(int id) {
        front = context.getResources().getColor(id);
        this.postInvalidate();
    }

    @SuppressLint("WrongCall")
    public void setColorString(String colorString) {
        front = Color.parseColor(colorString);
        // Unlike the other two setters, invalidate must be called on the UI thread.
        this.invalidate();
    }
}
