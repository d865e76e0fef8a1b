/*
 * Shows a list of MainModel entries as rows of the file_convert_item layout, each with a name, a
 * size and a delete area. Tapping delete first reports the row's position through DeleteItem and
 * then fires DeleteCliclListner, so the receiver already has the position when the click event
 * arrives. Rows recolor their card when the ItemTouchHelperViewHolder selection callbacks arrive.
 */
package com.DorneRix.pdfcompressor.Peroadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Perolistener.DeleteCliclListner;
import com.DorneRix.pdfcompressor.Perolistener.DeleteItem;
import com.DorneRix.pdfcompressor.Perolistener.ItemTouchHelperViewHolder;
import com.DorneRix.pdfcompressor.Perolistener.OnStartDragListener;
import com.DorneRix.pdfcompressor.Peromodel.MainModel;
import com.DorneRix.pdfcompressor.R;

import java.util.ArrayList;

public class FilesCompressAdapter extends RecyclerView.Adapter<FilesCompressAdapter.ViewHolder> {
    View rowView;
    Context context;
    DeleteItem deleteItem;
    /**
     * Replaced in the constructor by the caller's own list reference, so items the caller adds or
     * removes show up here once the adapter is notified.
     */
    ArrayList<MainModel> mainModelslist = new ArrayList<>();
    private OnStartDragListener mDragStartListener;
    DeleteCliclListner deleteCliclListner;

    public FilesCompressAdapter(Context context, ArrayList<MainModel> arrayList, DeleteCliclListner deleteCliclListner, DeleteItem deleteItem, OnStartDragListener onStartDragListener) {

        this.context = context;
        this.mainModelslist = arrayList;
        this.deleteItem = deleteItem;
        this.mDragStartListener = onStartDragListener;
        this.deleteCliclListner = deleteCliclListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.file_convert_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        MainModel mainModel = mainModelslist.get(position);

        holder.fName.setText(mainModel.getFname());

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound; it is handed to
                // DeleteItem before the click event so it is already known when ondeleteclick
                // runs.
                deleteItem.pos(position);
                deleteCliclListner.ondeleteclick("noooo");

            }
        });
        holder.pdfsize.setText(mainModel.getSize());


    }

    @Override
    public int getItemCount() {

        return mainModelslist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView fName;
        TextView pdfsize;
        ImageView icon;
        CardView card;
        TextView pdftime;
        LinearLayout delete;

        public ViewHolder(View itemView) {
            super(itemView);
            fName = itemView.findViewById(R.id.fname);
            card = itemView.findViewById(R.id.Mainly);
            icon = itemView.findViewById(R.id.icon);

            delete = itemView.findViewById(R.id.delete);
            pdfsize = itemView.findViewById(R.id.pdfsize);

        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row while it is selected; onItemClear puts back the resource
            // color.
            card.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Uses the adapter's context, so that context must be non-null when this callback
            // fires.
            card.setBackgroundColor(context.getResources().getColor(R.color.myfileUnselecteditem));
        }
    }
}
