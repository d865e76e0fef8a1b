/*
 * Data holder for one file entry: a File, a file name, size and date strings, and a selection
 * flag. The File and strings stay null until set. The flag starts false by Java default, and
 * getSelected and isSelected both return that same flag.
 */
package com.DorneRix.pdfcompressor.Peromodel;

import java.io.File;

public class WordModel {
    File wordfile;
    String wordfilename;
    String size;
    String date;
    private boolean isSelected;

    public WordModel() {
    }

    public String getWordfilename() {
        return wordfilename;
    }

    public void setWordfilename(String wordfilename) {
        this.wordfilename = wordfilename;
    }

    public File getWordfile() {
        return wordfile;
    }

    public void setWordfile(File wordfile) {
        this.wordfile = wordfile;
    }


    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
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
}
