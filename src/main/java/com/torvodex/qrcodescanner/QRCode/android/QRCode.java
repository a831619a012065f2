package com.torvodex.qrcodescanner.QRCode.android;

import com.torvodex.qrcodescanner.QRCode.core.scheme.ICal;

/**
 * Builder entry for calendar codes: the ICal text goes to the QRGen builder, on which withHint,
 * withColor and bitmap are then called.
 */
public class QRCode {

    public static net.glxn.qrgen.android.QRCode from(ICal iCal) {
        return net.glxn.qrgen.android.QRCode.from(iCal);
    }
}
