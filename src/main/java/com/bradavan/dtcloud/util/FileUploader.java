/*
 * Builds in memory the text fields and the file part's headers, then streams those bytes, the file
 * and a closing boundary over HttpURLConnection with a fixed length, on a new thread for each
 * upload. The listener captured at call time gets one result call with a status and, on success,
 * the response body. Non-2xx answers come back from post as null and are reported as status 3.
 */
package com.bradavan.dtcloud.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 在工作线程上以 multipart/form-data POST 上传一个文件和若干文本字段。
 * 结果状态：1 成功，2 文件不存在，3 无连接或服务器错误，4 超时。
 */
public class FileUploader {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Created lazily; getInstance is synchronized so only one instance is made.
     */
    private static FileUploader instance;

    /**
     * Read once when an upload starts, so replacing it later affects only later uploads.
     */
    private UploadListener uploadListener;

    public interface UploadListener {
        void onFileSize(long fileSize);

        void onUploadProgress(long uploadSize);

        void onResult(int status, String response);
    }

    public static synchronized FileUploader getInstance() {
        if (instance == null) {
            instance = new FileUploader();
        }
        return instance;
    }

    public void setUploadListener(UploadListener listener) {
        this.uploadListener = listener;
    }

    /**
     * Returns at once and does the work on a thread named dtcloud-upload. A null params map throws
     * inside the thread and is reported as status 3.
     */
    public void uploadFile(final String filePath, final String fileField, final String url, final Map<String, String> params) {
        // The listener set just before this call answers for this upload.
        final UploadListener listener = uploadListener;
        new Thread(() -> {
            int status;
            String response = null;
            try {
                File file = new File(filePath);
                // A directory or missing path gives 2 without any network call.
                if (!file.isFile()) {
                    status = 2;
                } else {
                    response = post(file, fileField, url, params, listener);
                    status = response != null ? 1 : 3;
                }
            } catch (SocketTimeoutException e) {
                status = 4;
            } catch (Exception e) {
                e.printStackTrace();
                status = 3;
            }
            // With no listener the upload result is dropped.
            if (listener != null) {
                listener.onResult(status, response);
            }
        }, "dtcloud-upload").start();
    }

    /** Returns the body of a 2xx answer, null for any other HTTP status. */
    private String post(File file, String fileField, String url, Map<String, String> params, UploadListener listener) throws IOException {
        // With a 13-digit millisecond value, the boundary is 11 + 13 = 24 characters long.
        String boundary = "----dtcloud" + System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        // Each text field becomes its own part; entries with a null key or value are left out.
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                sb.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                        .append(e.getValue()).append("\r\n");
            }
        }
        // The file part's headers close head, so the file bytes can follow straight after.
        sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(fileField)
                .append("\"; filename=\"").append(file.getName()).append("\"\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n");
        // head and tail are encoded once so their byte counts are known before anything is sent.
        byte[] head = sb.toString().getBytes(UTF_8);
        // With a 24-character boundary the tail is 2 + 2 + 24 + 2 + 2 = 32 bytes.
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The body is streamed without buffering, so the total must match what is written
            // exactly: e.g. 300 head bytes + 10000 file bytes + 32 tail bytes = 10332. The sum is
            // a long because file.length() is.
            conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);
            OutputStream out = conn.getOutputStream();
            out.write(head);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                // Copies the file in 8 KB chunks straight into the request body.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Closed in finally so the file handle is released even when a write throws.
                in.close();
            }
            out.write(tail);
            out.close();
            // Integer division keeps only the status class: 204 / 100 = 2 passes, while 302 or 404
            // returns null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            // The whole body is read into memory and decoded as UTF-8 whatever charset the server
            // names.
            InputStream body = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = body.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            body.close();
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            // Runs on success, on the null return and on exceptions alike.
            conn.disconnect();
        }
    }
}
