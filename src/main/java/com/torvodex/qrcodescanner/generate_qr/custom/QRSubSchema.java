/*
 * Base for nested schema parts, parsed from a key-value map plus the raw QR string, then
 * serialized back.
 */
package com.torvodex.qrcodescanner.generate_qr.custom;

import java.util.Map;

public abstract class QRSubSchema {

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    QRSubSchema() {
        //empty constructor
    }

    public abstract QRSubSchema parseSchema(Map<String, String> map, String qrString);

    public abstract String generateString();
}
