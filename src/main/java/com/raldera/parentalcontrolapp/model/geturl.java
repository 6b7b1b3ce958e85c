package com.raldera.parentalcontrolapp.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Posts form fields to the web service and parses its reply.
 */
public class geturl {
    /**
     * Sends the params as a url-encoded form; a null value goes as an empty field. Throws on a
     * failed connection, an HTTP error or a reply that is no JSON object.
     */
    public JSONObject makeHttpRequestpost(String url, List<param> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (param p : params) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.value == null ? "" : p.value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) reply.write(buffer, 0, n);
            in.close();
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
