/*
 * Collects text fields and files in insertion order and serializes them into one
 * multipart/form-data body. getContentType and getBody must come from the same instance, because
 * the header has to name the boundary the body was written with. Text parts come first, then file
 * parts, then the closing delimiter.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields and files of a multipart/form-data post.
 */
public class RequestParams {
    /**
     * Fixed per instance, e.g. "----" followed by the creation time in milliseconds.
     */
    private final String boundary = "----" + System.currentTimeMillis();
    private final Map<String, String> values = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Existence is checked only here; a file deleted afterwards makes getBody throw.
     */
    public void put(String key, File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        // A repeated key replaces the earlier file but keeps its first position, as LinkedHashMap
        // does.
        files.put(key, file);
    }

    String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> value : values.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + value.getKey()
                        + "\"\r\n\r\n" + value.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                        + "\"; filename=\"" + file.getValue().getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                // Each file is read fully into the in-memory body in 8 KB chunks, so the body
                // grows with the total file size.
                InputStream in = new FileInputStream(file.getValue());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The trailing "--" ends the body; with no fields or files, this delimiter is the
            // whole body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // Volley reports the failure to the error listener.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
