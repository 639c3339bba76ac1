/*
 * Sends one MsgA to the server and returns the reply bytes. The request is a POST to a fixed base
 * address plus message.getUrl(); the marshalled body is written after a four-byte length, and the
 * reply is read back the same way. With no network, a non-200 status or an exception inside the
 * request, the method returns the bytes of a JSON object with RC -1 instead of a reply.
 */
package com.bz.nightclub.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bz.nightclub.net.respi.msg.MsgA;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class URLConnect {
    /**
     * Static and synchronized, so all requests in the process run one at a time, even when they
     * come from separate OpControl threads.
     */
    public static synchronized byte[] connect(MsgA message) {
        byte[] back = null;
        try {
            if (checkInternet(message.context)) {
                HttpURLConnection conn = null;
                DataOutputStream out = null;
                DataInputStream in = null;
                try {
                    URL url = new URL("http://www.service.example:9630/" + message.getUrl());
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    out = new DataOutputStream(conn.getOutputStream());
                    byte[] by = message.marshal();

                    // request and response bodies are prefixed with their length
                    out.writeInt(by.length);
                    out.write(by);
                    out.flush();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = new DataInputStream(conn.getInputStream());
                        // DataInputStream reads the length as a four-byte big-endian int, matching
                        // writeInt on the request side.
                        int lth = in.readInt();
                        back = readBody(in, lth);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("RC", -1);
                        back = json.toString().getBytes();
                    }
                } catch (Exception e) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("RC", -1);
                        back = json.toString().getBytes();
                    } catch (JSONException e1) {
                        // Fixed fallback text, used if building the JSON object throws.
                        back = "{RC:-1}".getBytes();
                    }
                } finally {
                    // Either stream may still be null here when the request failed early; the
                    // empty catch swallows the exception that results.
                    try {
                        out.close();
                        in.close();
                    } catch (Exception e) {
                    }
                    conn.disconnect();
                }
            } else {
                JSONObject json = new JSONObject();
                try {
                    json.put("RC", -1);
                    back = json.toString().getBytes();
                } catch (JSONException e) {
                    back = "{RC:-1}".getBytes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return back;
    }

    /**
     * Loops because one read may return fewer bytes than asked: a length of 20000 takes reads of
     * up to 8192, 8192 and 3616 bytes. A negative length or an early end of stream throws, and
     * connect turns that into the RC -1 result. The starting capacity is capped at 8192, so a
     * large declared length is not allocated up front.
     */
    private static byte[] readBody(DataInputStream in, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid response length: " + length);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] buffer = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
            if (n == -1) {
                throw new EOFException();
            }
            body.write(buffer, 0, n);
            remaining -= n;
        }
        return body.toByteArray();
    }

    public static boolean checkInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

}
