package TorteTo;

import java.security.SecureRandom;

/**
 * Fills IV and key buffers with random bytes.
 */
public class KeyMaterial
{
	private SecureRandom random = new SecureRandom();

	public void add(byte[] buffer)
	{
		random.nextBytes(buffer);
	}
}
