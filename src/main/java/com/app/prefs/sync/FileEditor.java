package com.app.prefs.sync;

/**
 * Stages changes to a FileStore; commit applies them and writes the file.
 */
interface FileEditor
{
	FileEditor putString(String key, String value);

	FileEditor putInt(String key, int value);

	FileEditor putLong(String key, long value);

	FileEditor putFloat(String key, float value);

	FileEditor putBoolean(String key, boolean value);

	FileEditor clear();

	boolean commit();
}
