package com.torvodex.qrcodescanner;

import android.content.Context;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The camera scanner view. Each preview frame is decoded by ZXingScannerView, which retries the
 * frame inverted when nothing is found.
 */
public class CustomScannerView extends ZXingScannerView {

    public CustomScannerView(Context context) {
        super(context);
    }
}
