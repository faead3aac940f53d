/*
 * Keeps the game activity given to init and uses it to restart the app and to read the installed
 * version name. init must run before restart or getVersion, because both read the static activity
 * field.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mobigame.kiemhiepmobi.R;

public class PlatformManager {
	/**
	 * Set only by init; until then it is null.
	 */
	static AppActivity m_activity;

	public static void init(AppActivity activity) {
		m_activity = activity;
	}
	
	public static void restartApp() {
		System.out.println(" restartApp ");
		 ((AppActivity)AppActivity.ctx).restart();
	}
	
	/**
	 * Finishes the activity, starts the package's launch intent with CLEAR_TOP, then kills this
	 * process, so the app comes back in a fresh process.
	 */
	public   void restart(){
		m_activity.finish();
		Intent intent = m_activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(m_activity.getBaseContext().getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		m_activity.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
    }
	
	public static String getVersion() {
		try {
			PackageManager manager = m_activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(m_activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// If the package lookup throws, returns a string resource instead of a version name.
			return m_activity.getString(R.string.can_not_find_version_name);
		}
	}

	public static String getSdkName() {
		return "yn";
	}
	
	
}
