package com.DorneRix.pdfcompressor.Perolistener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implemented by the owner that is able to start a drag for a given holder.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
