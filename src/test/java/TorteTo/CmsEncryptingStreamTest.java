/*
 * keys() builds 200 KiB of seeded random data and, with openssl in a temp directory shared by all
 * tests, two RSA certificates a and b and one DSA certificate. Each test encrypts data for some of
 * these certificates, has openssl decrypt the DER for one recipient, and compares the result with
 * data. openssl must be runnable from the PATH, and any non-zero exit fails the test with
 * openssl's output.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Encrypts with CmsEncryptingStream and decrypts with `openssl cms`, keys made by openssl. */
class CmsEncryptingStreamTest
{
	static final String AES128_CBC = "2.16.840.1.101.3.4.1.2";
	static byte[] data = new byte[200 * 1024];
	@TempDir
	static Path dir;

	@BeforeAll
	static void keys() throws Exception
	{
		// The fixed seed makes data the same on every run.
		new Random(12).nextBytes(data);
		for(String name : new String[]{"a", "b"})
			openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", name + ".key", "-out", name + ".pem", "-subj", "/CN=" + name);
		// The DSA certificate exists only to be rejected in the last test.
		openssl("genpkey", "-genparam", "-algorithm", "DSA", "-pkeyopt", "dsa_paramgen_bits:1024", "-out", "dsa.param");
		openssl("req", "-x509", "-newkey", "dsa:dsa.param", "-nodes", "-keyout", "dsa.key", "-out", "dsa.pem", "-subj", "/CN=dsa");
	}

	static void openssl(String... args) throws Exception
	{
		List<String> cmd = new ArrayList<>(List.of("openssl"));
		cmd.addAll(List.of(args));
		// Merging stderr puts openssl's error text into the assertion message, and reading all
		// output before waitFor keeps the process from blocking on a full pipe.
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor(), out);
	}

	static byte[] encrypt(String prefix, String alg, int keyLength, boolean oaep, int idType, String... names) throws Exception
	{
		return encrypt(new ByteArrayInputStream(data), prefix, alg, keyLength, oaep, idType, names);
	}

	static byte[] encrypt(InputStream source, String prefix, String alg, int keyLength, boolean oaep, int idType, String... names) throws Exception
	{
		Vector<Certificate> certs = new Vector<>();
		for(String name : names)
			certs.add(new Certificate(Files.readAllBytes(dir.resolve(name + ".pem"))));
		// The OAEP digest and label are passed only when oaep is set. Reading the stream to its
		// end yields the DER message.
		try(InputStream in = new CmsEncryptingStream(source, prefix, certs, certs.size(), alg, keyLength,
				oaep, oaep ? "sha256" : null, null, oaep ? "label" : null, idType, null))
		{
			return in.readAllBytes();
		}
	}

	static byte[] decrypt(byte[] der, String name) throws Exception
	{
		// Each call overwrites msg.der and msg.out in the shared directory.
		Files.write(dir.resolve("msg.der"), der);
		openssl("cms", "-decrypt", "-inform", "DER", "-recip", name + ".pem", "-inkey", name + ".key", "-in", "msg.der", "-out", "msg.out");
		return Files.readAllBytes(dir.resolve("msg.out"));
	}

	@Test
	void aesCbc() throws Exception
	{
		assertArrayEquals(data, decrypt(encrypt("", AES128_CBC, 128, false, 0, "a"), "a"));
	}

	@Test
	void sourceGivingAFewBytesARead() throws Exception
	{
		InputStream trickle = new ByteArrayInputStream(data)
		{
			@Override
			public synchronized int read(byte[] b, int off, int len)
			{
				// At most 7 bytes come back per read, so the encrypting stream must cope with
				// short reads from its source.
				return super.read(b, off, Math.min(len, 7));
			}
		};
		assertArrayEquals(data, decrypt(encrypt(trickle, "", AES128_CBC, 128, false, 0, "a"), "a"));
	}

	@Test
	void tripleDesWithPrefix() throws Exception
	{
		// Key length 0 is passed for this algorithm, and the prefix comes out ahead of the data
		// after decryption.
		byte[] plain = decrypt(encrypt("head:", "1.2.840.113549.3.7", 0, false, 0, "a"), "a");
		assertEquals("head:", new String(plain, 0, 5));
		// After the 5 prefix bytes, the rest matches data.
		assertArrayEquals(data, StringUtils.slice(plain, 5, plain.length - 5));
	}

	@Test
	void oaepWithSha256AndLabel() throws Exception
	{
		assertArrayEquals(data, decrypt(encrypt("", "2.16.840.1.101.3.4.1.42", 256, true, 0, "a"), "a"));
	}

	@Test
	void twoRecipientsBySubjectKeyId() throws Exception
	{
		// Both certificate orders are tried, with idType 1, and each recipient must be able to
		// decrypt.
		for(String[] names : new String[][]{{"a", "b"}, {"b", "a"}})
		{
			byte[] der = encrypt("", AES128_CBC, 128, false, 1, names);
			assertArrayEquals(data, decrypt(der, "a"));
			assertArrayEquals(data, decrypt(der, "b"));
			// The recipient infos, a SET OF at offset 20, in DER order
			AsnObject[] infos = AsnObject.parse(der, 20).children();
			// Whatever order the certificates are given in, the encoded infos come out sorted by
			// unsigned byte comparison.
			assertTrue(Arrays.compareUnsigned(infos[0].getEncoded(), infos[1].getEncoded()) < 0);
		}
	}

	@Test
	void aesGcmAuthEnvelopedData() throws Exception
	{
		assertArrayEquals(data, decrypt(encrypt("", "2.16.840.1.101.3.4.1.6", 128, false, 0, "a"), "a"));
	}

	@Test
	void rejectsDsaOddKeyLengthAndUnknownAlgorithm()
	{
		assertEquals(10199, assertThrows(ServerException.class, () -> encrypt("", AES128_CBC, 128, false, 0, "dsa")).getCode());
		assertEquals(10194, assertThrows(ServerException.class, () -> encrypt("", AES128_CBC, 100, false, 0, "a")).getCode());
		assertEquals(10194, assertThrows(ServerException.class, () -> encrypt("", "1.2.3.4", 128, false, 0, "a")).getCode());
	}
}
