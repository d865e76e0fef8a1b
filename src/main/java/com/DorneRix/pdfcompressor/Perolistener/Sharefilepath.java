/*
 * Contract for handing over a file's name, date, size and path, with or without a
 * DeleteCliclListner.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface Sharefilepath {
    public void shareItem(DeleteCliclListner listener, String name, String date, String size, String path);

    public void shareItem(String name, String date, String size, String path);
}
