/*
 * Deletes a brand's image through the v3 catalog endpoint and emits one record whose Status is
 * Success or Failed. A not-found error for the brand id becomes a Failed record, and any other
 * parse error is rethrown wrapped.
 */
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
        String path = this.baseUrl + StringUtils.format("/v3/catalog/brands/{0}/image", brandId);
        this.request.setMethod("delete");
        this.request.setUrl(path);
        RecordContext context = this.output.beginRecord();

        try {
            this.dispatch(this.request.getMethod(), path);
            context.set("Status", "Success");
            this.output.endRecord();
        } catch (ParseException ex) {
            String err = ErrorFactory.getMessage(ex);
            // The not-found case is recognised only by this case-insensitive substring of the
            // error message.
            if (!Utils.containsIgnoreCase(err, "A brand was not found with an id of")) {
                throw ErrorFactory.wrap(ex);
            } else {
                // The record begun above is still ended on this path, with its fields reset to an
                // empty map before Status is set.
                context.setFields(new HashMap());
                context.set("Status", "Failed");
                this.output.endRecord();
            }
        }

    }

    @Override
    public void onResponse(RecordContext ctx) throws ParseException {
    }
}
