/*
 * A process-wide retry queue for tracking POSTs. Adding a package or calling initHandler schedules
 * a pass on one background thread. Each pass walks a snapshot of the queue, POSTs each package and
 * removes those answered with 2xx. Failed packages wait for the next pass, which only a later add
 * or initHandler starts, and the queue is held in memory only.
 */
package com.velsavan.tracking.provider.http;

import com.velsavan.core.LogTool;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queue of HTTP packages: each send POSTs every queued package in turn on one background
 * thread; a package stays queued until the server takes it (2xx).
 */
public class TKHTTPPackageHandler {

    private static final TKHTTPPackageHandler instance = new TKHTTPPackageHandler();

    /**
     * Copy-on-write lets other threads read and add while the sender iterates and removes, because
     * each iteration runs over a snapshot.
     */
    private final List<TKHTTPPackage> queue = new CopyOnWriteArrayList<TKHTTPPackage>();
    /**
     * One thread, so passes run one after another and never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TKHTTPPackageHandler getInstance() {
        return instance;
    }

    /**
     * Sends what is still queued.
     */
    public void initHandler() {
        send();
    }

    public void addPackage(TKHTTPPackage httpPackage) {
        queue.add(httpPackage);
        send();
    }

    public List<TKHTTPPackage> getQueue() {
        return Collections.unmodifiableList(queue);
    }

    private void send() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A package added during a pass is not in this snapshot; the send scheduled by its
                // own add covers it.
                for (TKHTTPPackage httpPackage : queue) {
                    if (post(httpPackage)) {
                        // Removes by equality, which for TKHTTPPackage is identity since it
                        // defines no equals.
                        queue.remove(httpPackage);
                    }
                }
            }
        });
    }

    private static boolean post(TKHTTPPackage httpPackage) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(httpPackage.url).openConnection();
            // Allows 10 s each for connecting and for reading the answer.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(httpPackage.body.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            LogTool.d("ZTRACKING:", "POST %s %s answered %d", httpPackage.eventName, httpPackage.url, code);
            // Integer division maps 200 to 299 onto 2: e.g. 204 / 100 = 2 counts as sent, while
            // 304 / 100 = 3 leaves the package queued.
            return code / 100 == 2;
        } catch (Exception e) {
            // Any failure, including a malformed URL, only logs and leaves the package for the
            // next pass.
            LogTool.e("ZTRACKING:", "POST %s %s failed: %s", httpPackage.eventName, httpPackage.url, e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                // Runs whether the POST succeeded or threw, so the connection is released in every
                // case.
                connection.disconnect();
            }
        }
    }
}
