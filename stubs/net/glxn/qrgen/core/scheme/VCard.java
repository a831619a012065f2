// Stand-in for QRGen's VCard scheme (net.glxn.qrgen.core), replacing the unserved library:
// writes a vCard 3.0 holding the fields that were set, values escaped as vCard requires.
package net.glxn.qrgen.core.scheme;

public class VCard extends Schema {

    private String name, company, phoneNumber, email, address, note;

    public VCard setName(String name) {
        this.name = name;
        return this;
    }

    public VCard setCompany(String company) {
        this.company = company;
        return this;
    }

    public VCard setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public VCard setEmail(String email) {
        this.email = email;
        return this;
    }

    public VCard setAddress(String address) {
        this.address = address;
        return this;
    }

    public VCard setNote(String note) {
        this.note = note;
        return this;
    }

    @Override
    public String generateString() {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\r\nVERSION:3.0\r\n");
        line(sb, "N", name);
        line(sb, "ORG", company);
        line(sb, "TEL", phoneNumber);
        line(sb, "EMAIL", email);
        line(sb, "ADR", address);
        line(sb, "NOTE", note);
        return sb.append("END:VCARD").toString();
    }

    private static void line(StringBuilder sb, String key, String value) {
        if (value != null)
            sb.append(key).append(':').append(value.replace("\\", "\\\\").replace(";", "\\;")
                    .replace(",", "\\,").replace("\n", "\\n")).append("\r\n");
    }
}
