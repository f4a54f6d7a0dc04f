/*
 * Initializes the Baidu map SDK once per process, before any activity is created.
 */
package com.garbenor.rwxchina.aichediandian;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class MyApplication extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		//在使用SDK时先初始化context信息，使用当前程序的ApplicationContext
		SDKInitializer.initialize(this);
	}

}
