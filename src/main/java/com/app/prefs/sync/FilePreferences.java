/*
 * Keeps preference values in an in-memory map and writes them as an indented UTF-8 XML document,
 * moving the old file to a backup first and deleting that backup only after a complete write.
 * Reads, map replacement and the dirty flag go through blocks synchronized on this instance.
 * write() serializes whichever map is current. edit() hands this store to a FileEditorImpl.
 */
package com.app.prefs.sync;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Wrapper around a map that commits its values to an XML file.
 *
 */
final class FilePreferences implements FileStore 
{
	private static final Object LOCK = new Object();
	
    private final File file;
    private final File backupFile;
    private final int mode;
    
    private boolean dirty = false;
	
	Map map; 
	WeakHashMap cache;	
	
    FilePreferences(File file, Map initialContents)
    {
    	this.file = file;
    	this.backupFile = FileStoreFactory.backupOf(file);
    	this.mode = 0; // Context.MODE_PRIVATE;
    	// A null initial map becomes an empty HashMap, and replaceMap ignores null, so reads never
    	// see a null map.
    	this.map = (initialContents == null) ? new HashMap() : initialContents;
    	
    	cache = new WeakHashMap();
    }
    
    /**
     * Returns null when the file still cannot be opened after creating its immediate parent
     * directory once.
     */
    private static FileOutputStream openOutputStream(File f)
    {
    	FileOutputStream os = null;
    	try
    	{
    		os = new FileOutputStream(f);
    	} 
    	catch (FileNotFoundException ex)
    	{
    		// create the parent directory and retry.
    		File parentFile = f.getParentFile();
    		if (!parentFile.mkdir()) return null;
    		
    		try
    		{
    			os = new FileOutputStream(f);
    		}
    		catch (FileNotFoundException e2)
    		{
    		}    		
    	}
    	
    	return os;
    }
    
    private static void closeQuietly(FileOutputStream s)
    {
    	if (s == null) return;
    	try
    	{
    		s.close();
    	}
    	catch (IOException e)
    	{
    	}
    }
    
    boolean write()
    {
    	// An existing backup is kept and the current file deleted; otherwise the current file
    	// becomes the backup, and a failed rename aborts the write with false.
    	if (file.exists())
    	{
    		if (!backupFile.exists())
    		{
    			if(!file.renameTo(backupFile))
    				return false;
    		}
    		else
    			file.delete();
    	}
    	
    	FileOutputStream str = null;
    	try
    	{
    		str = openOutputStream(file);    		
    		if (str != null)
    		{
    			final Map<?,?> data = this.map;
    			XmlSerializer ser = new FileXmlSerializer();    			
				ser.setOutput(str, "utf-8");
				ser.startDocument(null, Boolean.valueOf(true));

				ser.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
				
				XmlMapWriter.write(data, null, ser);

				ser.endDocument();

				// The backup is removed only after the stream closes without error.
				str.close();
				
				backupFile.delete();
				return true;
    		}    		
    	} 
    	catch (XmlPullParserException e)
    	{
    		closeQuietly(str);
    		if (file.exists()) file.delete();   
    	}
    	catch (IOException e)
    	{
    		closeQuietly(str);
    		if (file.exists()) file.delete();
    	}
    	
    	return false;
    }

    @Override
    public long getLong(String key)
    {
    	synchronized (this)
    	{
    		// A missing key yields 0; a value of another type throws ClassCastException.
    		Long v = (Long) this.map.get(key);
            return v != null ? v.longValue() : 0;
    	}
    }
    
    @Override
    public String getString(String key, String defaultValue)
	{
    	synchronized (this)
    	{
    		String v = (String) this.map.get(key);
            return v != null ? v : defaultValue;
    	}
	}
    
    
    public void replaceMap(Map map)
    {
    	if (map != null)
    	{
    		synchronized (this)
    		{
    			this.map = map;
    		}
    	}
    }
    
    @Override
    public boolean fileExists()
    {
    	if (this.file != null)
    	{
			final File f = new File(this.file.getAbsolutePath());
			if (f.exists()) return true;   		
    	}
    	return false;        	
    }
    
	@Override
	public Map getAll()
	{
		synchronized (this)
		{
			// The copy is taken under the lock, so changes made to it never reach the store.
			return new HashMap(this.map);
		}
	}
	
	@Override
	public FileEditor edit()
	{
		return new FileEditorImpl(this);
		
	}

	public void markDirty()
	{
		synchronized (this)
		{
			dirty = true;
		}
	}
	
	public boolean isDirty()
	{
		synchronized (this)
		{
			return dirty;
		}
	}   
}
