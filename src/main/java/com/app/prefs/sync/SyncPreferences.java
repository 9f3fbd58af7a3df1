package com.app.prefs.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;

import com.app.prefs.common.util.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * A wrapper around SharedPreferences that can save its contents in two
 * places simultaneously: the local preferences and a file store on
 * the external storage.
 * The two stores are synced when the preference object is initialized.
 * Calls to 'put' and 'commit' set the new values in both stores.
 */
public final class SyncPreferences
{
	// The name of the SharedPreferences
	private String prefsname = "";
	/**
	 * Name of a directory directly under the external storage root.
	 */
	private String filename = "";
	private boolean pendingWrite = false;
	
	private boolean canRead = false;
	private boolean canWrite = false;
	
	private SharedPreferences sharedPrefs = null;
	private FileStore fileStore = null;
	
	private Editor editor = null;
	private FileEditor fileEditor = null;
	
	private Context context = null;
	private FileStoreFactory fileStoreFactory = null; 
	
	/**
	 * Set to true in the constructor and never changed. As a result, commit never writes "t", and
	 * new t2 stamps are written only when both stamps are 0.
	 */
	private boolean preferLocal = false; 
		
	
	/**
	 * Creates a new instance of the preferences and syncs the two stores.
	 * @param ctx the application context
	 * @param filename the name of the directory on the external storage
	 * @param prefsname the name of the preferences section
	 */
	public SyncPreferences(Context ctx, String filename, String prefsname)
	{
		this.pendingWrite = false;
		this.preferLocal = true;
		this.prefsname = prefsname;
		this.filename = filename;
		this.context = ctx;					
		long tFile = 0L;
		long tPrefs = 0L;
				
		if (context != null)
		{
			sharedPrefs = context.getSharedPreferences (prefsname, 0);
			// This value is replaced by the "t2" stamps once the file store opens.
			tPrefs = sharedPrefs.getLong("t", 0L);
		}
		
		// check state of EXTERNAL storage.
		final String state = Environment.getExternalStorageState();
		if (!StringUtils.isEmpty(state))
		{
			if (state.equals (Environment.MEDIA_MOUNTED))
			{
				// ok to read and write from external storage.
				canWrite = canRead = true;
			}
			else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY))
			{
				// ok to read from external storage, but not write.
				// => can't sync from local to external storage.
				canRead = true;
				canWrite = false;				
			}
			else
			{
				canRead = canWrite = false;
			}
		} 
		else
		{
			canRead = canWrite = false;
		}
		
		// syncronize LOCAL sharedprefs and the EXTERNAL filestore.
		if ((canRead || canWrite) && context != null && !StringUtils.isEmpty(filename))
		{
			// open / create the directory.
			fileStoreFactory = openFileStore(filename);
			if (fileStoreFactory  != null)
			{	
				// Compares the t2 stamps. Equal stamps (including both 0), or a file stamp of 0,
				// copy prefs to file. A prefs stamp of 0, or prefs newer than a nonzero file
				// stamp, copy file to prefs. Prefs older but nonzero also copy prefs to file. An
				// exception leaves both stores unchanged.
				try
				{
					// open the filestore for this preference section.			
					fileStore = fileStoreFactory.openStore(prefsname);
					tFile = fileStore.getLong("t");
					tPrefs = sharedPrefs.getLong("t2", 0L);					
					tFile  = fileStore.getLong("t2");
					
					// both stores were accessed successfully...
					if (tPrefs < tFile && tPrefs > 0)
					{
						// local prefs are older but non-zero => sync local prefs to file
						copyPrefsToFile(sharedPrefs, fileStore);
						// Reopened so fileStore reads back the values just written.
						fileStore = fileStoreFactory.openStore(prefsname);
					}
					else if (tPrefs > tFile && tFile > 0)
					{
						// local file are older but non-zero => sync file to local prefs
						copyFileToPrefs(fileStore, sharedPrefs);
						// Fetched again so sharedPrefs reflects the copied values.
						sharedPrefs = context.getSharedPreferences(prefsname, 0);
					}
					else if (tPrefs == 0 && tFile > 0)
					{
						// local prefs are not set => sync file to local prefs
						copyFileToPrefs(fileStore, sharedPrefs);
						sharedPrefs = context.getSharedPreferences(prefsname, 0);
					}
					else if (tFile == 0 && tPrefs > 0)
					{
						// local file is not set => sync local prefs to file
						copyPrefsToFile(sharedPrefs, fileStore);
						// reopen to ensure the values are available for read.
						fileStore = fileStoreFactory.openStore(prefsname);
					}
					else if (tPrefs == tFile)
					{
						// local prefs are the same as file => sync local prefs to file
						copyPrefsToFile(sharedPrefs, fileStore);
						fileStore = fileStoreFactory.openStore(prefsname);
					}
					
				}
				catch (Exception ex)
				{
				}			
			}
		}
			
		// With preferLocal true, stamps are only set when both are 0; both then get the current
		// time. Mismatched nonzero stamps are left as they are.
		if (tPrefs != tFile || (tPrefs == 0 && tFile == 0))
		{
			// different versions, or both versions not set => reset the timestamps !
			long t = System.currentTimeMillis();
			
			// save this as the current master time.			
			if (!preferLocal ||	(preferLocal && tPrefs == 0 && tFile == 0))
			{
				if (sharedPrefs != null)
				{
					final Editor edit = sharedPrefs.edit();
					edit.putLong("t2",  t);
					edit.commit();
				}
				
				// make sure we also save this to external storage.
				try
				{
					if (fileStore != null)
					{
						final FileEditor edit = fileStore.edit();
						edit.putLong("t2", t);
						edit.commit();
					}
				}
				catch (Exception ex)
				{
				}
			}				
		}		
	}
	// END Constructor.
	
	
	/**
	 * Copies all values from the prefs to the filestore
	 * @param prefs shared preferences section. 
	 * @param store the filestore
	 */
	private static void copyPrefsToFile(SharedPreferences prefs, FileStore store)
	{
		// If either side is null, nothing is copied.
		if (prefs == null || store == null) return;
		
		FileEditor file = store.edit();
		
		if (file != null)
		{
			// The file is cleared first, so keys missing from prefs are removed. Only String,
			// Integer, Long, Float and Boolean values are copied; any other type, such as a string
			// set, is dropped.
			file.clear();
			Map<String, ?> values = prefs.getAll();
			Set<String> keys = values.keySet();
			for (String key : keys)
			{
				Object val = values.get(key);
				if (val instanceof String)
					file.putString(key, (String) val);
				else if (val instanceof Integer)
					file.putInt(key, (Integer) val);
				else if (val instanceof Long)
					file.putLong(key, (Long) val);
				else if (val instanceof Float)
					file.putFloat(key, (Float) val);
				else if (val instanceof Boolean)
					file.putBoolean(key, (Boolean) val);
			}
			file.commit();
		}
	}
	
	/**
	 * Copies all values from the filestore to the prefs 
	 * @param store the filestore
	 * @param prefs shared preferences section.
	 */
	@SuppressWarnings("unchecked")
	private static void copyFileToPrefs(FileStore store, SharedPreferences prefs)
	{	
		if (store == null || prefs == null) return;
		
		final Editor prefsEdit = prefs.edit();
		if (prefsEdit != null)
		{
			// Prefs are cleared first, so local keys missing from the file are lost. Only the five
			// scalar types are copied.
			prefsEdit.clear();
			// need to suppress, since getAll() is not guaranteed to return <String, Object>
			final Map<String, ?> values = store.getAll();
			final Set<String> keys = values.keySet();
			for (String key : keys)
			{
				Object val = values.get(key);
				if (val instanceof String)
					prefsEdit.putString(key, (String) val);
				else if (val instanceof Integer)
					prefsEdit.putInt(key, (Integer) val);
				else if (val instanceof Long)
					prefsEdit.putLong(key, (Long) val);
				else if (val instanceof Float)
					prefsEdit.putFloat(key, (Float) val);
				else if (val instanceof Boolean)
					prefsEdit.putBoolean(key, (Boolean) val);
			}
			prefsEdit.commit();
		}	
	}
	
	
	// open the directory for read/write from/to external storage,
	// creating it if it does not exist, and keep its factory.
	private FileStoreFactory openFileStore(String filename)
	{
		File dir = null;
		final File state = Environment.getExternalStorageDirectory();
		
		if (state != null)
		{
			// The path is the external root, a separator, then filename. The result of mkdirs is
			// not checked, so a factory is returned even if the directory could not be made.
			dir = new File(String.format("%s%s%s", state.getAbsolutePath(), File.separator, filename));
			if (!dir.exists())
			{
					dir.mkdirs();
			}
		}
		
		if (dir != null)
		{
			fileStoreFactory = new FileStoreFactory(dir.getAbsolutePath());
			return fileStoreFactory;
		}
			
		return null;
	}
	
	// commits if the store's file does not exist
	private boolean ensureFileExists()
	{
		// Returns whether the file existed before the call. A missing file triggers a full commit,
		// which writes both stores.
		boolean exists = false;
		if (this.fileStore != null)
		{
			exists = this.fileStore.fileExists();
			if (!exists)
			{
				this.commit();
			}
		}
		return exists;
	}
	
	/**
	 * The local value wins unless it is empty; otherwise the file value is used, and "" if neither
	 * has the key. Each call may commit.
	 */
	public String getString(String key)
	{
		ensureFileExists();
		String s = "";
		if (sharedPrefs != null)
		{
			s = sharedPrefs.getString(key, "");
			if (!StringUtils.isEmpty(s))
				return s;
		}
		
		if (fileStore != null)
			s = fileStore.getString(key, "");
		
		return s;
	}
	
	public void putLongValue(String key, long value)
	{
		// Empty keys and "t" are ignored. Values are only staged until commit.
		if (StringUtils.isEmpty(key) || key.equals("t")) return;
				
		prepareEditors();		
		if (editor != null)
			editor.putLong(key, value);
		if (fileEditor != null)
			fileEditor.putLong(key, value);
	}

	public void putStringValue(String key, String value)
	{
		if (StringUtils.isEmpty(key) || key.equals("t")) return;
		
		prepareEditors();		
		if (editor != null)
			editor.putString(key, value);
		if (fileEditor != null)
			fileEditor.putString(key, value);
	}
	
	// prepare the editors if necessary.
	private void prepareEditors()
	{
		if (editor == null && sharedPrefs != null)
			editor = sharedPrefs.edit();	
		// A file editor is made only if external storage was writable during construction.
		if (canWrite && fileEditor == null && fileStore != null)
		{
			fileEditor = fileStore.edit();
		}
		
		// This may commit, flushing the edits staged so far.
		ensureFileExists();
	}	
	
	public boolean commit()
	{
		// Returns false if either editor's commit fails.
		boolean success = true;
		final long t = System.currentTimeMillis(); 
		
		if (editor != null)
		{
			if (!preferLocal && sharedPrefs != null)
				editor.putLong("t", t);
			if (!editor.commit()) success = false;
		}
				
		// Fetched again so later reads see the committed values.
		if (sharedPrefs != null && context != null)
			sharedPrefs = context.getSharedPreferences(prefsname,  0);
		
		final String state = Environment.getExternalStorageState();
		if (!StringUtils.isEmpty(state))
		{
			if (state.equals(Environment.MEDIA_MOUNTED))
			{
				// If the store was not open but storage is now mounted, it is opened. Values
				// staged locally are copied to the file; otherwise, because preferLocal is
				// true, the file contents replace the local prefs.
				if (fileStore == null)
				{
					final FileStoreFactory factory = openFileStore(filename);
					if (factory != null)
					{
						fileStore = factory.openStore(prefsname);
						if (!preferLocal || editor != null)
							copyPrefsToFile(sharedPrefs, fileStore);
						else 
							copyFileToPrefs(fileStore, sharedPrefs);
						fileEditor = fileStore.edit();					
					}
				}
				else
				{
					// store exists: commit the pending file changes.
					if (fileEditor != null)
						if (!fileEditor.commit()) success = false;
				}				
			}
			
			if (state.equals(Environment.MEDIA_MOUNTED) || 
					(state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) && fileStore != null))
			{
				// refresh the local copy.
				try
				{
					// openFileStore also sets fileStoreFactory, so this reopen works after the
					// branch above.
					if (fileStoreFactory != null)
						fileStore = fileStoreFactory.openStore(prefsname);
				}
				catch  (Exception ex)
				{
				}
			}
		}
						
		return success;
	}
}
