/*
 * Describes one photo album: its bucket id, path, thumbnail path, display name, picture count, an
 * int bitmap value and a list of AlbumItem entries. It implements Serializable, so serializing an
 * instance also writes every element of bitList, and those elements must then be Serializable too.
 */
package com.drarono.partner.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册信息
 */
public class AlbumInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    public String bucketId;
    public String path;
    public String thumPath;
    public String displayName;
    public int picturecount;
    public int bitmap;

    /**
     * Starts as an empty list, so getBitList returns a usable list until setBitList replaces it.
     */
    private List<AlbumItem> bitList = new ArrayList<AlbumItem>();

    /**
     * Leaves every field at null or 0 except bitList.
     */
    public AlbumInfo(){

    }

    /**
     * The bucketName argument is stored as displayName; bitList keeps its empty default.
     */
    public AlbumInfo(String bucketId, String bucketName, String path,String thumPath,
                     int picturecount, int bitmap){
        this.bucketId = bucketId;
        this.displayName = bucketName;
        this.path=path;
        this.thumPath=thumPath;
        this.picturecount = picturecount;
        this.bitmap = bitmap;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getThumPath() {
        return thumPath;
    }

    public void setThumPath(String thumPath) {
        this.thumPath = thumPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<AlbumItem> getBitList() {
        return bitList;
    }

    public void setBitList(List<AlbumItem> bitList) {
        this.bitList = bitList;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPicturecount() {
        return picturecount;
    }

    public void setPicturecount(int picturecount) {
        this.picturecount = picturecount;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }
}
