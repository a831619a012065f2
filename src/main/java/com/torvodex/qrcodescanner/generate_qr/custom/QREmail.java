package com.torvodex.qrcodescanner.generate_qr.custom;

/**
 * An email written in the MATMSG form: MATMSG:TO:address;SUB:subject;BODY:text;; where '\', ';',
 * ':' and ',' inside a value carry a backslash.
 */
public class QREmail extends QRSchema {

    private String email, subject, body;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public QRSchema parseSchema(String qrString) {
        email = field(qrString, "TO:");
        subject = field(qrString, "SUB:");
        body = field(qrString, "BODY:");
        return this;
    }

    @Override
    public String generateString() {
        return "MATMSG:TO:" + escape(email) + ";SUB:" + escape(subject) + ";BODY:" + escape(body) + ";;";
    }

    private static String escape(String value) {
        return value.replaceAll("([\\\\;:,])", "\\\\$1");
    }

    /**
     * Reads the value after the first unescaped ";KEY" or "MATMSG:KEY" up to the next unescaped
     * ';', dropping the escaping backslashes, or null when the key is absent.
     */
    private static String field(String qrString, String key) {
        StringBuilder value = null;
        for (int i = 0; i < qrString.length(); i++) {
            char c = qrString.charAt(i);
            if (value != null) {
                if (c == '\\' && i + 1 < qrString.length())
                    value.append(qrString.charAt(++i));
                else if (c == ';')
                    return value.toString();
                else
                    value.append(c);
            } else if (c == '\\') {
                i++;
            } else if ((c == ';' || c == ':') && qrString.startsWith(key, i + 1)) {
                value = new StringBuilder();
                i += key.length();
            }
        }
        return value == null ? null : value.toString();
    }
}
