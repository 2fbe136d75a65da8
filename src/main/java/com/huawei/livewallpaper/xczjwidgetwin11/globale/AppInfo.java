/*
 * Mutable holder for an app's names, package name, version name and version code, all starting
 * empty or zero.
 */
package com.huawei.livewallpaper.xczjwidgetwin11.globale;

public class AppInfo {

	public static final int APP_version = 0;
	public String appName = "";
	public String appPYName = "";
	public String packageName = "";
	public String versionName = "";
	public int versionCode = 0;

}
