/*
 * Callback contract with a single method that receives one integer size.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface DeleteItem {
    void pos(int size);
}
