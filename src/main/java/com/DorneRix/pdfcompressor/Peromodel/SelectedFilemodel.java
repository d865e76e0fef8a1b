/*
 * Data holder built around a File passed to the constructor, with size and date strings, a bitmap
 * and a selection flag that starts false. Size, date and bitmap stay null until their setters run.
 * There is no setter for the file, so only the constructor or code in the same package can set it.
 */
package com.DorneRix.pdfcompressor.Peromodel;

import android.graphics.Bitmap;

import java.io.File;

public class SelectedFilemodel {
    File file;
    String size;
    String date;
    String name;
    Bitmap bitmap;
    private boolean isSelected=false;

    public SelectedFilemodel(File file) {
        this.file=file;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public File getFile() {
        return file;
    }

    /**
     * This class has no setter for name, so it stays null unless set directly from the same
     * package.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the flag last written by setSelected, or false if it was never called.
     */
    public boolean isSelected(){

        return isSelected;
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
