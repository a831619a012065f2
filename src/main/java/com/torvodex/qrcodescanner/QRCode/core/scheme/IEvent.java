package com.torvodex.qrcodescanner.QRCode.core.scheme;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * One calendar event written as an iCalendar VEVENT. Start and end are given as the screen's
 * "date time" text ("2024-05-01 14:05" or "2024-05-01 14:5") and written as local times such as
 * 20240501T140500; text in another form is written unchanged.
 */
public class IEvent {

    private String start, end, summary, location, description;

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String generateString() {
        return "BEGIN:VEVENT\r\n"
                + "DTSTART:" + toICalTime(start) + "\r\n"
                + "DTEND:" + toICalTime(end) + "\r\n"
                + "SUMMARY:" + escape(summary) + "\r\n"
                + "LOCATION:" + escape(location) + "\r\n"
                + "DESCRIPTION:" + escape(description) + "\r\n"
                + "END:VEVENT";
    }

    private static String toICalTime(String dateTime) {
        try {
            return new SimpleDateFormat("yyyyMMdd'T'HHmmss")
                    .format(new SimpleDateFormat("yyyy-MM-dd H:m").parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
    }
}
