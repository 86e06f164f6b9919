// Stand-in for the org.cj photo helper: picks from the gallery, takes camera photos (request code 2) and writes scaled-down JPEG copies whose paths the screens upload.
package org.cj.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.MyApplication;

public class PhotoUtil {
    private static final int REQUEST_CAMERA = 2;

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAlbum(Activity activity, int requestCode) {
        openGallery(activity, requestCode);
    }

    /** Starts the camera (request code 2) and returns the path the photo will be written to. */
    public static String openCamera(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = newFile(dir != null ? dir : activity.getFilesDir(), "IMG_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        return file.getAbsolutePath();
    }

    /** As openCamera, returning the photo's file Uri (screens of the org.cj base keep a Uri). */
    public static Uri takePhoto(BaseAppCompatFragmentActivity activity) {
        return Uri.fromFile(new File(openCamera(activity)));
    }

    /** As openCamera, returning the photo's path. */
    @SuppressWarnings("unchecked")
    public static <T> T takePhoto(Activity activity) {
        return (T) openCamera(activity);
    }

    /** The file path of a picked image; a content without one is copied into the cache first. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        try {
            File copy = newFile(cacheDir(context), "PICK_");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            MyApplication.getInstance().getLogger().log(e);
            return null;
        }
    }

    /** A copy of the image scaled to fit maxWidth x maxHeight, sampled at least by minSample; its path, or null. */
    public static String compressImage(Context context, String path, int maxWidth, int maxHeight, int minSample) {
        return path == null ? null : compress(context, Uri.fromFile(new File(path)), maxWidth, maxHeight, minSample);
    }

    public static String compressImage(Context context, Uri uri, int maxWidth, int maxHeight, int minSample) {
        return compress(context, uri, maxWidth, maxHeight, minSample);
    }

    public static String compressImage(String path, int maxWidth, int maxHeight) {
        return compressImage(MyApplication.getInstance(), path, maxWidth, maxHeight, 1);
    }

    public static String compressImage(Context context, Uri uri, int maxWidth, int maxHeight) {
        return compress(context, uri, maxWidth, maxHeight, 1);
    }

    public static String photoFromAlbum(Context context, Uri uri, int maxWidth, int maxHeight) {
        return compress(context, uri, maxWidth, maxHeight, 1);
    }

    /** The photo at path, scaled to fit size x size, or null. */
    public static Bitmap photoFomatting(String path, int size) {
        try {
            return load(MyApplication.getInstance(), Uri.fromFile(new File(path)), size, size, 1);
        } catch (IOException e) {
            MyApplication.getInstance().getLogger().log(e);
            return null;
        }
    }

    /** Writes bitmap, scaled to fit maxWidth x maxHeight, as a JPEG to path; returns path, or null. */
    public static String saveImage(Bitmap bitmap, boolean recycle, String path, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        try {
            write(fit(bitmap, maxWidth, maxHeight), new File(path));
            return path;
        } catch (IOException e) {
            MyApplication.getInstance().getLogger().log(e);
            return null;
        } finally {
            if (recycle) {
                bitmap.recycle();
            }
        }
    }

    private static String compress(Context context, Uri uri, int maxWidth, int maxHeight, int minSample) {
        try {
            File file = newFile(cacheDir(context), "CMP_");
            write(load(context, uri, maxWidth, maxHeight, minSample), file);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            MyApplication.getInstance().getLogger().log(e);
            return null;
        }
    }

    private static Bitmap load(Context context, Uri uri, int maxWidth, int maxHeight, int minSample) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        options.inSampleSize = Math.max(minSample, 1);
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + uri);
        }
        return fit(bitmap, maxWidth, maxHeight);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
    }

    private static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "photo");
        dir.mkdirs();
        return dir;
    }

    private static File newFile(File dir, String prefix) {
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
