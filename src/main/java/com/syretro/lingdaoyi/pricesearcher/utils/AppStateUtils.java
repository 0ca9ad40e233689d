/*
 * Passes app state to a single static listener: register replaces it, and setForeground and
 * setGoShopping call it only while one is set. A call made before register is lost.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

/**
 * Tells the registered listener (the main screen) when the app comes to the foreground or goes to
 * the background, and when the cart asks to go shopping. Only the last registered listener is told.
 */
public class AppStateUtils {

    public interface AppStateListener {
        void onStateChanged(boolean foreground);
    }

    /**
     * Static, so the registered object stays referenced until it is replaced; register(null) stops
     * all notices.
     */
    private static AppStateListener listener;

    public static void register(AppStateListener appStateListener) {
        listener = appStateListener;
    }

    /**
     * Called by ActivityLifecycleTracker when the first activity starts (true) or the last one
     * stops (false).
     */
    public static void setForeground(boolean foreground) {
        if (listener != null) {
            listener.onStateChanged(foreground);
        }
    }

    /**
     * "凑单" from the cart: the listener is told as if the app came to the foreground, which sends
     * the main screen back to its home tab.
     */
    public static void setGoShopping(boolean goShopping) {
        // setGoShopping(false) sends nothing.
        if (goShopping && listener != null) {
            listener.onStateChanged(true);
        }
    }
}
