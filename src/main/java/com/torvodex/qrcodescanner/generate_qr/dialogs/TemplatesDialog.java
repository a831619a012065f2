/*
 * Bottom-sheet fragment showing a horizontal list of resource ids for the user to pick as a
 * template, logo or background for the QR editor. Callers must call setData before showing it,
 * because onCreateView uses the stored activity, list and mode. The mode string sets the heading.
 * When selectedResource is called with an id, the mode also decides which EditQRCodeActivity
 * method receives that id.
 */
package com.torvodex.qrcodescanner.generate_qr.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodex.qrcodescanner.R;
import com.torvodex.qrcodescanner.generate_qr.activities.EditQRCodeActivity;
import com.torvodex.qrcodescanner.generate_qr.activities.TemplatesAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class TemplatesDialog extends BottomSheetDialogFragment {

    private EditQRCodeActivity editQRCodeActivity;
    private List<Integer> resources;
    /**
     * Empty by default. If setData is never called or passes an unknown value, no heading is set
     * and selectedResource only dismisses.
     */
    private String forWhat = "";
    public static final String FOR_TEMPLATES = "forTemplates";
    public static final String FOR_LOGOS = "forLogos";
    public static final String FOR_BACKGROUNDS = "forBackgrounds";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Blocks back presses and outside taps, so the close button and a selection are the ways
        // to close it here.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.templates_dialog_view, container, false);
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerViewInTemplateDialog);
        ImageView closeButton = view.findViewById(R.id.closeButtonInTemplatesDialog);
        closeButton.setOnClickListener(v -> {
            if (isVisible()) {
                dismiss();
            }
        });
        // Uses the activity from setData as the context, which is null if setData was not called
        // first.
        recyclerView.setLayoutManager(new LinearLayoutManager(editQRCodeActivity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new TemplatesAdapter(resources, this));
        switch (forWhat) {
            case FOR_TEMPLATES:
                ((TextView) view.findViewById(R.id.dialogHeading)).setText("Templates");
                break;
            case FOR_LOGOS:
                ((TextView) view.findViewById(R.id.dialogHeading)).setText("Logos");
                break;
            case FOR_BACKGROUNDS:
                ((TextView) view.findViewById(R.id.dialogHeading)).setText("Backgrounds");
                break;
        }
    }

    public TemplatesDialog setData(EditQRCodeActivity editQRCodeActivity, List<Integer> resources, String forWhat) {
        this.editQRCodeActivity = editQRCodeActivity;
        this.resources = resources;
        this.forWhat = forWhat;
        return this;
    }

    /**
     * Dismisses first, then forwards the id to the editor method matching forWhat. Dismissal is
     * skipped if the dialog is no longer visible.
     */
    public void selectedResource(Integer id) {
        if (isVisible()) {
            dismiss();
        }
        switch (forWhat) {
            case FOR_TEMPLATES:
                editQRCodeActivity.applyTemplate(id);
                break;
            case FOR_LOGOS:
                editQRCodeActivity.addLogo(id);
                break;
            case FOR_BACKGROUNDS:
                editQRCodeActivity.addBackground(id);
                break;
        }
    }
}
