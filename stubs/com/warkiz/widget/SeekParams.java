/*
 * Small replacement for the IndicatorSeekBar library (com.warkiz.widget, not served here): what a
 * progress change reports.
 */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
