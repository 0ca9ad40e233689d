/*
 * Stand-in for China Merchants Bank's cmb.pb.web.CmbUrlHandler (shipped inside Ping++'s CMB
 * wallet channel, not served), which hands the bank's own URLs over to the CMB app. There is no
 * CMB app here, so it takes no URL over and the page goes on in the WebView.
 */
package cmb.pb.web;

import android.app.Activity;
import android.webkit.WebView;

public class CmbUrlHandler {

    public CmbUrlHandler(Activity activity) {
    }

    public boolean handleUrl(WebView view, String url) {
        return false;
    }
}
