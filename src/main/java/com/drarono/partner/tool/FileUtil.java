/*
 * Helpers for files and storage: turning paths and URIs into names or file paths, deleting trees,
 * saving images into Paths.PATH_SAVE_IMAGE, checking file age and free space, and sizing or
 * clearing the app cache. getAppCacheSize and clearAppCache act on the same two places: the
 * directory from getFileGenDirectory, plus the external cache dir when storage is mounted.
 * getAppCacheSize sums both with the recursive getFileSize and formats the total with
 * formatFileSizeForCleaeCahe. clearAppCache removes both with the recursive deleteFile. saveBitmap
 * and getPicFileInSDCard reach the application and image-loader singletons, so those must exist
 * before these methods are called.
 */
package com.drarono.partner.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.drarono.partner.DraroNoPartnerApplication;
import com.drarono.partner.finals.Paths;
import com.drarono.partner.tool.imageloader.EasyImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * Log tag used by getPicFileInSDCard.
     */
    final private static String TAG = FileUtil.class.getSimpleName();

    /**
     * system 最小可用储存空间
     */
    public final static int SYSTEMDIRECTORY_AVAILABLE_SIZE = 10;

    /**
     * 单位换算 1024
     */
    public final static int FILE_UNIT_SIZE = 1024;

    /**
     * Takes the text after the last "/", so "/a/b/c.jpg" gives "c.jpg". A path with no slash
     * returns null, because lastIndexOf gives -1.
     */
    public static String getFileName(String filePath) {
        String fileName;
        int startPosition = filePath.lastIndexOf("/");
        int endPosition = filePath.length();
        fileName = filePath.substring(startPosition + 1, endPosition);
        if ((startPosition != -1) && (endPosition != -1)) {
            return fileName;
        } else {
            return null;
        }
    }

    /**
     * A null scheme or a file scheme returns the URI's path directly. A content scheme asks the
     * application's ContentResolver for the media DATA column of the first row. Any exception is
     * only printed, and the method still returns whatever it had so far.
     */
    public static String uriToFilePath(Uri mUri) {
        if (mUri == null) {
            return null;
        }
        String uri = "";
        try {
            if (mUri != null) {
                String scheme = mUri.getScheme();
                if (scheme == null)
                    uri = mUri.getPath();
                else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    uri = mUri.getPath();
                } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                    ContentResolver cr = DraroNoPartnerApplication.getInstance().getContentResolver();
                    // Asks only for the DATA column. A provider without it makes getColumnIndex
                    // return -1, which the index check then skips.
                    Cursor cursor = cr.query(mUri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                            if (index > -1) {
                                uri = cursor.getString(index);
                            }
                        }
                        // The cursor is closed whether or not a row was read.
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    public static boolean isExistFile(String path) {
        boolean isExist = false;
        File file = new File(path);
        if (file.exists()) {
            isExist = true;
        } else {
            isExist = false;
        }
        return isExist;
    }

    /**
     * Removes a single file or a whole tree depth-first. Paths that don't exist are ignored, and
     * failed deletes are not reported.
     */
    public static void deleteFile(File directory) {
        if (directory.exists()) {
            if (directory.isFile()) {
                directory.delete();
            } else if (directory.isDirectory()) {
                for (File file : directory.listFiles()) {
                    deleteFile(file);
                }
            }
            // Runs after the loop because java.io.File.delete cannot remove a directory that still
            // has entries.
            directory.delete();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the save directory, named from the current
     * time in milliseconds. Failures to create or write the file reach the caller as exceptions.
     */
    public static void saveBitmap(Bitmap bitmap) throws Exception {
        String imagePath = Paths.PATH_SAVE_IMAGE + File.separator;
        String imageFileName = System.currentTimeMillis() + ".jpg";
        Logger.v("FileUtil saveBitmap", "path = " + imageFileName);
        File imagePathFile = new File(imagePath);
        File imageFile = new File(imagePathFile, imageFileName);
        FileOutputStream fOut = null;
        // Creates the whole directory chain if it is missing, so the FileOutputStream below can
        // open the file.
        if (!imagePathFile.isDirectory()) {
            imagePathFile.mkdirs();
        }
        if (!imageFile.exists()) {
            imageFile.createNewFile();
        }
        fOut = new FileOutputStream(imageFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } finally {
            // The stream is closed even when compress or flush throws.
            fOut.close();
        }
        // Asks the media scanner to index the new file so that galleries can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        DraroNoPartnerApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Copies the bytes of the given file into a new timestamp-named JPEG in the save directory,
     * 1024 bytes at a time. IOExceptions are printed and not thrown, so the caller cannot tell
     * whether the copy worked.
     */
    public static void savePictureFile(File path) {
        String imagePath = Paths.PATH_SAVE_IMAGE + File.separator;
        String imageFileName = System.currentTimeMillis() + ".jpg";
        File imagePathFile = new File(imagePath);
        File imageFile = new File(imagePathFile, imageFileName);
        FileInputStream localFileInputStream = null;
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            localFileInputStream = new FileInputStream(path);
            byte[] arrayOfByte = new byte[1024];
            int i;
            while ((i = localFileInputStream.read(arrayOfByte)) != -1) {
                fOut.write(arrayOfByte, 0, i);
            }
            fOut.flush();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // Both streams are closed when they were opened; the output is closed first.
            try {
                if (fOut != null) {
                    fOut.close();
                }
                if (localFileInputStream != null) {
                    localFileInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the file that the shared ImageLoader's disc cache keeps for this URL. Returns null
     * when there is no SD card, the URL is empty, there is no disc cache, or the cache has no
     * entry.
     */
    public static File getPicFileInSDCard(String picUrl) {
        Logger.d(TAG, "getPicFileInSDCard. picUrl==" + picUrl);
        File bitmapFile = null;
        if (ToolBox.existSDCard() && !TextUtils.isEmpty(picUrl)) {
            final ImageLoader imageLoader = EasyImageLoader.getInstance().getLoader();
            final DiscCacheAware discCache = imageLoader.getDiscCache();
            if (discCache != null) {
                Logger.d(TAG, "Disc cache exists. Getting bitmap from disc cache.");
                bitmapFile = discCache.get(picUrl);
            }
        }
        Logger.d(TAG, "Pic file is " + (bitmapFile == null ? "not" : "") + " got.");
        return bitmapFile;
    }

    /**
     * 时间失效检查
     *
     * @param hour
     * @return boolean
     */
    public static boolean isFileDeprecated(File file, int hour) {
        boolean bRet = false;
        try {
            // The limit is in milliseconds, so hour = 2 gives 2*60*60*1000 = 7,200,000. Any
            // exception leaves the result false.
            if ((System.currentTimeMillis() - file.lastModified()) > hour * 60 * 60 * 1000) {
                bRet = true;
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    /**
     * @param minute
     * @return boolean
     */
    public static boolean isFileDeprecatedTo(File file, int minute) {
        boolean bRet = false;
        try {
            // Like isFileDeprecated, but in minutes: minute = 5 gives 300,000 ms.
            if ((System.currentTimeMillis() - file.lastModified()) > minute * 60 * 1000) {
                bRet = true;
            }
        } catch (Exception e) {
        }
        return bRet;
    }

    public static long getFileModifiedTime(File file) {
        return file.lastModified();
    }

    /**
     * Uses the "autoeasy" folder at the root of external storage while it is mounted, and the
     * app's internal cache dir otherwise. The cache size and clear methods both take their first
     * location from here.
     */
    public static String getFileGenDirectory(Context context) {
        String targetDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            targetDir = Environment.getExternalStorageDirectory() + File.separator + "autoeasy";
        } else {
            targetDir = context.getCacheDir().getPath();
        }
        return targetDir;
    }

    /**
     * 检查系统目录空间是否可用
     *
     * @return boolean
     */
    @SuppressWarnings("deprecation")
    public static boolean isSystemDirectoryAvailable() {
        // 取得系统根目录路径
        File path = Environment.getRootDirectory();
        // Free space is availableBlocks * blockSize, floor-divided by 1024 twice. With 4096-byte
        // blocks and 5000 free blocks: 20,480,000 bytes → 20000 KiB → 19 MiB, which is more than
        // 10, so the result is true.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        long availableBlocs = stat.getAvailableBlocks();
        long realAvailableSize = availableBlocs * blockSize;
        realAvailableSize = (realAvailableSize / FILE_UNIT_SIZE) / FILE_UNIT_SIZE;
        if (realAvailableSize > SYSTEMDIRECTORY_AVAILABLE_SIZE) {
            return true;
        }

        return false;
    }

    /**
     * 返回文件夹大小
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static long getFileSize(File f) throws Exception {
        // Adds up file lengths through all subdirectories, leaving out any file whose name starts
        // with "journal". f must be a directory, because the result of listFiles is used without a
        // null check.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else if (flist[i].getName().startsWith("journal")) {

            } else {
                size = size + flist[i].length();

            }
        }
        return size;
    }

    /**
     * 转换文件大小
     *
     * @param fileSize
     * @return
     */
    public static String formatFileSize(long fileSize) {
        // Divides by 2^30, 2^20 or 2^10 as a float and truncates to two decimals, without
        // rounding. It does this by appending "000" and cutting two characters past the dot. For
        // example, 1,572,864 gives "1.5" → "1.5000" → "1.50MB". Anything under 1024 prints as
        // bytes, e.g. "512B".
        String fileSizeString = null;
        int subString = 0;

        if (fileSize >= 1073741824) {
            subString = String.valueOf(fileSize / (float) (1073741824)).indexOf(".");
            fileSizeString = (fileSize / (float) (1073741824) + "000").substring(0, subString + 3) + "GB";
        } else if (fileSize >= 1048576) {
            subString = String.valueOf(fileSize / (float) (1048576)).indexOf(".");
            fileSizeString = (fileSize / (float) (1048576) + "000").substring(0, subString + 3) + "MB";
        } else if (fileSize >= 1024) {
            subString = String.valueOf(fileSize / (float) (1024)).indexOf(".");
            fileSizeString = (fileSize / (float) (1024) + "000").substring(0, subString + 3) + "KB";
        } else if (fileSize < 1024) {
            fileSizeString = (Long.toString(fileSize) + "B");
        }

        return fileSizeString;
    }

    /**
     * 转换文件大小(用于清楚缓存)
     *
     * @param fileSize
     * @return
     */
    public static String formatFileSizeForCleaeCahe(long fileSize) {
        // Uses the same truncation as formatFileSize, then passes the text through
        // ToolBox.numberFomat with "#,##0.0" and adds G, M or KB. Zero gives "0M", and so does any
        // exception. A negative size matches no branch and returns null.
        String fileSizeString = null;
        try {
            int subString = 0;
            if (fileSize >= 1073741824) {
                subString = String.valueOf(fileSize / (float) (1073741824)).indexOf(".");
                String fileString = (fileSize / (float) (1073741824) + "000").substring(0, subString + 3);
                fileSizeString = ToolBox.numberFomat(fileString, "#,##0.0") + "G";
            } else if (fileSize >= 1048576) {
                subString = String.valueOf(fileSize / (float) (1048576)).indexOf(".");
                String fileString = (fileSize / (float) (1048576) + "000").substring(0, subString + 3);
                fileSizeString = ToolBox.numberFomat(fileString, "#,##0.0") + "M";
            } else if (fileSize >= 1024) {
                subString = String.valueOf(fileSize / (float) (1024)).indexOf(".");
                String fileString = (fileSize / (float) (1024) + "000").substring(0, subString + 3);
                fileSizeString = ToolBox.numberFomat(fileString, "#,##0.0") + "KB";
            } else if (fileSize > 0 && fileSize < 1024) {
                // Sizes under 1 KB are shown as a fraction of a KB, cut to three characters. For
                // example, 512 gives "0.5" + "000" → "0.5". A value that formats to zero is shown
                // as "0M" instead.
                String fileString = (fileSize / (float) (1024) + "000").substring(0, 3);
                fileString = ToolBox.numberFomat(fileString, "#,##0.0");
                if (Float.parseFloat(fileString) == 0) {
                    fileSizeString = "0M";
                } else {
                    fileSizeString = fileString + "KB";
                }
            } else if (fileSize == 0) {
                fileSizeString = "0M";
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileSizeString = "0M";
        }
        return fileSizeString;
    }

    /**
     * 获取APP缓存
     *
     * @param context
     * @return
     * @throws Exception
     */
    public static String getAppCacheSize(Context context) throws Exception {
        // Returns the formatted size of the same two locations that clearAppCache deletes.
        // getFileSize exceptions reach the caller.
        long size = 0;
        String cacheFileName = getFileGenDirectory(context);
        File file = new File(cacheFileName);
        if (file.exists()) {
            size += getFileSize(file);
        }
        // The external cache dir is counted only while storage is mounted, and only if the context
        // returns one.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                size += getFileSize(cacheDir);
            }
        }
        String cachesize = formatFileSizeForCleaeCahe(size);
        return cachesize;
    }

    /**
     * 清楚APP缓存
     *
     * @param context
     */
    public static void clearAppCache(Context context) {
        // Deletes the generated directory and, when external storage is mounted, the external
        // cache dir, each through the recursive deleteFile.
        String cacheFileName = getFileGenDirectory(context);
        File file = new File(cacheFileName);
        if (file.exists()) {
            deleteFile(file);
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null && cacheDir.exists()) {
                deleteFile(cacheDir);
            }
        }
        // Also empties the list held by the EasyGalleryLoader instance, after the files on disk
        // are removed.
        EasyGalleryLoader.getInstance().getList().clear();
    }

}
