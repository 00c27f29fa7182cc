/*
 * Sends one HTTP request with form-encoded parameters and returns the body as UTF-8 text; callers
 * parse the JSON themselves. Any method string other than "post", ignoring case, is sent as a GET.
 */
package calvodor.customer.app;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Calls the server: "post" sends the params as a form, "get" appends them to the query string.
 * Returns the response body.
 */
public class Json_parser {

    public String servicecall(String url, String method, List<NameValuePair> params) throws Exception {
        String query = encode(params);
        boolean post = method.equalsIgnoreCase("post");
        if (!post && query.length() > 0) url = url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting times out after 15 s and each read after 30 s; either timeout throws to the
        // caller.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        // A status of 400 or above reads the error stream instead, so error bodies come back as
        // text rather than as an exception. With no stream at all, the result is an empty string.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; in != null && (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        if (in != null) in.close();
        connection.disconnect();
        String response = body.toString("UTF-8");
        Log.d("Json_parser", url + " -> " + response);
        return response;
    }

    private String encode(List<NameValuePair> params) throws Exception {
        StringBuilder query = new StringBuilder();
        // Null params give an empty query, and a null value is sent as an empty one, e.g. "name=".
        if (params == null) return "";
        for (NameValuePair pair : params) {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
        }
        return query.toString();
    }
}
