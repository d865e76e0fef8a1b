/*
 * Callback contract that receives an output path string to open.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface Openfilelistner
{
    public void open(String outputPath);
}
