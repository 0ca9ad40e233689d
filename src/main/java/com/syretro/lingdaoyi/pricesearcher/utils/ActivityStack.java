/*
 * Keeps a process-wide, ordered list of open Activity instances: addActivity appends to it,
 * removeActivity takes an entry out, and finishAll finishes every listed activity before ending
 * the process.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 一个APP中打开的所有Activity实例保存在一个列表中
 */
public class ActivityStack {

    private static ActivityStack instance;

    /**
     * getActivities returns this same list, so changes that callers make to it show up here.
     */
    private List<Activity> activities = new LinkedList<>();

    private ActivityStack(){}

    public static ActivityStack getInstance(){
        if (instance == null){
            instance = new ActivityStack();
        }
        return instance;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * 添加Activity实例到列表末尾
     * @param activity Activity的实例
     */
    public void addActivity(Activity activity){
        activities.add(activity);
    }

    /**
     * 从列表中移除Activity实例
     * @param activity Activity的实例
     */
    public void removeActivity(Activity activity){
        if (activities.contains(activity)){
            activities.remove(activity);
        }
    }
    /**
     * 结束所有Activity 并退出应用
     */
    public void finishAll(){
        for (Activity activity : activities){
            activity.finish();
        }
        // Ends the process straight after the finish calls, so this method never returns.
        System.exit(0);
    }

}
