/*
 * Contract for three PDF compression operations, each reading inputPath, writing outputPath and
 * able to throw IOException.
 */
package com.DorneRix.pdfcompressor.Perolistener;

import java.io.IOException;

public interface PdfCompressor {

    void bestLevelCompress(String inputPath, String outputPath) throws IOException;
    void fullCompression(String inputPath, String outputPath) throws IOException;

    void compress(String inputPath, String outputPath, int reusableCount) throws IOException;


}
