package com.fenrilio.helper.http;

import android.util.Log;

import com.fenrilio.helper.util.UtilMD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

/**
 * Form POST requests over HttpURLConnection, with an optional answer cache in a folder.
 */
public final class Http {

    private static final String TAG = "Http";
    private static final Http INSTANCE = new Http();

    private boolean isLog;
    private File cacheFolder;
    private int cacheBytes;

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Logs requests and answers when on. */
    public void setIsLog(boolean isLog) {
        this.isLog = isLog;
    }

    /** Answers are cached in {@code folder}; past {@code bytes} the oldest files are deleted. */
    public void setCache(String folder, int bytes) {
        cacheFolder = new File(folder);
        cacheBytes = bytes;
    }

    /**
     * Posts {@code params} form-encoded (UTF-8) and returns the answer; only HTTP 200 answers are
     * returned, other codes throw. With {@code useCache} a cached answer is returned unrequested.
     */
    public String post(String url, Map<String, String> params, boolean useCache) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        File file = cacheFolder == null ? null
                : new File(cacheFolder, UtilMD5.getMessageDigest((url + body).getBytes("UTF-8")));
        if (useCache && file != null && file.isFile()) {
            String text = read(new FileInputStream(file));
            log("cache " + url + " <- " + text);
            return text;
        }
        log("post " + url + " " + body);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + code + " " + url);
            String text = read(conn.getInputStream());
            log("answer " + url + " <- " + text);
            if (file != null)
                save(file, text);
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private void save(File file, String text) {
        try {
            cacheFolder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            out.close();
            File[] files = cacheFolder.listFiles();
            long total = 0;
            for (File f : files)
                total += f.length();
            // Oldest first, deleted until the folder fits the limit.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(a.lastModified(), b.lastModified());
                }
            });
            for (int i = 0; total > cacheBytes && i < files.length; i++) {
                total -= files[i].length();
                files[i].delete();
            }
        } catch (IOException e) {
            log("cache not written: " + e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    private void log(String text) {
        if (isLog)
            Log.i(TAG, text);
    }
}
