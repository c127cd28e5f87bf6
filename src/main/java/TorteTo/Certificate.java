package TorteTo;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * An X.509 certificate read from DER (or PEM).
 */
public class Certificate
{
	private X509Certificate cert = null;
	private byte[] encoded = null;

	public Certificate(byte[] data) throws CertificateException
	{
		cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data));
		encoded = cert.getEncoded();
	}

	public AsnObject toAsn1()
	{
		return AsnObject.parse(encoded, 0);
	}

	public String getSubjectDn()
	{
		return cert.getSubjectX500Principal().getName();
	}

	/**
	 * Returns the subject key identifier extension's value, or null when the certificate has none.
	 */
	public byte[] getSubjectKeyId()
	{
		byte[] ext = cert.getExtensionValue("2.5.29.14");
		return (ext == null) ? null : AsnObject.parse(AsnObject.parse(ext, 0).value, 0).value;
	}
}
