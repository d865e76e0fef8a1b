/*
 * Callback contract that receives a progress value as a string.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface Updatable {
    void update(String progress);
}
