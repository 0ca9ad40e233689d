/*
 * Shows short toasts through one static Toast. Each call cancels the toast still on screen before
 * showing the new one, so rapid calls replace each other instead of queuing. Two methods take
 * text, and two take a string resource id resolved with context.getString.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.content.Context;
import android.widget.Toast;

@SuppressWarnings("all")
public class ToastUtil {

	private static Toast toast = null;

	public static void showToast(Context context, String text) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToastMessage(Context context, String hintMessage) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, hintMessage, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToastResource(Context context, int resIntId) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, context.getString(resIntId), Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showToastResourceMessage(Context context, int resIntId) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(context, context.getString(resIntId), Toast.LENGTH_SHORT);
		toast.show();
	}
}
