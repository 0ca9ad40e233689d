/*
 * Stand-in for Umeng share's com.umeng.socialize.media.WBShareCallBackActivity, the activity the
 * Weibo client returns share results to. There is no Weibo client here, so no result ever
 * arrives; the activity just closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
