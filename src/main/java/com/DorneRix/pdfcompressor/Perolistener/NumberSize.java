/*
 * Callback contract with one method that receives an integer value.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface NumberSize {
    void totalfile(int check);
}
