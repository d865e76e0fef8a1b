/*
 * Contract for removing the item at a position and for moving an item between two positions.
 */
package com.DorneRix.pdfcompressor.Perolistener;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
