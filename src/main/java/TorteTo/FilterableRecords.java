package TorteTo;

/** The request of a brand image operation: its brand and the image file to upload (EXEC CreateBrandImage fills them). */
public class FilterableRecords extends WebRequest {
    public void setBrandId(String brandId) {
    }

    public String getImageFile() {
        return null;
    }
}
