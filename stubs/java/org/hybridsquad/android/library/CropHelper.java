// Stand-in for PhotoCropper's CropHelper (not served): builds the camera, gallery and crop
// intents and hands their results to the CropHandler (cropped photo, cancel or failure), as the
// real library does (the app compresses nothing: both callers set compress to false).
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    private static final String CROP_CACHE_FOLDER = "PhotoCropper";
    private static File cacheDir;

    static File getCacheDir(Context context) {
        if (cacheDir == null) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            cacheDir = new File(base, CROP_CACHE_FOLDER);
        }
        cacheDir.mkdirs();
        return cacheDir;
    }

    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    /** With crop enabled the gallery crops the picked photo into params.uri. */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    private static Intent buildCropFromUriIntent(CropParams params) {
        return putCropExtras(new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*"), params);
    }

    /**
     * Always asks for a 1:1 crop with no output size or format, while the real helper takes the
     * aspect, output size and format from CropParams.
     */
    private static Intent putCropExtras(Intent intent, CropParams params) {
        return intent.putExtra("crop", "true")
                .putExtra("aspectX", 1)
                .putExtra("aspectY", 1)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropHandler's params MUST NOT be null!");
            return;
        }
        if (requestCode == REQUEST_CROP) {
            File cropped = new File(params.uri.getPath());
            if (cropped.exists() && cropped.length() > 0) {
                handler.onPhotoCropped(params.uri);
                return;
            }
            // The gallery returned the picked photo itself instead of writing the crop: it is
            // copied to params.uri and then treated like a photo just taken.
            if (data == null || data.getData() == null) {
                handler.onFailed("Returned data is null " + data);
                return;
            }
            if (!copy(params.context, data.getData(), cropped)) {
                handler.onFailed("Copy file to cached folder failed");
                return;
            }
        }
        if (params.enable) {
            handler.handleIntent(buildCropFromUriIntent(params), REQUEST_CROP);
        } else {
            // onCompressed is never called here; the real helper compresses the photo when
            // params.compress is set and reports it through that callback.
            handler.onPhotoCropped(params.uri);
        }
    }

    private static boolean copy(Context context, Uri from, File to) {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the photos kept in the cache folder. */
    public static void clearCacheDir() {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
