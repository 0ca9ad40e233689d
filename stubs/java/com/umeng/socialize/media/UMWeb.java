/*
 * Stand-in for Umeng share's com.umeng.socialize.media.UMWeb: a web link to share.
 * No share leaves this machine, so nothing of it is kept.
 */
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
