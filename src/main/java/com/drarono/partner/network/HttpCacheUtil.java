/*
 * Stores text responses as files in named subdirectories of the app's cache paths and reads them
 * back later. Each put/get pair builds its directory path and a new cache object on every call, so
 * no state is held between calls. The directory name string is the only link between a writer and
 * its reader. The newDetail, userMeasge and temp groups use a FileCountLimitedDiscCache with a
 * limit of 1000 and read the returned File themselves. The ageCache and newsdetail groups use
 * AgeLimitedDiscCache, which returns the text directly. Apart from deleteFileByDriectory and the
 * path getters, every method catches and prints any exception, so a failure shows up as a null or
 * false result.
 */
package com.drarono.partner.network;

import android.content.Context;

import com.drarono.partner.cache.AgeLimitedDiscCache;
import com.drarono.partner.cache.FileCountLimitedDiscCache;
import com.drarono.partner.finals.FilePaths;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class HttpCacheUtil {
    /**
     * Durations in milliseconds; for example 1000 * 60 = 60,000 ms, one minute. Each product is
     * computed in int. The largest, WEEK_MILLS = 604,800,000, still fits below Integer.MAX_VALUE
     * (2,147,483,647) before it widens to long.
     */
    public static final long MINE = 1000 * 60;
    public static final long FIVE_MINUTES_MILLS = 1000 * 60 * 5;
    public static final long HALF_AN_HOUR = 1000 * 60 * 30;
    public static final long TWO_HOUR_MILLS = 1000 * 60 * 60 * 2;
    public static final long DAY_MILLS = 1000 * 60 * 60 * 24;
    public static final long WEEK_MILLS = 1000 * 60 * 60 * 24 * 7;


    public static final String	TAG			= "HttpCacheUtil";

    /**
     * 新闻最新资讯
     */
    public static void putNewDetailCache(Context context,String url,String content){

        try {
            // The directory string must stay the same as in getNewDetailCache and
            // getNewsCachePath. Entries are keyed by url, and 1000 is passed as the cache's limit.
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"newDetail";
            File cacheDir=new File(fileDir);
            FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, 1000);
            cache.put(url,  content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back what putNewDetailCache stored. The cache maps url to a File, and the file's bytes
     * are copied into memory in 1024-byte chunks. Returns null when the file does not exist or
     * when any step throws.
     */
    public static String getNewDetailCache(Context context,String url){
        String result=null;
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"newDetail";
            File cacheDir=new File(fileDir);
            FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, 1000);
            File saveFile=cache.get(url);
            // saveFile is dereferenced before the exists check, so a null from cache.get ends in
            // the catch block with a null result.
            Logger.i(TAG, "get chache url=="+url+" path=="+saveFile.getAbsolutePath());
            if(saveFile.exists()){
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                //读取文件的数据内容，保存在内存中
                FileInputStream inStream = new FileInputStream(saveFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                try {
                    while((len=inStream.read(buffer))!=-1){
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    // The finally block closes the input even when a read throws, and that
                    // exception still reaches the outer catch.
                    inStream.close();
                }
                outStream.close();

                byte[] data = outStream.toByteArray();
                // The bytes are decoded with the platform default charset.
                result=new String(data);
                Logger.i(TAG, "get chache url=="+url+" content=="+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Returns the same newDetail path the methods above use, as a string only; nothing is created
     * on disk.
     */
    public static String getNewsCachePath(Context context){
        String path=FilePaths.getInternalCachePath(context)+File.separator+"newDetail";
        return path;
    }


    /**
     * 用户消息
     */
    public static void putUserMessageCache(Context context,String url,String content){

        try {
            // Same scheme as the newDetail methods, in the userMeasge directory. The spelling must
            // match in all three userMeasge methods, or writes and reads go to different folders.
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"userMeasge";
            File cacheDir=new File(fileDir);
            FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, 1000);
            cache.put(url,  content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read path as getNewDetailCache, over the userMeasge directory. Returns null on a
     * missing file or on any exception.
     */
    public static String getUserMessageCache(Context context,String url){
        String result=null;
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"userMeasge";
            File cacheDir=new File(fileDir);
            FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, 1000);
            File saveFile=cache.get(url);
            Logger.i(TAG, "get chache url=="+url+" path=="+saveFile.getAbsolutePath());
            if(saveFile.exists()){
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                //读取文件的数据内容，保存在内存中
                FileInputStream inStream = new FileInputStream(saveFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                try {
                    while((len=inStream.read(buffer))!=-1){
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    inStream.close();
                }
                outStream.close();

                byte[] data = outStream.toByteArray();
                result=new String(data);
                Logger.i(TAG, "get chache url=="+url+" content=="+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Path of the userMeasge directory, built exactly as in the put and get methods.
     */
    public static String getUserMessagePath(Context context){
        String path=FilePaths.getInternalCachePath(context)+File.separator+"userMeasge";
        return path;
    }

    /**
     * 根据年龄来判别失效
     */

    public static void putAgeCache(Context context,String url,String content){

        try {
            // AgeLimitedDiscCache is built with no count limit. Age only comes in through the
            // get(url, age) overload and through getAgeExpired.
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"ageCache";
            File cacheDir=new File(fileDir);
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(cacheDir);
            cache.put(url,  content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The age check is left to AgeLimitedDiscCache.get(url, age), which returns the text itself.
     * Any exception gives null.
     */
    public static String getAgeCache(Context context,String url,long age){
        String result=null;
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"ageCache";
            File cacheDir=new File(fileDir);
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(cacheDir);
            result=cache.get(url,age);
            Logger.i(TAG, "get chache url=="+url+" reuslt=="+result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Same as the overload above, but calls get(url) with no age argument.
     */
    public static String getAgeCache(Context context,String url){
        String result=null;
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"ageCache";
            File cacheDir=new File(fileDir);
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(cacheDir);
            result=cache.get(url);
            Logger.i(TAG, "get chache url=="+url+" reuslt=="+result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Returns the File the ageCache maps url to, or null if building the cache or the lookup
     * throws.
     */
    public static File getAgeCacheFile(Context context,String url){
        File file=null;
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"ageCache";
            File cacheDir=new File(fileDir);
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(cacheDir);
            file=cache.getFile(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;

    }

    public static void putTempCache(Context context,String url,String content){

        try {
            // The temp group follows the same pattern as newDetail and userMeasge: its own
            // directory, and 1000 as the cache limit.
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"temp";
            File cacheDir=new File(fileDir);
            FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, 1000);
            cache.put(url,  content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read path as getNewDetailCache, over the temp directory.
     */
    public static String getTempCache(Context context,String url){
        String result=null;
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"temp";
            File cacheDir=new File(fileDir);
            FileCountLimitedDiscCache cache = new FileCountLimitedDiscCache(cacheDir, 1000);
            File saveFile=cache.get(url);
            Logger.i(TAG, "get chache url=="+url+" path=="+saveFile.getAbsolutePath());
            if(saveFile.exists()){
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                //读取文件的数据内容，保存在内存中
                FileInputStream inStream = new FileInputStream(saveFile);
                byte[] buffer = new byte[1024];
                int len = -1;
                try {
                    while((len=inStream.read(buffer))!=-1){
                        outStream.write(buffer, 0, len);
                    }
                } finally {
                    inStream.close();
                }
                outStream.close();

                byte[] data = outStream.toByteArray();
                result=new String(data);
                Logger.i(TAG, "get chache url=="+url+" content=="+result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * Deletes only the direct children of the directory. File.delete fails on a non-empty
     * subdirectory, so nested content remains, and failed deletes are not reported. A null,
     * missing or non-directory argument does nothing.
     */
    public static void deleteFileByDriectory(File fileDirectory) {
        if(fileDirectory != null && fileDirectory.exists() && fileDirectory.isDirectory())
        {
            File[] files = fileDirectory.listFiles();
            // listFiles returns null on an I/O error; that case and an empty directory both skip
            // the loop.
            if(files != null && files.length > 0)
            {
                for(File f : files)
                {
                    f.delete();
                }
            }
        }

    }

    /**
     * Removes one ageCache entry through AgeLimitedDiscCache.delete, using the same key that
     * putAgeCache used.
     */
    public static void deleteFile(Context context,String cacheFileName){
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"ageCache";
            File cacheDir=new File(fileDir);
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(cacheDir);
            cache.delete(cacheFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Checks age without a cache object: it builds the file named by the MD5 of key inside
     * ageCache and compares its last-modified time with now. A missing file reports lastModified
     * 0, so it counts as expired for any realistic maxFileAge. Example: with DAY_MILLS
     * (86,400,000) and a file written 25 hours ago, 90,000,000 > 86,400,000, so the method returns
     * true.
     */
    public static boolean getAgeExpired(Context context,String key, long maxFileAge){
        try {
            String fileDir=FilePaths.getInternalCachePath(context)+File.separator+"ageCache";
            File cacheDir=new File(fileDir);
            File file = new File(cacheDir,MD5.getMD5(key));
            Long oldestUsage =file.lastModified();
            if(System.currentTimeMillis() - oldestUsage > maxFileAge) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the file is still fresh or an exception occurred, so an error reads as not
        // expired.
        return false;

    }

    /**
     * 新闻详情缓存
     * @param mSelf
     * @param cacheFileName
     * @param responseString
     */
    public static void putNewsDetailCache(Context mSelf, String cacheFileName, String responseString) {
        try {
            // Uses FilePaths.getCachePath rather than the internal cache path, plus the lowercase
            // newsdetail folder. These entries are therefore kept apart from the newDetail ones.
            String fileDir=FilePaths.getCachePath(mSelf)+File.separator+"newsdetail";//存放位置
            File file =new File(fileDir);//文件夹
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(file);
            cache.put(cacheFileName,  responseString);//存放文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads what putNewsDetailCache stored under the same key, via AgeLimitedDiscCache.get with no
     * age.
     */
    public static String getNewsDetailCache(Context mSelf, String mCacheFileName) {
        String result=null;
        try {
            String fileDir=FilePaths.getCachePath(mSelf)+File.separator+"newsdetail";
            File cacheDir=new File(fileDir);
            AgeLimitedDiscCache cache = new AgeLimitedDiscCache(cacheDir);

            result=cache.get(mCacheFileName);
            Logger.i(TAG, "get chache url=="+mCacheFileName+" reuslt=="+result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
