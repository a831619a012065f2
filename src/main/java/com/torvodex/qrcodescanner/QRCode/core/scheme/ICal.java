package com.torvodex.qrcodescanner.QRCode.core.scheme;

import net.glxn.qrgen.core.scheme.Schema;

/**
 * An iCalendar object holding one event: BEGIN:VCALENDAR, VERSION:2.0, the VEVENT, END:VCALENDAR.
 */
public class ICal extends Schema {

    private final IEvent event;

    public ICal(IEvent event) {
        this.event = event;
    }

    @Override
    public String generateString() {
        return "BEGIN:VCALENDAR\r\nVERSION:2.0\r\n" + event.generateString() + "\r\nEND:VCALENDAR";
    }
}
