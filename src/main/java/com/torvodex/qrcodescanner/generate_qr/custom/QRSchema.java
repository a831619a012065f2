/*
 * Base for QR payload schemas that parse a QR string and regenerate it.
 */
package com.torvodex.qrcodescanner.generate_qr.custom;

public abstract class QRSchema extends net.glxn.qrgen.core.scheme.Schema {
    public abstract QRSchema parseSchema(String qrString);

    public abstract String generateString();
}
