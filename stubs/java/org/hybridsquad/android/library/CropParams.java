// Stand-in for PhotoCropper's CropParams (not served): where the photo goes (a file in the app's
// cache folder), whether it is cropped after it is taken or picked, and the app's own compress flag
// (read by the app only; the stand-in compresses nothing).
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class CropParams {
    public Context context;
    public Uri uri;
    public boolean enable;
    public boolean compress;

    public CropParams(Context context) {
        this.context = context;
        refreshUri();
    }

    /** A new file for the next photo. */
    public void refreshUri() {
        uri = Uri.fromFile(new File(CropHelper.getCacheDir(context), "crop_cache_file_" + System.currentTimeMillis() + ".jpg"));
    }
}
