/*
 * Keeps a disk cache of strings, one file per key named by MD5.getMD5 of the key, and bounds the
 * sum of getSize over its files; since each file counts as 1, the limit is a file count. The
 * constructor starts a background scan that sets the count and seeds lastUsageDates from file
 * modification times. put writes on an AsyncTask, then evicts the entry with the smallest usage
 * time until the new file fits. get and getString stamp the current time on the file and in the
 * map, so recently read entries are evicted later. cacheSize and lastUsageDates are shared by all
 * of these threads.
 */
package com.drarono.partner.cache;

import android.os.AsyncTask;

import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.MD5;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Limited disc cache. Cache size is limited. If cache size exceeds specified limit then file with the most oldest last usage date will be deleted.
 */
public  class FileCountLimitedDiscCache {
    private static final String TAG = FileCountLimitedDiscCache.class.getSimpleName();
    private static final int INVALID_SIZE = -1;

    private final int sizeLimit;
    private final AtomicInteger cacheSize;
    protected  File cacheDir;
    /**
     * Holds the usage time of each cached file, and removeNext picks its victim from here, so only
     * files present in this map can be evicted. It is a synchronizedMap because the scan thread,
     * put tasks and callers of get all write to it.
     */
    private final Map<File, Long> lastUsageDates = Collections.synchronizedMap(new HashMap<File, Long>());

    public FileCountLimitedDiscCache(File cacheDir, int sizeLimit) {
        this.sizeLimit = sizeLimit;
        cacheSize = new AtomicInteger();
        
        this.cacheDir = cacheDir;
        calculateCacheSizeAndFillUsageMap();
    }

    private void calculateCacheSizeAndFillUsageMap() {
    	// The scan runs on its own thread, so the constructor returns before it ends and the count
    	// reads 0 until cacheSize.set runs. If listFiles returns null, as it does for a missing
    	// directory, the count stays 0.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				int size = 0;
				File[] cachedFiles = cacheDir.listFiles();
				if (cachedFiles != null) {
					for (File cachedFile : cachedFiles) {
						size += getSize(cachedFile);
						lastUsageDates.put(cachedFile, cachedFile.lastModified());
					}
					cacheSize.set(size);
				}
			}
		}).start();
		
    }

    /**
     * 检测缓存空间时，值的大小。默认为1
     */
    public int getSize(File file) {
    	
    	// Every file weighs 1, so sizeLimit caps the number of files. put and removeNext both use
    	// this value, and a subclass may override it to weigh files differently.
    	return 1;
    }
    
    public void put(final String  url,final String content) {
    	
    	final AsyncTask<Void, Void, Void> saveRunnable = new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					final File saveFile = new File(cacheDir,MD5.getMD5(url));
					// An overwrite keeps its place in the count.
					final boolean overwrite = saveFile.exists();
					if (!cacheDir.exists()) {
						Logger.i(TAG, "save new detail cache make dir");
						cacheDir.mkdirs();
					}
					
					if (!saveFile.exists()) {
						Logger.i(TAG, "save new detail cache create url");
		                saveFile.createNewFile();
					}
					
		            BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile));
		            bw.write(content);
		            bw.close();
		            
		            // Its old usage entry leaves the map until the stamp below, so eviction
		            // can't pick the file just written.
		            lastUsageDates.remove(saveFile);
		            // Example with sizeLimit 3 and three files counted: a new key gives valueSize
		            // 1, and 3+1 > 3, so one file is evicted. The count drops to 2, and adding 1
		            // brings it back to 3. An overwrite gives 0 and evicts nothing.
		            final int valueSize = overwrite ? 0 : getSize(saveFile);
					int curCacheSize = cacheSize.get();
					
					while (curCacheSize + valueSize > sizeLimit) {
						// removeNext returns 0 when the entry it chose has no file on disk. The
						// count is then unchanged, and the loop goes on to the next oldest entry.
						int freedSize = removeNext();
						if (freedSize == INVALID_SIZE) break; // cache is empty (have nothing to delete)
						curCacheSize = cacheSize.addAndGet(-freedSize);
					}
					
					cacheSize.addAndGet(valueSize);
					
					Long currentTime = System.currentTimeMillis();
					// The entry is added only after eviction, so the new file enters the map as
					// its newest usage time.
					saveFile.setLastModified(currentTime);
					lastUsageDates.put(saveFile, currentTime);
					
					Logger.i(TAG, "save new detail cache to  dir");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return null;
			}
		};
		
		saveRunnable.execute();
    }
    
    public File get(String key) {
    	
        // Always returns a File, whether or not it exists, and still stamps a usage time. For a
        // missing file the map gains an entry that removeNext later drops without freeing any
        // count.
        File file = new File(cacheDir, MD5.getMD5(key));
        
        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        lastUsageDates.put(file, currentTime);

        return file;
    }
    
    public String getString(String key) {
    	
    	String content = "";
    	
    	File saveFile = get(key);

    	if (saveFile == null || !saveFile.exists()) {
    		return content;
		}
    	
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
    	try {
    		FileInputStream inStream = new FileInputStream(saveFile);
    		byte[] buffer = new byte[1024];  
    		int len = 0;  
    		try {
    			while ((len = inStream.read(buffer)) != -1) {  
    				outStream.write(buffer, 0, len);  
    			}  
    		} finally {
    			inStream.close();  
    		}
    		outStream.close();  
    		
    		byte[] data = outStream.toByteArray(); 
    		// Decodes with the platform default charset, the same one FileWriter in put uses. If
    		// reading throws, content stays "" because it is set only after the full read.
    		content = new String(data);
			Logger.i(TAG, "get chache url==" + key + " content==" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
		return content;
    }

    public void clear() {
        // Resets the count to 0 and empties the usage map; files in cacheDir are not touched.
        lastUsageDates.clear();
        cacheSize.set(0);
    }

    private int removeNext() {
        if (lastUsageDates.isEmpty()) {
            return INVALID_SIZE;
        }
        Long oldestUsage = null;
        File mostLongUsedFile = null;
        Set<Map.Entry<File, Long>> entries = lastUsageDates.entrySet();
        // Iterating a view of a synchronizedMap needs a lock on the map itself, or a concurrent
        // put or get could change it while the oldest entry is being sought.
        synchronized (lastUsageDates) {
            for (Map.Entry<File, Long> entry : entries) {
                if (mostLongUsedFile == null) {
                    mostLongUsedFile = entry.getKey();
                    oldestUsage = entry.getValue();
                } else {
                    Long lastValueUsage = entry.getValue();
                    if (lastValueUsage < oldestUsage) {
                        oldestUsage = lastValueUsage;
                        mostLongUsedFile = entry.getKey();
                    }
                }
            }
        }

        int fileSize = 0;
        if (mostLongUsedFile != null) {
            if (mostLongUsedFile.exists()) {
                fileSize = getSize(mostLongUsedFile);
                if (mostLongUsedFile.delete()) {
                    lastUsageDates.remove(mostLongUsedFile);
                }
            } else {
            	lastUsageDates.remove(mostLongUsedFile);
            }
        }

        return fileSize;
    }

}
