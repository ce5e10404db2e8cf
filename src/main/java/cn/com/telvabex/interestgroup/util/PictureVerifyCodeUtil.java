/*
 * Draws a random four-character code onto a bitmap and remembers the code, so a caller shows the
 * image and then compares user input with getCode. Each createBitmap call replaces the stored
 * code; before the first call getCode returns an empty string. One instance serves the process,
 * sized from the first Context passed in.
 */
package cn.com.telvabex.interestgroup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码（客户端生成，校验通过后才能获取短信验证码）
 */
public class PictureVerifyCodeUtil {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_NUMBER = 4;

    private static PictureVerifyCodeUtil pictureVerifyCodeUtil;

    private final int width;
    private final int height;
    private final Random random = new Random();
    private String code = "";

    private PictureVerifyCodeUtil(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the image is 200 by 80 pixels.
        width = (int) (100 * density);
        height = (int) (40 * density);
    }

    public static synchronized PictureVerifyCodeUtil getInstance(Context context) {
        if (pictureVerifyCodeUtil == null) {
            pictureVerifyCodeUtil = new PictureVerifyCodeUtil(context);
        }
        return pictureVerifyCodeUtil;
    }

    /**
     * 生成新的验证码图片
     */
    public Bitmap createBitmap() {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = buffer.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        // Each character gets a slot of width/5; with width 200, step is 40, character i is drawn
        // at x 40i+20 plus 0 to 20, and the baseline y is 56 plus 0 to 16 minus 8, so 48 to 64.
        int step = width / (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextFloat() - 0.5f);
            canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2 + random.nextInt(step / 2 + 1),
                    height * 0.7f + random.nextInt(height / 5 + 1) - height / 10, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_NUMBER; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height),
                    random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    /**
     * 最后一次生成的验证码
     */
    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Channels below 160 keep text and lines dark against the white background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
