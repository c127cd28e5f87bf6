package TorteTo;

/**
 * An AlgorithmIdentifier: the algorithm OID and its parameters (NULL unless set).
 */
public class AlgorithmIdentifier extends AsnObject
{
	public ObjectIdentifier algorithm = new ObjectIdentifier();
	public AsnObject parameters = new NullParameters();

	public AlgorithmIdentifier()
	{
		tag = 0x30;
	}

	@Override
	protected byte[] contents()
	{
		return concat(algorithm.getEncoded(), parameters.getEncoded());
	}
}
