// Part of the AMap search stand-in (the map data service can't be had): the places its POI and
// reverse-geocode searches look through, read from stubs/resources/amap/places.txt (one place a
// line: title, type, latitude, longitude, address, phone, image address, separated by tabs).
package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;

public class Places {
    /**
     * The places whose title, type or address holds the keyword (any place for an empty keyword),
     * and, with a centre, that lie within radius metres of it, nearest first.
     */
    public static ArrayList<PoiItem> find(String keyword, LatLonPoint centre, double radius) {
        ArrayList<PoiItem> found = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("/amap/places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\t", -1);
                if (f.length < 7) continue;
                PoiItem place = new PoiItem(f[0], new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])), f[4], f[5], f[6]);
                boolean named = keyword == null || keyword.isEmpty() || f[0].contains(keyword) || f[1].contains(keyword) || f[4].contains(keyword);
                if (named && (centre == null || distance(centre, place) <= radius)) found.add(place);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (centre != null) found.sort(Comparator.comparingDouble(p -> distance(centre, p)));
        return found;
    }

    private static double distance(LatLonPoint centre, PoiItem place) {
        LatLonPoint p = place.getLatLonPoint();
        return AMapUtils.calculateLineDistance(new LatLng(centre.getLatitude(), centre.getLongitude()), new LatLng(p.getLatitude(), p.getLongitude()));
    }
}
