package TorteTo;

/** The request of a brand image operation: its brand and the image file to upload (EXEC CreateBrandImage fills them). */
public class FilterableRecords extends WebRequest {
    private String brandId;
    private String imageFile;

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /** The file the multipart form applied to this request. */
    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }
}
