package TorteTo;

/**
 * The MGF1 mask generation algorithm with its hash algorithm.
 */
public class MaskGenAlgorithm extends AlgorithmIdentifier
{
	public AlgorithmIdentifier hashAlgorithm = new AlgorithmIdentifier();

	public MaskGenAlgorithm()
	{
		algorithm.oid = "1.2.840.113549.1.1.8";
		parameters = hashAlgorithm;
	}
}
