package TorteTo;

import java.util.HexFormat;

/**
 * Logs the encoded envelope at the verbose level 3.
 */
public class CmsTrace
{
	public static void dump(CmsLogger logger, EnvelopedData env, String category)
	{
		if(logger != null && logger.isEnabled() && logger.getLevel() >= 3)
			logger.log(3, "Envelope: " + HexFormat.of().formatHex(env.encode().bytes), category);
	}
}
