/*
 * Binds a list of drawable resource ids to image rows of the templates dialog and reports a tapped
 * row back to the dialog through selectedResource, passing that row's id.
 */
package com.torvodex.qrcodescanner.generate_qr.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodex.qrcodescanner.R;
import com.torvodex.qrcodescanner.generate_qr.dialogs.TemplatesDialog;

import java.util.List;

/**
 * Shows one drawable per row of the templates dialog; tapping a row hands its drawable id to the
 * dialog.
 */
public class TemplatesAdapter extends RecyclerView.Adapter<TemplatesAdapter.TemplateViewHolder> {
    /**
     * Held as given, not copied; its size is the row count.
     */
    private final List<Integer> resources;
    private final TemplatesDialog dialog;

    public TemplatesAdapter(List<Integer> resources, TemplatesDialog dialog) {
        this.resources = resources;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_item, parent, false);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        Integer id = resources.get(position);
        holder.image.setImageResource(id);
        // The listener is set on every bind and captures this position's id, so a recycled row
        // reports the drawable it now shows.
        holder.itemView.setOnClickListener(v -> dialog.selectedResource(id));
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }

    static class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding only has to set the image.
            image = itemView.findViewById(R.id.templateImage);
        }
    }
}
