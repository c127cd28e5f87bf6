package TorteTo;

/**
 * An EC public key: its named curve and point.
 */
public class EcKeyParams
{
	private String curve = null;
	private byte[] publicKey = null;

	public void setCurve(String curve)
	{
		this.curve = curve;
	}

	public void setPublicKey(byte[] publicKey)
	{
		this.publicKey = publicKey;
	}
}
