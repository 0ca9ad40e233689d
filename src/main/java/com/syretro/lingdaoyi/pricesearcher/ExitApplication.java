/*
 * Keeps a list of activities in a lazily created singleton so they can be finished together.
 * Callers add and remove activities themselves; exit finishes every listed one, then calls
 * System.exit(0).
 */
package com.syretro.lingdaoyi.pricesearcher;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;

import org.base.util.Logger;

public class ExitApplication extends Application {
	private LinkedList<Activity> activities = new LinkedList<Activity>();
	
	
	private ExitApplication() {
		
	}
	private static ExitApplication instance;
	
	public static ExitApplication getInstance() {
		if(instance==null) {
			instance = new ExitApplication();
		}
		return instance;
	}
	
	public void addActivity(Activity activity) {
		activities.add(activity);
		
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
		
	}
	
	
	public void exit(){
		Logger.d("activityList"+activities.size());
		// Finishes activities in the order they were added.
		for(Activity activity : activities ){
			activity.finish();
		}
		System.exit(0);
	}
	public LinkedList<Activity> getActivities(){
		return activities;
	}
	
	
	
}
