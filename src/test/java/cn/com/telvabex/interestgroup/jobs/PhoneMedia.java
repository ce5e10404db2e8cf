package cn.com.telvabex.interestgroup.jobs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the phone's media store in tests: Robolectric's FakeMediaProvider refuses the _data
 * column that the app's camera screens insert (targetSdk 28 behaviour). Keeps the rows inserted,
 * newest first, and answers queries with the columns asked for.
 */
class PhoneMedia extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    static PhoneMedia install() {
        PhoneMedia media = new PhoneMedia();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        return media;
    }

    /** A small JPEG file put on the phone, as a photo the user took earlier. */
    File addPhoto(File dir, String name) throws Exception {
        File f = new File(dir, name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(0, new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : 0;
        for (ContentValues v : rows) {
            if (id > 0 && v != rows.get(rows.size() - (int) id)) continue; // a row's uri names its insertion number
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) row[i] = v.get(projection[i]);
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
