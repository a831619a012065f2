// Stand-in for QRGen's scheme base type (net.glxn.qrgen.core), replacing the unserved library:
// a payload that writes itself as the text a QR code carries.
package net.glxn.qrgen.core.scheme;

public abstract class Schema {

    public abstract String generateString();
}
