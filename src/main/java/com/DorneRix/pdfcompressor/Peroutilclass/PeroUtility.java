package com.DorneRix.pdfcompressor.Peroutilclass;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between the listing, its tabs and the compress screen.
 */
public class PeroUtility {

    /**
     * 1 for the single-selection tab, 2 for the multiple one, 0 for neither.
     */
    public static int ConvertInto;

    /**
     * Starts at the level dialog's medium choice.
     */
    public static int CompressPdfValue = 90;

    public static String pdfPath, pdfName, pdfDate, pdfSize;

    public static ArrayList<File> selectemodelList = new ArrayList<>();

    /**
     * The picked files in pick order, for the badges.
     */
    public static ArrayList<File> numberarray = new ArrayList<>();
}
