// Stand-in for QRGen's Url scheme (net.glxn.qrgen.core), replacing the unserved library:
// the payload is the address itself.
package net.glxn.qrgen.core.scheme;

public class Url extends Schema {

    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String generateString() {
        return url;
    }
}
