// Stand-in for QRGen's SMS scheme (net.glxn.qrgen.core), replacing the unserved library:
// writes SMSTO:NUMBER:MESSAGE, the subject being the message text.
package net.glxn.qrgen.core.scheme;

public class SMS extends Schema {

    private String number;
    private String subject;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public String generateString() {
        return "SMSTO:" + number + ":" + subject;
    }
}
