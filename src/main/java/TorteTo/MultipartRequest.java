/*
 * Collects form fields and file paths. applyTo writes one part per field in insertion order, adds
 * the closing boundary, and sets the request's method, Content-Type and body. A field's value is
 * read from disk only when addFile registered that exact string; addFile alone adds no part.
 */
package TorteTo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A multipart/form-data body of files and fields; the brand image upload (EXEC CreateBrandImage) writes it out. A field
 *  whose value is a file added goes up as the file's content. */
public class MultipartRequest {
    private final ArrayList<String> files = new ArrayList<String>();
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    public MultipartRequest addFile(String path) {
        files.add(path);
        return this;
    }

    public MultipartRequest setField(String name, String value) {
        fields.put(name, value);
        return this;
    }

    /** Makes the request POST the form: its Content-Type and its body, whose chars are its bytes (ISO-8859-1). */
    public void applyTo(WebRequest request) throws ParseException {
        // A random UUID serves as the boundary, so it is unlikely to appear inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                // Matching uses exact string equality with an added path, so "a.png" and "./a.png"
                // count as different.
                Path file = files.contains(field.getValue()) ? Path.of(field.getValue()) : null;
                if (file != null && request instanceof FilterableRecords)
                    ((FilterableRecords) request).setImageFile(field.getValue());
                // The content type is guessed from the file name's extension, falling back to
                // application/octet-stream when nothing is recognised.
                String type = file == null ? "" : Utils.coalesce(URLConnection.guessContentTypeFromName(file.toString()), "application/octet-stream");
                body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\""
                        + (file == null ? "" : "; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + type) + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                body.writeBytes(file == null ? field.getValue().getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file));
                body.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw ErrorFactory.wrap("Cannot read the file: " + ErrorFactory.getMessage(e), e);
        }
        body.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        request.setMethod("POST");
        request.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
        // ISO-8859-1 maps each byte to exactly one char, so the file bytes pass through the String
        // body unchanged.
        request.setRequestBody(new String(body.toByteArray(), StandardCharsets.ISO_8859_1));
    }
}
