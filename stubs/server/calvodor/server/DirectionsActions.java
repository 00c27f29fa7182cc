// Part of the server stand-in: it answers the directions service's path (reached through the
// JVM's proxy settings), with a route computed from the two points it is given: the great-circle
// distance times a road factor, driven at a town speed.
package calvodor.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class DirectionsActions implements StubServer.Actions {
    static final double ROAD_FACTOR = 1.3, KM_PER_HOUR = 30;

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        if (!path.equals("/maps/api/directions/json")) return null;
        double[] from = point(params.get("origin")), to = point(params.get("destination"));
        if (from == null || to == null)
            return new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray());
        int metres = (int) Math.round(greatCircleMetres(from, to) * ROAD_FACTOR);
        int seconds = (int) Math.round(metres / (KM_PER_HOUR / 3.6));
        JSONObject leg = new JSONObject()
                .put("distance", new JSONObject().put("value", metres).put("text", distanceText(metres)))
                .put("duration", new JSONObject().put("value", seconds).put("text", durationText(seconds)))
                .put("start_location", new JSONObject().put("lat", from[0]).put("lng", from[1]))
                .put("end_location", new JSONObject().put("lat", to[0]).put("lng", to[1]));
        JSONObject route = new JSONObject().put("legs", new JSONArray().put(leg))
                .put("overview_polyline", new JSONObject().put("points", polyline(from, to)));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(route));
    }

    /** "lat,lng", or null when it is missing or not two numbers. */
    static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double greatCircleMetres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** As the service writes it with units=metric: "850 m", "3.2 km", "125 km". */
    static String distanceText(int metres) {
        if (metres < 1000) return metres + " m";
        double km = metres / 1000.0;
        return km < 100 ? String.format(java.util.Locale.US, "%.1f km", km) : Math.round(km) + " km";
    }

    static String durationText(int seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60.0)), hours = minutes / 60;
        String mins = (minutes % 60) + ((minutes % 60) == 1 ? " min" : " mins");
        String h = hours + (hours == 1 ? " hour" : " hours");
        return hours == 0 ? mins : minutes % 60 == 0 ? h : h + " " + mins;
    }

    /** The straight line between the two points, in the encoded polyline format. */
    static String polyline(double[] from, double[] to) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : new double[][]{from, to}) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        for (; v >= 0x20; v >>= 5) out.append((char) ((0x20 | (v & 0x1f)) + 63));
        out.append((char) (v + 63));
    }
}
