/*
 * Plain data holder for one video: title, file path, duration, size and ID.
 */
package com.drarono.partner.model.chat;

public class VideoEntity  {
    /**
     * 视频标题
     */
    public String title;
    public String filePath;
    /**
     * 时长
     */
    public int duration;
    /**
     * 文件大小
     */
    public int size;
    public int ID;
}
