/*
 * Lists finished PDF outputs, each row showing the PDFModel's name, size and date in the
 * peropdf_item_out layout. Two taps per row are wired at bind time: the more area hands the file's
 * details and absolute path to Sharefilepath together with the adapter's DeleteCliclListner, and
 * the row body passes the absolute path to Openfilelistner. The list is the caller's own
 * reference, so its size drives getItemCount directly.
 */
package com.DorneRix.pdfcompressor.Peroadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Perolistener.DeleteCliclListner;
import com.DorneRix.pdfcompressor.Perolistener.Openfilelistner;
import com.DorneRix.pdfcompressor.Perolistener.Sharefilepath;
import com.DorneRix.pdfcompressor.Peromodel.PDFModel;
import com.DorneRix.pdfcompressor.R;

import java.util.ArrayList;

public class PDFFilesOutputAdapter extends RecyclerView.Adapter<PDFFilesOutputAdapter.ViewHolder> {
    ArrayList<PDFModel> pdfModels = new ArrayList<>();
    Sharefilepath sharefilepath;
    Context context;
    DeleteCliclListner dcl;
    Openfilelistner openfilelistner;

    /**
     * The parameter order differs from the order the fields are stored in; dcl is kept here only
     * to be forwarded by the share tap.
     */
    public PDFFilesOutputAdapter(Context context, ArrayList<PDFModel> pdfModels, Openfilelistner openfilelistner, DeleteCliclListner dcl, Sharefilepath sharefilepath) {
        this.context = context;
        this.pdfModels = pdfModels;
        this.sharefilepath = sharefilepath;
        this.dcl = dcl;
        this.openfilelistner = openfilelistner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.peropdf_item_out, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so both click listeners below capture this row's model; the file path is
        // read when the tap happens, not at bind time.
        final PDFModel pDFModel = pdfModels.get(position);
        holder.pdfName.setText(pDFModel.getPdfname());
        holder.pdfsize.setText(pDFModel.getSize());
        holder.pdftime.setText(pDFModel.getDate());
        holder.moreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPdffile() must return a non-null File here, or getAbsolutePath throws on tap.
                sharefilepath.shareItem(dcl, pDFModel.getPdfname(), pDFModel.getDate(), pDFModel.getSize(), pDFModel.getPdffile().getAbsolutePath());
            }
        });
        holder.ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the path is passed on; opening the file is left to the listener.
                openfilelistner.open(pDFModel.getPdffile().getAbsolutePath());
            }
        });
    }

    @Override
    public int getItemCount() {
        return pdfModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pdfName;
        FrameLayout ly;
        TextView pdfsize;
        LinearLayout moreItem;
        TextView pdftime;

        public ViewHolder(View itemView) {
            super(itemView);
            pdfName = itemView.findViewById(R.id.pdfname);
            pdfsize = itemView.findViewById(R.id.pdfsize);
            pdftime = itemView.findViewById(R.id.pdftime);
            ly = itemView.findViewById(R.id.Ly);
            moreItem = itemView.findViewById(R.id.moreItem);
        }
    }
}
