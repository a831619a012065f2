/*
 * Holds a geo URI's coordinate parts and optional search text, reads them from a geo string and
 * writes them back in the same form.
 */
package com.torvodex.qrcodescanner.generate_qr.custom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A place written as a geo URI: geo:LATITUDE,LONGITUDE?q=QUERY. The points are latitude first,
 * then longitude.
 */
public class QRGeo extends QRSchema {

    private List<String> points = new ArrayList<>();
    private String query;

    public void setPoints(List<String> points) {
        this.points = points;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public QRSchema parseSchema(String qrString) {
        // The first four characters are dropped unchecked, so the input must start with "geo:".
        // For example, "geo:40.7,-74.0?q=cafe" yields points 40.7 and -74.0 and query cafe.
        String rest = qrString.substring("geo:".length());
        int q = rest.indexOf('?');
        query = null;
        if (q >= 0) {
            String params = rest.substring(q + 1);
            rest = rest.substring(0, q);
            // Only parameters beginning with q= set the query; any other form leaves it null, so
            // no ?q= is written back.
            if (params.startsWith("q="))
                query = params.substring(2);
        }
        points = new ArrayList<>(Arrays.asList(rest.split(",")));
        return this;
    }

    @Override
    public String generateString() {
        String geo = "geo:" + String.join(",", points);
        return query == null ? geo : geo + "?q=" + query;
    }
}
