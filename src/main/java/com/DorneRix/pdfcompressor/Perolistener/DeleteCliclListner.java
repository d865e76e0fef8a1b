/*
 * Callback taking one string; BottomOptionLayout passes "delete" after deleting or renaming a
 * file.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface DeleteCliclListner {

    void ondeleteclick(String item);
}
