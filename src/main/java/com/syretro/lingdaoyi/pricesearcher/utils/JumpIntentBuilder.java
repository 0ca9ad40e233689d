/*
 * Turns a push or link target, given as a type string and an object id, into an Intent for the
 * matching screen, with both inputs copied into the Intent as extras. Screens for coupon and for
 * sadels targets other than cabbage depend on whether the session ticket in App.session is empty.
 * When it is empty, the extras are rewritten to point at the home page instead. Unknown types
 * return an Intent with extras but no target class.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syretro.lingdaoyi.pricesearcher.App;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ArticalDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.CabbageActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ChannelActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.DefaultWebViewActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.GoodsDetailUniActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.IntegralMallActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.MainActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.OrderDetailActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.PushJumpCommonActivity;
import com.syretro.lingdaoyi.pricesearcher.ui.activity.ShopDetailsActivity;

public class JumpIntentBuilder {
  public static Intent buildJumpIntent(String targetType, String targetObject,
                                       Context context) {

    // The targetType and targetObject extras are written first so that every branch carries them;
    // branches that need a login can overwrite them later under the same keys.
    Intent intent = new Intent();
    intent.putExtra("targetType", targetType);
    intent.putExtra("targetObject", targetObject);

    // targetType must not be null, because a switch on a null String throws NullPointerException.
    switch (targetType) {
      case "index": { // 首页
        intent.setClass(context, MainActivity.class);
        // Setting App.isReady is a side effect of building the Intent, even if it is never
        // started.
        App.isReady = true;
      }
      break;
      case "goods": { // 单品详情
        intent.setClass(context, GoodsDetailUniActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("GoodsId", targetObject);
        bundle.putString("ACCESSTYPE", "HOME");
        intent.putExtras(bundle);
      }
      break;
      case "article": { //文章详情
        intent.setClass(context, ArticalDetailActivity.class);
        intent.putExtra("articleId", targetObject);
        // Here the title extra is a Bundle that holds htmlTitle, while column and html put title
        // as a plain String, so each receiver must read it with the matching type.
        Bundle bundle = new Bundle();
        bundle.putString("htmlTitle", "查找优惠");
        intent.putExtra("title", bundle);
      }
      break;
      case "column": { // 频道
        intent.setClass(context, ChannelActivity.class);
        intent.putExtra("ChannelId", targetObject);
        intent.putExtra("title", "查找优惠");
      }
      break;
      case "sponsor": { // 商家
        intent.setClass(context, ShopDetailsActivity.class);
        intent.putExtra("sponsorId", targetObject);
      }
      break;
      case "category": { //分类列表
        intent.setClass(context, PushJumpCommonActivity.class);
      }
      break;
      case "html": { // 外部链接
        intent.setClass(context, DefaultWebViewActivity.class);
        intent.putExtra("detailHtmlUrl", targetObject);
        intent.putExtra("title", "查找优惠");
      }
      break;
      case "coupon": { //津贴
        // With no ticket, putExtra replaces the earlier extras with index/home, so the same
        // activity is sent to the home target; with a ticket the original extras are kept.
        if (TextUtils.isEmpty(App.session.getTicket())) {
          intent.putExtra("targetType", "index");
          intent.putExtra("targetObject", "home");
          intent.setClass(context, PushJumpCommonActivity.class);
        } else {
          intent.setClass(context, PushJumpCommonActivity.class);
        }
      }
      break;
      case "sadels": {
        // cabbage opens without any login check, welfare needs a non-empty ticket to open the
        // integral mall, and any other object goes to the common jump screen.
        if (TextUtils.equals("cabbage", targetObject)) {
          intent.setClass(context, CabbageActivity.class);
        } else if (TextUtils.equals("welfare", targetObject)) {
          // 积分商城
          if (TextUtils.isEmpty(App.session.getTicket())) {
            intent.putExtra("targetType", "index");
            intent.putExtra("targetObject", "home");
            intent.setClass(context, PushJumpCommonActivity.class);
          } else {
            intent.setClass(context, IntegralMallActivity.class);
          }
        } else {
          // The class is the same either way; only the extras are rewritten to index/home when the
          // ticket is empty.
          if (TextUtils.isEmpty(App.session.getTicket())) {
            intent.putExtra("targetType", "index");
            intent.putExtra("targetObject", "home");
          }
          intent.setClass(context, PushJumpCommonActivity.class);
        }
      }
      break;
      case "order": { // 订单
        intent.setClass(context, OrderDetailActivity.class);
        intent.putExtra("orderId", targetObject);
      }
      break;
      // No class is set, so starting this Intent needs some other way to resolve its target.
      default: {
      }
      break;
    }
    return intent;
  }
}
