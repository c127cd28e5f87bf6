package TorteTo;

import java.util.HashMap;

public class DeleteBrandImage extends RestOperation implements Operation, RecordHandler {
    @Override
    public String getName() {
        return null;
    }

    @Override
    public void execute(ConfigContext ctx) throws ParseException {
        super.initialize(ctx);
        String brandId = ctx.getInput("brandid");
        String path = this.baseUrl + Utils.format("/v3/catalog/brands/{0}/image", brandId);
        this.request.setMethod("delete");
        this.request.setUrl(path);
        RecordContext context = this.output.beginRecord();

        try {
            this.sendRequest(this.connection, this.httpClient, this, this.request);
            context.setField("Status", "Success");
            this.output.endRecord();
        } catch (ParseException ex) {
            String err = Errors.getMessage(ex);
            if (!Utils.contains(err, "A brand was not found with an id of", true)) {
                throw Errors.wrap((Throwable) ex);
            } else {
                context.setFields(new HashMap());
                context.setField("Status", "Failed");
                this.output.endRecord();
            }
        }

    }

    @Override
    public void onResponse(RecordContext ctx) throws ParseException {
    }
}
