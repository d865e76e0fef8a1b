/*
 * Lets the user pick several PDFs from peropdf_item_multi rows and numbers them in the order they
 * were picked. Selection lives in three places that must stay in step: each PDFModel's selected
 * flag, and the static PeroUtility.selectemodelList and PeroUtility.numberarray, which the
 * constructor empties. A tap flips the flag, adds or removes the file in both lists, reports the
 * new count to NumberSize, then redraws every row so the badge numbers close up.
 */
package com.DorneRix.pdfcompressor.Peroadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.DorneRix.pdfcompressor.Perolistener.NumberSize;
import com.DorneRix.pdfcompressor.Perolistener.Sharefilepath;
import com.DorneRix.pdfcompressor.Peromodel.PDFModel;
import com.DorneRix.pdfcompressor.Peroutilclass.PeroUtility;
import com.DorneRix.pdfcompressor.R;

import java.util.ArrayList;

public class PDFMultiFilesAdapter extends RecyclerView.Adapter<PDFMultiFilesAdapter.ViewHolder> {
    ArrayList<PDFModel> pdfModels = new ArrayList<>();
    Sharefilepath sharefilepath;
    Context context;
    NumberSize numberSize;
    int converter = 1;
    int selected = -1;

    /**
     * type is stored in converter; building this adapter resets both shared PeroUtility selection
     * lists, so it begins with both lists empty.
     */
    public PDFMultiFilesAdapter(Context context, ArrayList<PDFModel> pdfModels, int type, NumberSize numberSize, Sharefilepath sharefilepath) {
        this.context = context;
        this.pdfModels = pdfModels;
        this.converter = type;
        this.sharefilepath = sharefilepath;
        this.numberSize = numberSize;

        if (PeroUtility.selectemodelList.size() != 0) {
            PeroUtility.selectemodelList.clear();
        }
        if (PeroUtility.numberarray.size() != 0) {
            PeroUtility.numberarray.clear();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.peropdf_item_multi, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders stay recyclable, so each bind below sets every selection-dependent view in both
        // branches instead of relying on what a reused holder last showed.
        holder.setIsRecyclable(true);
        final PDFModel pDFModel = pdfModels.get(position);
        holder.pdfsize.setText("" + pDFModel.getSize());
        holder.pdfName.setText(pDFModel.getPdfname());
        holder.pdftime.setText(pDFModel.getDate());
        Log.i("PDFMultiFilesAdapter", "pdfModel.getSelected()" + pDFModel.getSelected());
        if (pDFModel.getSelected()) {
            holder.number.setVisibility(View.VISIBLE);
            // The badge is the file's last index in numberarray plus one, so picking A, B, C shows
            // 1, 2, 3; after B is unpicked numberarray holds A, C and the rebind shows C as 2.
            holder.number.setText(String.valueOf(PeroUtility.numberarray.lastIndexOf(pDFModel.getPdffile()) + 1));
            holder.shadow.setVisibility(View.GONE);
            holder.pdfName.setTextColor(context.getResources().getColor(R.color.white));
            holder.pdfsize.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.number.setVisibility(View.INVISIBLE);
            holder.pdfName.setTextColor(context.getResources().getColor(R.color.pdfnamecl));
            holder.pdfsize.setTextColor(context.getResources().getColor(R.color.pdfnamecl));
            holder.shadow.setVisibility(View.VISIBLE);

        }
        // The strip is red for picked files and white otherwise, set outside the branch so it also
        // resets on reused holders.
        holder.bottomlly.setBackgroundColor(Color.parseColor(pDFModel.getSelected() ? "#ff0000" : "#FFFFFF"));
        holder.pdf_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any exception inside the toggle is caught and ignored, so the steps that ran
                // before it stay applied.
                try {
                    // Marks the shared state as a multi-file pick; the single-file adapter sets 1
                    // instead.
                    PeroUtility.ConvertInto = 2;
                    pDFModel.setSelected(!pDFModel.getSelected());
                    Log.i("PDFMultiFilesAdapter", "setOnClickListener" + pDFModel.getSelected());
                    holder.bottomlly.setBackgroundColor(Color.parseColor(pDFModel.getSelected() ? "#ff0000" : "#FFFFFF"));
                    if (pDFModel.getSelected()) {
                        holder.number.setVisibility(View.VISIBLE);
                        holder.shadow.setVisibility(View.GONE);
                        holder.pdfName.setTextColor(context.getResources().getColor(R.color.white));
                        holder.pdfsize.setTextColor(context.getResources().getColor(R.color.white));
                        PeroUtility.selectemodelList.add(pDFModel.getPdffile());
                        // Called after the add, so the count already includes this file; e.g. the
                        // third pick reports 3.
                        numberSize.totalfile(PeroUtility.selectemodelList.size());
                        PeroUtility.numberarray.add(pDFModel.getPdffile());
                        holder.number.setText(String.valueOf(PeroUtility.numberarray.lastIndexOf(pDFModel.getPdffile()) + 1));
                    } else {
                        holder.pdfName.setTextColor(context.getResources().getColor(R.color.pdfnamecl));
                        holder.pdfsize.setTextColor(context.getResources().getColor(R.color.pdfnamecl));
                        holder.shadow.setVisibility(View.VISIBLE);
                        // Removal compares by equals, taking the matching File entry out of each
                        // list; the count is reported after the removal.
                        PeroUtility.selectemodelList.remove(pDFModel.getPdffile());
                        numberSize.totalfile(PeroUtility.selectemodelList.size());
                        PeroUtility.numberarray.remove(pDFModel.getPdffile());
                        holder.number.setVisibility(View.INVISIBLE);
                    }
                    // Redraws all rows, not just this one, because unpicking shifts the indexes in
                    // numberarray and with them the badge of every later pick.
                    notifyDataSetChanged();

                } catch (Exception e) {

                }


            }
        });
        holder.info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the four-argument shareItem, without a delete listener, unlike the output
                // list.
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
        TextView number;
        ImageView icon;
        CardView checklistly;
        LinearLayout bottomlly;
        LinearLayout info;

        public ViewHolder(View itemView) {
            super(itemView);
            pdfName = itemView.findViewById(R.id.pdfname);
            shadow = itemView.findViewById(R.id.shadow);
            icon = itemView.findViewById(R.id.icon);
            pdf_ly = itemView.findViewById(R.id.pdfly);
            info = itemView.findViewById(R.id.info);
            pdfsize = itemView.findViewById(R.id.pdfsize);
            pdftime = itemView.findViewById(R.id.pdftime);
            number = itemView.findViewById(R.id.number);
            bottomlly = itemView.findViewById(R.id.bottomlly);

        }
    }
}
