// Stand-in for QRGen's Wifi scheme (net.glxn.qrgen.core), replacing the unserved library:
// writes WIFI:S:ssid;T:authentication;P:password;H:hidden;; with the given authentication text.
package net.glxn.qrgen.core.scheme;

public class Wifi extends Schema {

    private String ssid, authentication, psk;
    private boolean hidden;

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public String generateString() {
        return "WIFI:S:" + escape(ssid) + ";T:" + escape(authentication) + ";P:" + escape(psk)
                + ";H:" + hidden + ";;";
    }

    // Backslash, ';', ',', ':' and '"' are special in this format and get a backslash.
    private static String escape(String value) {
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }
}
