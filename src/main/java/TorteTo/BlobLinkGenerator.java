package TorteTo;

public class BlobLinkGenerator extends LinkProviderBase implements LinkProvider {

	@Override
	public String getBlobLink(String linkType, String[] params) throws ParseException {
		// sharedKey, accountName, containerName, blobName
		if (params.length < 4) {
			throw new ParseException("missingparameters","You must provide at least a shared key, account, container, and blob name in order to retrieve a link.");
		}

		// mscs:// indicates that this is a link to an Azure storage account
		// params[0] = shared key
		// params[1] = account name
		// params[2] = container name
		// params[3] = blob name
		String blobLink = "mscs://";
		blobLink += params[1] + ".blob.core.windows.net" + "/";
		blobLink += params[2] + "/";
		blobLink += params[3] + "?SharedKey=" + Utils.urlEncode(params[0]);
		// A fifth parameter is optional and becomes a contentType query value.
		if (params.length > 4) {
			blobLink += "&contentType=" + Utils.urlEncode(params[4]);
		}

		return blobLink;
	}

}
