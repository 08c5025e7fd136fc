// Stand-in helper (no AMap counterpart): links the AMap location and POI-search stand-ins to the
// backend replacement's stand-in endpoints (GET /stub/city, GET /stub/poi), whose answers take the
// place of AMap's cloud. Blocking; callers run it off the main thread.
package com.amap.api.standin;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class StubBackend {

    private StubBackend() {
    }

    /**
     * GETs base_url + path with the given query parameters and returns the envelope's "data"
     * when its code is "200"; throws IOException with the envelope's msg otherwise.
     */
    public static JsonElement get(Context context, String path, Map<String, String> query) throws IOException {
        StringBuilder url = new StringBuilder(baseUrl(context)).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : query.entrySet()) {
            url.append(sep).append(e.getKey()).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            sep = '&';
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        try {
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : readAll(in);
            JsonObject envelope = body.isEmpty() ? null : new Gson().fromJson(body, JsonObject.class);
            if (envelope == null) {
                throw new IOException("HTTP " + status + " from " + path);
            }
            String code = envelope.has("code") ? envelope.get("code").getAsString() : "";
            if (!"200".equals(code)) {
                String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull()
                        ? envelope.get("msg").getAsString() : "code " + code;
                throw new IOException(msg);
            }
            return envelope.get("data");
        } finally {
            conn.disconnect();
        }
    }

    /** The app's base URL setting (string resource base_url), ending in "/". */
    private static String baseUrl(Context context) {
        int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
        String base = context.getString(id);
        return base.endsWith("/") ? base : base + "/";
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    /** A string member of a JSON object, or "" when absent or null. */
    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
