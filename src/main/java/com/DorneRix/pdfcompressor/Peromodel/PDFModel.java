/*
 * Data holder for one PDF entry: its File, a display name, size and date strings, a bitmap and a
 * selection flag. The File, strings and bitmap start null until their setters run. The flag starts
 * false and is read through getSelected.
 */
package com.DorneRix.pdfcompressor.Peromodel;

import android.graphics.Bitmap;

import java.io.File;

public class PDFModel {
    File pdffile;
    String pdfname;
    String size;
    String date;
    Bitmap bitmap;
    /**
     * The only field given an explicit default; setSelected and getSelected are its only
     * accessors.
     */
    private boolean isSelected=false;

    public PDFModel(){

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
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

    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public File getPdffile() {
        return pdffile;
    }

    public void setPdffile(File pdffile) {
        this.pdffile = pdffile;
    }

    public String getPdfname() {
        return pdfname;
    }

    public void setPdfname(String pdfname) {
        this.pdfname = pdfname;
    }

}
