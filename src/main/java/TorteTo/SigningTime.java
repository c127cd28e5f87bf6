/*
 * Builds an ASN.1 UTCTime value (tag 0x17) that holds the current UTC time, to the second.
 */
package TorteTo;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

/**
 * A signing time as UTCTime.
 */
public class SigningTime extends AsnObject
{
	public SigningTime()
	{
		tag = 0x17;
	}

	public void setCurrentTime()
	{
		value = StringUtils.toBytes(ZonedDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyMMddHHmmss'Z'")));
	}
}
