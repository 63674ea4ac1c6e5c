/*
 * Sends one HTTP POST on a background thread and reports the outcome through a callback. pinjie
 * stores the address, body and listener in fields and starts the instance's single Thread. Its run
 * method opens the connection, writes the body unless it is empty, reads the whole response into
 * result and passes it to onSucesful. Malformed URLs, protocol errors and I/O failures call
 * onFiles instead, and the finally block closes whichever streams were opened.
 */
package com.drarorio.ridespot.uil;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * URL拼接
 */
public class UrlPin {

    /**
     * These are kept as fields so the finally block can close them; only the worker thread sets
     * them.
     */
    BufferedReader in = null;

    String result = "";
    OutputStream os = null;
    HttpURLConnection conn = null;
    onSucesful onSuces;

    String content;
    String uri;

    public interface onSucesful {
        void onSucesful(String string);

        void onFiles();
    }

    /**
     * url is the full URL and body the JSON body. A second call on the same instance throws
     * IllegalThreadStateException, because a Thread starts once.
     */
    public void pinjie(String url, String body, onSucesful onsucesful) {
        Log.e("Tag", "yanzheng6");
        this.content = body;
        uri = url;
        // These fields are written before thread.start(), and Thread.start guarantees the new
        // thread sees those writes.
        this.onSuces = onsucesful;
        thread.start();
    }

    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {

            result = "";
            Log.e("Tag url", uri);
            try {
                URL url = new URL(uri);

                conn = (HttpURLConnection) url.openConnection();
                // Only connecting is bounded, at 3000 ms; reading uses the connection's default
                // read timeout.
                conn.setConnectTimeout(3000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("User-Agent", "Fiddler");
                conn.setRequestProperty("Content-Type", "application/json");
                // body must be non-null. An empty string sends a POST without writing any content.
                if (!content.equals("")) {
                    os = conn.getOutputStream();
                    os.write(content.getBytes());
                    Log.e("Tag", content.getBytes() + "");
                    os.flush();
                }


                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = "";
                // Lines are joined without separators, so a two-line reply "ab" then "cd" becomes
                // "abcd".
                while ((line = in.readLine()) != null) {
                    result += line;
                }
                Log.e("Tag", result);
                // The callback runs on this worker thread, so UI work in it must be posted to the main
                // thread. A failed request reaches onFiles() alone.
                onSuces.onSucesful(result);

            } catch (MalformedURLException e2) {
                onSuces.onFiles();
                e2.printStackTrace();
            } catch (ProtocolException e1) {
                Log.e("Tag", e1.toString());
                onSuces.onFiles();
                e1.printStackTrace();
            } catch (IOException e2) {
                Log.e("Tag", "changshi2");
                Log.e("Tag", e2.toString());
                onSuces.onFiles();
                e2.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    });
}
