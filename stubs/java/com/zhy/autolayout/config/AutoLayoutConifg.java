// Stand-in for zhy AutoLayout's config.AutoLayoutConifg (the library's own spelling; not served).
// The stand-in layouts scale nothing, so there is no design or device size to keep.
package com.zhy.autolayout.config;

public class AutoLayoutConifg {
    private static final AutoLayoutConifg instance = new AutoLayoutConifg();

    public static AutoLayoutConifg getInstance() {
        return instance;
    }

    public AutoLayoutConifg useDeviceSize() {
        return this;
    }
}
