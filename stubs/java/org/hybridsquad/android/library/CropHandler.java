// Stand-in for PhotoCropper's CropHandler (org.hybridsquad.android.library, not served on Maven
// Central): the screen that starts the photo intents and receives the cropped photo.
package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
