/*
 * Hands out one shared Fragment per class: getFragment looks the class up by its simple name in a
 * process-wide map and, on a miss, builds it and stores it, so later calls for that class return
 * the same instance.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment实例的缓存管理
 */
public class FragmentCache {
    private static FragmentCache instance = new FragmentCache();
    private Map<String,Fragment> fragmentMap = new HashMap();

    private FragmentCache() {
    }

    public static FragmentCache getInstance() {
        return instance;
    }

    public Fragment getFragment(Class<? extends Fragment> clazz){
        String className = clazz.getSimpleName();
        Fragment fragment = fragmentMap.get(className);
        if (fragment == null){
            synchronized (FragmentCache.class){
                if (fragment == null){
                    try {
                        // Creation needs an accessible no-argument constructor; any failure is
                        // rethrown unchecked, carrying only the cause's message.
                        fragment = clazz.newInstance();
                        fragmentMap.put(className,fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new RuntimeException(e.getMessage());
                    }
                }
            }
        }
        return fragment;
    }
}
