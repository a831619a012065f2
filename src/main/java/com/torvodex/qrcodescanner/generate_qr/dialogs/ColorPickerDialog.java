/*
 * Bottom-sheet dialog that lets the user pick a color and hands it to a callback. The picker
 * listener records each change in selectedColor, and only the OK button passes that value to
 * OnColorSelected. Cancel dismisses without calling the callback.
 */
package com.torvodex.qrcodescanner.generate_qr.dialogs;

import android.content.Context;
import android.widget.TextView;

import com.torvodex.qrcodescanner.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.madrapps.pikolo.ColorPicker;
import com.madrapps.pikolo.listeners.SimpleColorSelectionListener;

public class ColorPickerDialog extends BottomSheetDialog {

    /**
     * Stays 0 if the user presses OK without touching the picker, so the callback then receives 0.
     */
    int selectedColor = 0;

    public ColorPickerDialog(Context context, OnColorSelected onColorSelected) {
        super(context);
        setContentView(R.layout.color_picker_dialog_layout);
        // Non-cancelable, so a back press or an outside tap can't close it and only the two
        // buttons do.
        setCancelable(false);
        TextView cancelButton = findViewById(R.id.cancelButtonInColorPicker);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> {
                if (isShowing()) {
                    dismiss();
                }
            });
        }
        TextView okButton = findViewById(R.id.okButtonInColorPicker);
        if (okButton != null) {
            okButton.setOnClickListener(v -> {
                onColorSelected.onColorSelected(selectedColor);
                if (isShowing()) {
                    dismiss();
                }
            });
        }
        ColorPicker colorPicker = findViewById(R.id.colorPicker);
        if (colorPicker != null) {
            colorPicker.setColorSelectionListener(new SimpleColorSelectionListener() {
                @Override
                public void onColorSelected(int color) {
                    selectedColor = color;
                }
            });
        }
    }

    public interface OnColorSelected {
        void onColorSelected(int color);
    }
}
