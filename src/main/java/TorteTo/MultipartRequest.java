package TorteTo;

/** A multipart/form-data body of files and fields; the brand image upload (EXEC CreateBrandImage) writes it out. */
public class MultipartRequest {
    public MultipartRequest addFile(String path) {
        return this;
    }

    public MultipartRequest setField(String name, String value) {
        return this;
    }

    public void applyTo(WebRequest request) {
    }
}
