/*
 * Inherits all share-callback behaviour unchanged from WBShareCallBackActivity.
 */
package com.syretro.lingdaoyi.pricesearcher;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

    public WBShareActivity () {

    }
}
