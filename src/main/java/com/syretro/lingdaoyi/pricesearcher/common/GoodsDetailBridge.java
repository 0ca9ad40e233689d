/*
 * Lets JavaScript in a web page open the native goods detail screen: an instance is registered on
 * a WebView, and each call with a non-empty id starts GoodsDetailUniActivity with that id.
 */
package com.syretro.lingdaoyi.pricesearcher.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;

/**
 * Added to the seckill web page as "AndroidWebView": the page calls
 * AndroidWebView.toGoodsDetail(goodsId) to open the goods' detail screen.
 */
public class GoodsDetailBridge {

    /**
     * Used on every call to build the intent and start the activity, so it must be a context that
     * can start activities.
     */
    private Context context;

    public GoodsDetailBridge(Context context) {
        this.context = context;
    }

    /**
     * Runs on the WebView's JavaScript thread. An empty id opens nothing.
     */
    @JavascriptInterface
    public void toGoodsDetail(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }
        Intent intent = new Intent(context, GoodsDetailUniActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodsId", goodsId);
        // The same two extras that HomeFragment sends on an event click, so the detail screen
        // opens as if reached from the home page.
        bundle.putString("ACCESSTYPE", "HOME");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
