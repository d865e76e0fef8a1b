/*
 * Lets the user pick exactly one PDF from peropdf_item_my rows, tracked by the selected index
 * rather than by a flag on the model. A tap stores the row's name, date, absolute path and size in
 * static PeroUtility fields, sets ConvertInto to 1, and redraws all rows so only that row shows
 * the highlight. The constructor empties PeroUtility.selectemodelList, and the info area passes
 * the file's details to Sharefilepath.
 */
package com.DorneRix.pdfcompressor.Peroadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Perolistener.Sharefilepath;
import com.DorneRix.pdfcompressor.Peromodel.PDFModel;
import com.DorneRix.pdfcompressor.Peroutilclass.PeroUtility;
import com.DorneRix.pdfcompressor.R;

import java.util.ArrayList;

public class PDFSingleFilesAdapter extends RecyclerView.Adapter<PDFSingleFilesAdapter.ViewHolder> {
    ArrayList<PDFModel> pdfModels = new ArrayList<>();
    Sharefilepath sharefilepath;
    Context context;
    int converter = 1;
    /**
     * -1 matches no position, so until a tap every row binds in the unselected style.
     */
    int selected = -1;

    public PDFSingleFilesAdapter(Context context, ArrayList<PDFModel> pdfModels, int type, Sharefilepath sharefilepath) {
        this.context = context;
        this.pdfModels = pdfModels;
        this.converter = type;
        this.sharefilepath = sharefilepath;

        // Empties the multi-file list shared with PDFMultiFilesAdapter, so after this adapter is
        // built the list holds none of the earlier picks.
        if (PeroUtility.selectemodelList.size() != 0) {
            PeroUtility.selectemodelList.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.peropdf_item_my, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final PDFModel pDFModel = pdfModels.get(position);
        holder.pdfsize.setText("" + pDFModel.getSize());
        holder.pdfName.setText(pDFModel.getPdfname());
        holder.pdftime.setText(pDFModel.getDate());
        // Both branches set every highlight view, so a reused holder never keeps the look of the
        // row it showed before.
        if (selected == position) {
            holder.shadow.setVisibility(View.GONE);
            holder.Selectedcard.setVisibility(View.VISIBLE);
            holder.pdfName.setTextColor(context.getResources().getColor(R.color.white));
            holder.pdfsize.setTextColor(context.getResources().getColor(R.color.white));
            holder.bottomlly.setBackgroundColor(Color.parseColor("#ff0000"));
        } else {
            holder.shadow.setVisibility(View.VISIBLE);
            holder.Selectedcard.setVisibility(View.GONE);
            holder.pdfName.setTextColor(context.getResources().getColor(R.color.pdfnamecl));
            holder.pdfsize.setTextColor(context.getResources().getColor(R.color.pdfnamecl));
            holder.bottomlly.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        holder.pdf_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                PeroUtility.ConvertInto = 1;
                // position is the one captured at bind; tapping the already selected row sets the
                // same index again, so there is no unpick.
                selected = position;
                // The picked file's details go into static fields, so they outlive this adapter
                // and are overwritten by each later tap; getPdffile() must be non-null here.
                PeroUtility.pdfName = pDFModel.getPdfname();
                PeroUtility.pdfDate = pDFModel.getDate();
                PeroUtility.pdfPath = pDFModel.getPdffile().getAbsolutePath();
                PeroUtility.pdfSize = pDFModel.getSize();
                // A full redraw is needed because the previously highlighted row must switch back
                // to the plain style too.
                notifyDataSetChanged();
            }
        });
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same four-argument call as the multi-file list.
                sharefilepath.shareItem(pDFModel.getPdfname(), pDFModel.getDate(), pDFModel.getSize(), pDFModel.getPdffile().getAbsolutePath());
            }
        });

    }

    @Override
    public int getItemCount() {
        return pdfModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView pdfName;
        CardView pdf_ly;
        TextView pdfsize;
        TextView pdftime;
        LinearLayout shadow;
        LinearLayout Selectedcard;
        ImageView icon;
        CardView checklistly;
        LinearLayout bottomlly;
        LinearLayout info;
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            pdfName = itemView.findViewById(R.id.pdfname);
            icon = itemView.findViewById(R.id.icon);
            pdf_ly = itemView.findViewById(R.id.pdfly);
            info = itemView.findViewById(R.id.info);
            shadow = itemView.findViewById(R.id.shadow);
            Selectedcard = itemView.findViewById(R.id.selectedcard);
            bottomlly = itemView.findViewById(R.id.bottomlly);
            pdfsize = itemView.findViewById(R.id.pdfsize);
            pdftime = itemView.findViewById(R.id.pdftime);
        }
    }
}
