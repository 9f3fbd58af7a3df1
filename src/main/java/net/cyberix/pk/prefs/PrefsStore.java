/*
 * Reads, writes and removes values in a private SharedPreferences file named by the e argument.
 * The preferences object and editor are opened on first use and then cached, so every later call
 * uses the file named in the first call. Writes commit synchronously and ignore the result.
 */
package net.cyberix.pk.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Map;

/**
 *  用于保存、读取和删除 SharedPreferences 文件中设置的通用工具类.
 */
public final class PrefsStore {
	private SharedPreferences prefs = null;
	private Editor editor = null;
	private Context appContext;

	public PrefsStore(Context context) {
		appContext = context;
	}

	/**保存一个键值对*/
	public final void saveString(String k, String v, String e) {
		// e matters only while prefs is still null.
		if (prefs == null) 
			prefs = appContext.getSharedPreferences(e,
					android.content.Context.MODE_PRIVATE);
		if (editor == null)
			editor = prefs.edit();
		editor.putString(k, v);
		editor.commit();
	}

	/**查找一条记录*/
	public final String getString(String k, String e) {
		if (prefs == null)
			prefs = appContext.getSharedPreferences(e,
					android.content.Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		return prefs.getString(k, null);
	}

	/**保存一个键值对*/
	public final void saveBoolean(String k, Boolean v, String e) {
		if(prefs == null) 
			prefs = appContext.getSharedPreferences(e,
					android.content.Context.MODE_PRIVATE);
		if (editor == null)
			editor = prefs.edit();
		editor.putBoolean(k, v);
		editor.commit();
	}

	/**删除一条记录*/
	public final void removePref(String k, String e) {
		if (prefs == null)
			prefs = appContext.getSharedPreferences(e,
					android.content.Context.MODE_PRIVATE);
		if (editor == null)
			editor = prefs.edit();
		editor.remove(k);
		editor.commit();
	}

	/**获取所有记录*/
	public final Map getAllPrefs(String e) {
		if (prefs == null) 
			prefs = appContext.getSharedPreferences(e,
					android.content.Context.MODE_PRIVATE);
		return prefs.getAll();
	}
}
