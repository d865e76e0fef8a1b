/*
 * Callback contract with one refresh method taking an integer argument.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface Refreshadapter {
    void refresh(int i);
}
