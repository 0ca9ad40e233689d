/* Stand-in for Umeng share's com.umeng.socialize.utils.Log (its log switch). */
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG = false;
}
