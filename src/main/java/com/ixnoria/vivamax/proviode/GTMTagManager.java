/*
 * Turns each fired Tag Manager custom tag into a JSON event and posts it over HTTPS on a
 * background thread. Before any event can be sent, getEndPointUrl must post an API key and the
 * response must supply the reporting endpoint, which is kept in a static field. Until that field
 * is set, reportData drops events without sending them. Every event carries a numeric device id
 * that is generated once and kept in SPUtils.
 */
package com.ixnoria.vivamax.proviode;

import android.text.TextUtils;

import com.google.android.gms.tagmanager.CustomTagProvider;
import com.google.gson.JsonObject;
import com.ixnoria.vivamax.utils.SPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class GTMTagManager implements CustomTagProvider {
    /**
     * Shared by all instances and written from the lookup's background thread; stays empty until a
     * lookup response has been parsed.
     */
    private static String endPointUrl = "";

    /**
     * Builds the event from the tag's parameter map and hands it to reportData, so nothing is sent
     * before the endpoint lookup has finished.
     */
    @Override
    public void execute(Map<String, Object> map) {
        JsonObject jsonObject = new JsonObject();
        Set<Map.Entry<String, Object>> s = map.entrySet();
        Iterator it = s.iterator();
        // Added before the map entries, so a map key named cv_id would replace this value, because
        // addProperty overwrites an existing key.
        jsonObject.addProperty("cv_id", getCvID());
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();

            // Drops null values, empty strings and values whose text is "0.0", so a Double 0.0 is
            // skipped while an Integer 0 is sent as "0".
            if (entry.getValue() != null && !entry.getValue().toString().equals("") && !entry.getValue().equals("") && !entry.getValue().toString().equals("0.0")) {
                // Keys are cast to String and matched ignoring case; the original key spelling is
                // kept while the value is replaced by a fixed string.
                if (((String) entry.getKey()).equalsIgnoreCase("Platform"))
                    jsonObject.addProperty((String) entry.getKey(), "android");
                else if (((String) entry.getKey()).equalsIgnoreCase("App Name"))
                    jsonObject.addProperty((String) entry.getKey(), "vivamax");
                else
                    jsonObject.addProperty((String) entry.getKey(), entry.getValue().toString());
            }
        }
        reportData(jsonObject);

    }

    /**
     * Builds a 12-digit string whose first digit is 1 to 9 and whose other digits are 0 to 9, so
     * it never starts with 0. It is saved so later calls reuse it.
     */
    private String getCvID() {
        String cvIdStr = (String) SPUtils.get("cv_id", "");
        if (TextUtils.isEmpty(cvIdStr)) {
            Random rd = new Random();
            for (int i = 0; i < 12; i++) {
                if (i == 0) {
                    cvIdStr += rd.nextInt(9) + 1;
                } else {
                    cvIdStr += rd.nextInt(10);
                }

            }
            SPUtils.put("cv_id", cvIdStr);
        }
        return cvIdStr;
    }

    /**
     * Returns nothing; the endpoint is usable only after the background request completes and its
     * response parses.
     */
    public void getEndPointUrl(String url, String apiKey) {

        sendData(url, apiKey, null);

    }

    /**
     * A null jsonObject selects lookup mode: the body is {"apiKey": ...} and the response is
     * parsed. Otherwise the payload is posted and the response is ignored. Each call starts its
     * own thread, and any exception ends that thread quietly.
     */
    private void sendData(String url, String apiKey, JsonObject jsonObject) {
        new Thread(() -> {
            HttpsURLConnection urlConnection = null;
            try {
                URL targetUrl = new URL(url);

                // Sets the process-wide default socket factory before the connection is opened.
                trustAllHosts();
                urlConnection = (HttpsURLConnection) targetUrl.openConnection();
                urlConnection.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // The host name must contain a fixed domain suffix and also pass the
                        // platform's default verifier; otherwise the handshake fails and the
                        // exception is caught below.
                        return hostname.contains(".craffview.com")
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

                urlConnection.setConnectTimeout(5000);//设置超时
                //设置请求方法post
                urlConnection.setRequestMethod("POST");
                //设置请求属性
                urlConnection.setRequestProperty("Content-type", "application/json");
                //开启输出流
                urlConnection.setDoOutput(true);
                //获取输出流
                OutputStream outputStream = urlConnection.getOutputStream();
                if (jsonObject == null) {
                    JsonObject requestObject = new JsonObject();
                    requestObject.addProperty("apiKey", apiKey);
                    // getBytes() encodes with the platform default charset.
                    outputStream.write((requestObject.toString()).getBytes());
                } else {
                    outputStream.write((jsonObject.toString()).getBytes());
                }

                // Only the endpoint lookup request (no payload) reads the response
                if (urlConnection.getResponseCode() == 200) {
                    if (jsonObject == null) {
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                        inputStream.close();
                        reader.close();

                        // Response lines are joined without separators; this local variable hides
                        // the static field of the same name.
                        String endPointUrl = builder.toString();

                        // If parsing throws, the catch below swallows it and the static endpoint
                        // keeps its previous value.
                        setEndPointUrl(endPointUrl);
                    }
                }
                urlConnection.disconnect();
            } catch (Exception e) {
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }).start();
    }

    /**
     * Expects a JSON object holding a nested object with an "endpoint" string; a missing key
     * throws JSONException.
     */
    private void setEndPointUrl(String url) throws JSONException {
        JSONObject jsonObject = new JSONObject(url);
        JSONObject jsonObject1 = jsonObject.getJSONObject("craffviewEndpoint");
        endPointUrl = jsonObject1.getString("endpoint");
    }

    public void reportData(JsonObject jsonObject) {
        if (!TextUtils.isEmpty(endPointUrl)) {
            // An empty API key is passed because sendData only uses the key when the payload is
            // null.
            sendData(endPointUrl, "", jsonObject);
        }
    }

    /**
     * Affects every HttpsURLConnection in the process that relies on the default factory. If setup
     * fails, the previous factory stays in place.
     */
    public static void trustAllHosts() {
        // Install a TLS context backed by the platform's default trust managers
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

}
