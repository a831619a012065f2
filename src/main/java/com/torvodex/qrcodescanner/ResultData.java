/*
 * Holds one result as a Serializable value, so a whole record can travel inside an Intent extra or
 * a Bundle. The type, data, timestamp and image file path are fixed by the constructor. Only the
 * int isScan flag can be changed afterwards, through setIsScan.
 */
package com.torvodex.qrcodescanner;

import java.io.Serializable;

public class ResultData implements Serializable {

    private String mType;
    private String mData;
    private String mDateTime;
    private String mImageFile;
    private int isScan;

    public ResultData(String mType, String mData , String mDateTime , String mImageFile , int isScan) {
        this.mType = mType;
        this.mData = mData;
        this.mDateTime = mDateTime;
        this.mImageFile = mImageFile;
        this.isScan = isScan;
    }

    public String getType() {
        return mType;
    }

    public String getData() {
        return mData;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public String getImageFile() {
        return mImageFile;
    }

    public int getIsScan() {
        return isScan;
    }

    public void setIsScan(int isScan) {
        this.isScan = isScan;
    }
}
