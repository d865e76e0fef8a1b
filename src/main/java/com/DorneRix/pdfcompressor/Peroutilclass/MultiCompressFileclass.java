/*
 * Turns a list of MainModel entries into parallel input and output path arrays, with entry i
 * giving index i in both, and hands them with one level to CompressFileclass, whose constructor
 * starts the batch. An empty list gives the success toast and does not open My Creation.
 */
package com.DorneRix.pdfcompressor.Peroutilclass;

import android.app.Activity;

import com.DorneRix.pdfcompressor.Peromodel.MainModel;

import java.util.ArrayList;

/**
 * Compresses each listed file to its output path, through CompressFileclass.
 */
public class MultiCompressFileclass {

    public MultiCompressFileclass(Activity activity, ArrayList<MainModel> mainModels, int level) {
        String[] inputPaths = new String[mainModels.size()];
        String[] outputPaths = new String[mainModels.size()];
        for (int i = 0; i < mainModels.size(); i++) {
            inputPaths[i] = mainModels.get(i).getSelectedFile();
            outputPaths[i] = mainModels.get(i).getOutputPath();
        }
        new CompressFileclass(activity, inputPaths, outputPaths, level);
    }
}
