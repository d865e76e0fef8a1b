/*
 * Plain data holder for one file entry: name, size and date as strings, a bitmap, an integer type,
 * a conversion-type string and three path strings. It has no constructor logic, so the strings and
 * the bitmap stay null and type stays 0 until a setter runs. Each getter returns its stored field
 * and each setter replaces it outright. The bitmap setter keeps the reference it is given, so
 * later changes to that Bitmap show through getBitmap.
 */
package com.DorneRix.pdfcompressor.Peromodel;

import android.graphics.Bitmap;

public class MainModel

{
    String fname;
    String size;
    String date;
    Bitmap bitmap;
    int type;
    String convertType;
    String mHomePath;
    String outputPath;
    String selectedFile;

    public String getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(String selectedFile) {
        this.selectedFile = selectedFile;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public String getmHomePath() {
        return mHomePath;
    }

    public void setmHomePath(String mHomePath) {
        this.mHomePath = mHomePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getConvertType() {
        return convertType;
    }

    public void setConvertType(String convertType) {
        this.convertType = convertType;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
