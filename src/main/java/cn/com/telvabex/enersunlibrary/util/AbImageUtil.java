package cn.com.telvabex.enersunlibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AbImageUtil {

    public static Bitmap getBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /** {width, height} of the image, read from its header only. */
    public static float[] getBitmapSize(File file) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        return new float[]{opts.outWidth, opts.outHeight};
    }

    /** Writes the bitmap as a JPEG with a new name into the image folder; its path, or null. */
    public static String saveToLocal(Bitmap bitmap, Context context) {
        File file = new File(AbFileUtil.getImageDownloadDir(context), UUID.randomUUID().toString() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
