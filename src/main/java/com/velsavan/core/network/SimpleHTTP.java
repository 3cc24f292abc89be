/*
 * Performs a blocking HTTP GET with 10-second connect and read timeouts and returns the body as a
 * string. Any answer outside 2xx, and any exception, is logged and turned into null. The
 * connection is disconnected on every path.
 */
package com.velsavan.core.network;

import com.velsavan.core.LogTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleHTTP {

    /**
     * HTTP GET; the body on a 2xx answer, otherwise null.
     */
    public static String getResponseFromUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Integer division keeps the hundreds digit: 204 / 100 = 2 passes, while 404 / 100 = 4
            // is rejected.
            if (connection.getResponseCode() / 100 != 2) {
                LogTool.e("ZEN:", "GET %s answered %d", url, connection.getResponseCode());
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets '\n', so CRLF endings become LF and the result always ends with a
                // newline.
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            LogTool.e("ZEN:", "GET %s failed: %s", url, e.getMessage());
            return null;
        } finally {
            // Runs after a return as well as after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
