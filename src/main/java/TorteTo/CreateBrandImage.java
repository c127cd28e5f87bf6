package TorteTo;

/** EXEC CreateBrandImage BrandId = '..', ImageFile = '..': uploads the image file as the brand's image (multipart/form-data,
 *  field image_file, through BrandImageRequest); its record holds the ImageUrl the API gives. */
public class CreateBrandImage implements Operation {
    @Override
    public String getName() {
        return "CreateBrandImage";
    }

    @Override
    public void execute(ConfigContext ctx) throws ParseException {
        String brandId = ctx.getInput("brandid");
        String file = ctx.getInput("imagefile");
        MultipartRequest form = new MultipartRequest();
        form.addFile(file).setField("image_file", file);
        BrandImageRequest request = new BrandImageRequest(ctx, brandId, form);
        request.request = (FilterableRecords) ctx.lookup("OpSettings");
        request.dispatch("POST", request.baseUrl + StringUtils.format("/v3/catalog/brands/{0}/image", brandId));
        ctx.beginRecord().set("ImageUrl", ((JsonResponseHandler) request.client.getResponse()).getDocument().at("/data/image_url").asText());
        ctx.endRecord();
    }
}
