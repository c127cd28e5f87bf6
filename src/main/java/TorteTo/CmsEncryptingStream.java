package TorteTo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Streams a CMS envelope as the header, then the encrypted source data, then the trailer. Each
 * encrypted chunk is written as its own OCTET STRING.
 */
public class CmsEncryptingStream extends InputStream
{
	private CipherEngine cipher = null;
	private CmsLogger logger = null;
	private InputStream source = null;
	private byte[] buffer = null;
	private byte[] pendingBytes = new byte[0];
	private int bufferPos = 0;
	private int bufferLimit = 0;
	private byte[] header = null;
	private byte[] trailer = null;
	private int state = 0;
	private String prefix = "";
	private boolean gcmMode = false;


	/**
	 * Builds the envelope, wraps the content key for each of the first certCount certificates and
	 * prepares the cipher. Nothing is read from source until the first read. certCount must not
	 * exceed certs.size().
	 */
	CmsEncryptingStream(InputStream source, String prefix, Vector certs, int certCount, String enAlg, int keyLength, boolean oaep,
						String oaepAlg, String oaepMgf, String oaepParam, int idType, CmsLogger logger)
	{

		this.source = source;
		this.prefix = prefix;
		this.logger = logger;

		// AES-GCM content encryption
		gcmMode = StringUtils.equalsValue(enAlg, "2.16.840.1.101.3.4.1.6")
				  || StringUtils.equalsValue(enAlg, "2.16.840.1.101.3.4.1.26")
				  || StringUtils.equalsValue(enAlg, "2.16.840.1.101.3.4.1.46");

		RecipientInfo[] rcInfo = new RecipientInfo[certCount];
		AsnObject[] publicKeys = new AsnObject[certCount];
		for(int c = 0; c < certCount; c++)
		{
			if(certs.get(c) == null)
				throw (new ServerException(10202, "Certificate " + (c + 1) + " was null."));

			rcInfo[c] = new RecipientInfo();
			rcInfo[c].decode(((Certificate) certs.get(c)).toAsn1());
			String keyAlg = rcInfo[c].info.publicKeyInfo.algorithm.algorithm.oid;

			// A DSA certificate is rejected before any key is wrapped.
			if(keyAlg.equalsIgnoreCase("1.2.840.10040.4.1"))
				throw (new ServerException(10199, "The encryption certificate is a DSA certificate and cannot be used for " + "encryption. Please specify an RSA certificate."));

			publicKeys[c] = rcInfo[c].info.publicKeyInfo.publicKey;
		}

		// IV and content encryption key buffers.
		byte[] iv = new byte[(enAlg.startsWith("2.16.840.1.101.3.4.1")) ? 16 : 8];
		if(gcmMode)
			iv = new byte[12];

		byte[][] encryptedKeys = new byte[certCount][];

		// Fixed key lengths for 3DES, DES and RC4
		if(enAlg.equals("1.2.840.113549.3.7"))
			keyLength = 192;
		else if(enAlg.equals("1.3.14.3.2.7"))
			keyLength = 64;
		else if(enAlg.equals("1.2.840.113549.3.4"))
			keyLength = 128;

		// Check for valid key length
		if((keyLength % 8) != 0)
			throw (new ServerException(10194, "Illegal encryption key size."));

		// keyLength is in bits, so 256 gives a 32-byte key. A value that is not a multiple of 8
		// was rejected above.
		byte[] key = new byte[keyLength / 8];

		// Fill the IV and content encryption key.
		KeyMaterial keyMat = new KeyMaterial();
		keyMat.add(iv);
		keyMat.add(key);

		byte[] oaepParams = CmsConstants.emptyLabel;
		// Wrap the content encryption key for each recipient.
		for(int c = 0; c < certCount; c++)
		{
			try
			{
				Object keyParamObj = null;
				String asymAlg = CertificateUtils.getKeyAlgorithm(rcInfo[c].info.publicKeyInfo);

				if(asymAlg.equals("ECC"))
				{
					EcKeyParams eccParams = new EcKeyParams();
					eccParams.setCurve(((ObjectIdentifier) rcInfo[c].info.publicKeyInfo.algorithm.parameters).oid);
					eccParams.setPublicKey(publicKeys[c].value);
					keyParamObj = eccParams;
				}
				else
				{
					RsaKeyParams rsaParams = new RsaKeyParams();

					rsaParams.modulus = ((RsaPublicKey) publicKeys[c]).modulus.value;
					rsaParams.exponent = ((RsaPublicKey) publicKeys[c]).publicExponent.value;
					keyParamObj = rsaParams;
				}

				if(oaep)
				{
					if(!StringUtils.isEmpty(oaepParam))
					{
						log(logger, 2, "OAEPParams: " + oaepParam, "ENCRYPT");
						oaepParams = StringUtils.padBytes(8, StringUtils.toBytes(oaepParam));
					}
				}

				// These defaults overwrite the parameters, so they also hold for later recipients
				// and for the OAEP encoding below.
				if(StringUtils.isEmpty(oaepAlg))
					oaepAlg = "sha1";

				if(StringUtils.isEmpty(oaepMgf))
					oaepMgf = oaepAlg;

				encryptedKeys[c] = KeyWrapper.wrap(keyParamObj, key, oaep, oaepParams, oaepAlg, oaepMgf);
			}
			catch(CryptoException ce)
			{
				throw (new ServerException(ce, 10220, "Unable to encrypt data"));
			}
		}

		// Begin construction of PKCS#7 envelope.
		ContentInfo contentInfo = new ContentInfo();
		contentInfo.contentType.oid = gcmMode ? "1.2.840.113549.1.9.16.1.23" : "1.2.840.113549.1.7.3";

		// GCM requires AuthEnvelopedData. The casts at the MAC and AAD steps depend on this
		// choice.
		EnvelopedData env = gcmMode ? new AuthEnvelopedData() : new EnvelopedData();
		env.version.intValue = 0;

		// Create a recipient info object for each recipient.
		for(int c = 0; c < certCount; c++)
		{
			log(logger, 1, "Encrypting with certificate: \""
						   + CertificateUtils.subjectName(((Certificate) certs.get(c)).getSubjectDn()) + "\"", "ENCRYPT");

			KeyTransRecipientInfo info = new KeyTransRecipientInfo();
			info.encryptedKey.value = encryptedKeys[c];

			// idType 0 identifies the recipient by issuer and serial number (version 0). Any other
			// value uses the subject key identifier (version 2).
			boolean hasExtensions = (idType != 0);
			if(!hasExtensions)
			{
				// V0 Recipient Identifier.
				info.version.intValue = 0;
				info.issuerAndSerialNumber.issuer = rcInfo[c].info.issuer;
				info.issuerAndSerialNumber.issuer.rdnSequence = rcInfo[c].info.issuer.rdnSequence;
				info.issuerAndSerialNumber.serialNumber = rcInfo[c].info.serialNumber;
				info.issuerAndSerialNumber.serialNumber.magnitude = rcInfo[c].info.serialNumber.value;
			}
			else
			{
				// V2 Recipient Identifier
				info.version.intValue = 2;
				info.subjectKeyIdentifier.value = ((Certificate) certs.get(c)).getSubjectKeyId();
			}

			if(oaep)
				info.keyEncryptionAlgorithm.algorithm.oid = "1.2.840.113549.1.1.7";
			else
				info.keyEncryptionAlgorithm.algorithm.oid = "1.2.840.113549.1.1.1";

			info.keyEncryptionAlgorithm.parameters = new NullParameters();

			if(oaep)
			{
				OaepParams params = new OaepParams();

				// Set OAEP digest
				params.hashAlgorithm = new AlgorithmIdentifier();
				params.hashAlgorithm.algorithm.oid = OidUtils.oidForDigest(oaepAlg);

				// Set OAEP mask generation algorithm
				params.maskGenAlgorithm = new MaskGenAlgorithm();
				if(StringUtils.isEmpty(oaepMgf))
					oaepMgf = oaepAlg;
				params.maskGenAlgorithm.hashAlgorithm.algorithm.oid = OidUtils.oidForDigest(oaepMgf);

				// Set OAEP parameters
				params.pSourceAlgorithm = new AlgorithmIdentifier();
				params.pSourceAlgorithm.algorithm.oid = "1.2.840.113549.1.1.9";
				OctetString parameters = new OctetString();
				parameters.value = oaepParams;
				params.pSourceAlgorithm.parameters = parameters;

				info.keyEncryptionAlgorithm.parameters = params;
			}

			env.recipientInfos.add(info);
		}

		env.encryptedContentInfo.contentType.oid = "1.2.840.113549.1.7.1";
		env.encryptedContentInfo.contentEncryptionAlgorithm.algorithm.oid = enAlg;

		// Encode the algo parameters:
		AsnObject algParams = null;
		if(enAlg.equals("1.2.840.113549.3.2"))
		{
			algParams = new Rc2Params();
			((Rc2Params) algParams).iv.value = iv;
			((Rc2Params) algParams).setEffectiveKeyBits(keyLength);
		}
		else
		{
			if(gcmMode)
			{
				algParams = new GcmParams();
				((GcmParams) algParams).nonce.value = iv;
				((GcmParams) algParams).tagLength.intValue = 16;
			}
			else
			{
				algParams = new OctetString(iv);
			}
		}

		// RC4 gets no algorithm parameters
		if(enAlg.equals("1.2.840.113549.3.4"))
			env.encryptedContentInfo.contentEncryptionAlgorithm.parameters.setPresent(false);
		else
			env.encryptedContentInfo.contentEncryptionAlgorithm.parameters = algParams;

		// Authenticated attributes for AES-GCM
		if(gcmMode)
		{
			AuthEnvelopedData authenv = (AuthEnvelopedData) env;

			// The attributes are encoded with a context tag. The AAD step below rewrites that tag
			// to SET before the MAC is computed.
			authenv.authAttributes.setTagged(true);

			Attribute contentType = new Attribute();
			contentType.type.oid = "1.2.840.113549.1.9.3";
			ObjectIdentifier data = new ObjectIdentifier();
			data.oid = "1.2.840.113549.1.7.1";
			contentType.values.add(data);
			authenv.authAttributes.add(contentType);
			Attribute signingTime = new Attribute();
			signingTime.type.oid = "1.2.840.113549.1.9.5";
			SigningTime sTime = new SigningTime();
			sTime.setCurrentTime();
			signingTime.values.add(sTime);
			authenv.authAttributes.add(signingTime);

			// Reserve room for the mac just after auth attributes.
			authenv.mac.value = new byte[16];
		}

		contentInfo.content.contents = env;

		CmsTrace.dump(logger, env, "ENCRYPT");

		// Encode the envelope; the encrypted content goes between header and trailer.
		EncodedContent content = contentInfo.encode();

		// Extract the header and trailer.
		header = StringUtils.slice(content.bytes, 0, content.offset);
		// Everything before content.offset is emitted first and everything from it onward is
		// emitted last. The encrypted content goes in between.
		trailer = StringUtils.slice(content.bytes, content.offset, content.bytes.length - content.offset);

		// Resolve the algorithm.
		CipherFactory factory = null;

		// Fips check
		if(CmsConstants.fipsMode)
		{
			// In FIPS mode only the three OIDs mapped to "aes", any GCM OID, and 3DES with
			// FipsMode enabled are allowed.
			if(!enAlg.equals("2.16.840.1.101.3.4.1.2") && !enAlg.equals("2.16.840.1.101.3.4.1.22") && !enAlg.equals("2.16.840.1.101.3.4.1.42")
					&& (!gcmMode && !(enAlg.equals("1.2.840.113549.3.7") && FipsMode.isEnabled())))
			{
				throw (new ServerException(10194, "FIPS unsupported encryption algorithm \""
												  + enAlg + "\"."));
			}
		}

		try
		{
			if(enAlg.equals("1.2.840.113549.3.7"))
			{
				factory = KeyWrapper.createCipher("3des");
			}
			else
			{
				if(enAlg.equals("1.2.840.113549.3.2"))
					factory = KeyWrapper.createCipher("rc2");
				else
				{
					if(enAlg.equals("1.3.14.3.2.7"))
						factory = KeyWrapper.createCipher("des");
					else
					{
						if(enAlg.equals("1.2.840.113549.3.4"))
							factory = KeyWrapper.createCipher("rc4");
						else
						{
							if(enAlg.equals("2.16.840.1.101.3.4.1.2") ||
									enAlg.equals("2.16.840.1.101.3.4.1.22") || enAlg.equals("2.16.840.1.101.3.4.1.42"))
								factory = KeyWrapper.createCipher("aes");
							else
							{
								if(gcmMode)
									factory = KeyWrapper.createCipher("aes-gcm");
								else
									throw (new ServerException(10194, "Unsupported encryption algorithm \""
																	  + enAlg + "\"."));
							}
						}
					}
				}
			}

			log(logger, 1, "Using encryption algorithm: \"" + AlgorithmNames.getName(enAlg) + "\"", "ENCRYPT");

			if(gcmMode)
			{
				// The encoded auth attributes, retagged as a SET, are the additional authenticated data.
				byte[] aad = ((AuthEnvelopedData) env).authAttributes.getEncoded();
				// 0xa1 becomes 0x31 so that the authenticated data is the SET form of the
				// attributes, not the context-tagged form.
				if(aad[0] == (byte) 0xa1)
					aad[0] = (byte) 0x31;

				KeyWrapper.initCipher(factory, 1);
				((AuthenticatedCipher) factory).setMacSize(128);
				// A 128-bit MAC is a 16-byte tag. This matches tagLength 16 and the 16 bytes
				// reserved for the MAC in the trailer.
				cipher = ((AuthenticatedCipher) factory).createEngine(key, iv, aad);
			}
			else
			{
				KeyWrapper.initCipher(factory, 2);
				cipher = factory.create(key, iv);
			}
		}
		catch(CryptoException e)
		{
			throw (new ServerException(10220, "Unable to encrypt data"));
		}
	}

	/**
	 * Reads the next byte of data from this CmsEncryptingStream.
	 */
	@Override
	public int read() throws IOException
	{
		// A fill can yield zero bytes without ending, for example when all input is held back as
		// pending. So the loop refills until data arrives or the state reaches 3.
		while(bufferPos >= bufferLimit)
		{
			fillBuffer();
			if(bufferLimit <= 0 && state == 3)
				return -1;
		}

		return buffer[bufferPos++] & 0xFF;
	}

	@Override
	public int read(byte[] data) throws IOException
	{
		return read(data, 0, data.length);
	}

	/**
	 * Reads up to the specified number of bytes of data from this CmsEncryptingStream,
	 * refilling the internal buffer as needed.
	 */
	@Override
	public int read(byte[] data, int offset, int length) throws IOException
	{
		// Returns -1 only when length > 0 and nothing was copied. A zero-length request returns 0.
		int curOffset = offset;
		int remain = length;

		// Read until we've satisfied the read request or reached the end of
		// the stream.
		while(remain > 0)
		{
			if(bufferPos >= bufferLimit)
				fillBuffer();

			if(bufferLimit <= 0 && state == 3)
				break;

			int count = Math.min(remain, bufferLimit - bufferPos);
			System.arraycopy(buffer, bufferPos, data, curOffset, count);
			curOffset += count;
			remain -= count;
			bufferPos += count;
		}

		// Return the actual number of bytes read
		return (curOffset == offset && length > 0) ? -1 : (curOffset - offset);
	}

	/**
	 * Returns the number of buffered bytes plus the bytes available from the source stream,
	 * never less than zero.
	 */
	@Override
	public int available() throws IOException
	{
		int available = (bufferLimit - bufferPos) + source.available();
		return (available > 0) ? available : 0;
	}

	/**
	 * Closes the source stream.
	 */
	@Override
	public void close() throws IOException
	{
		source.close();
	}

	// STATE
	//
	// 0 = first pass, Copy the header into buffer
	// 1 = encrypt content
	// 2 = calculate mac and setup trailer
	// 3 = done

	private void fillBuffer() throws IOException
	{
		// State order: header, content chunks, the final chunk plus trailer, then done. Each call
		// advances at most one state.
		bufferPos = 0;
		bufferLimit = 0;

		switch(state)
		{
			case 0:
				// 1st - Copy header
				buffer = ByteUtils.copy(header);
				bufferLimit = buffer.length;
				state = 1;

				// The prefix bytes are pending before any source data, so they are encrypted ahead
				// of it.
				if(prefix.length() > 0)
					pendingBytes = StringUtils.toBytes(prefix);
				break;

			case 1:
				// Use a 64k default.
				byte[] tempBuffer = new byte[65536];

				// Move the pending bytes into the start of the buffer.
				System.arraycopy(pendingBytes, 0, tempBuffer, 0, pendingBytes.length);

				// 2nd - Read from the source stream
				bufferLimit = source.read(tempBuffer, pendingBytes.length, tempBuffer.length
																		   - pendingBytes.length);

				// If we have data, then update the buffer with the data and cipher
				if(bufferLimit > 0)
				{
					bufferLimit += pendingBytes.length;

					// Always hold back 1 to blockSize bytes for finish. With 16-byte blocks, 100
					// bytes gives 96 processed and 4 kept. 96 bytes gives 80 processed and 16
					// kept.
					int slack = bufferLimit % cipher.blockSize();
					if(slack == 0)
						slack = cipher.blockSize();

					// We want an exact multiple of cipher block size
					bufferLimit -= slack;

					// Find remaining data
					pendingBytes = StringUtils.slice(tempBuffer, bufferLimit, slack);

					// If we have data to process
					if(bufferLimit > 0)
					{
						byte[] enData = new byte[bufferLimit];

						try
						{
							bufferLimit = cipher.process(tempBuffer, 0, bufferLimit, enData, 0);
						}
						catch(Exception exception)
						{
							throw (new CryptoStreamException(10220, "Unknown crypto error: "
																	+ ServerException.messageOf(exception)));
						}

						// 6 bytes is the largest header: a tag, a length-of-length byte and up to
						// 4 length bytes.
						buffer = new byte[bufferLimit + 6]; // Add 6 bytes for header

						// Update the buffer with the tags
						int headerSize = encodeLength(buffer, bufferLimit);
						System.arraycopy(enData, 0, buffer, headerSize, bufferLimit);

						bufferLimit += headerSize;
					}
				}
				else
				{
					try
					{
						// The source returned no data. The held-back bytes, the prefix, or nothing
						// at all are finished here.
						byte[] enData = cipher.finish(pendingBytes, 0, pendingBytes.length);

						buffer = new byte[enData.length + 6];

						// Update the buffer with the tags
						int headerSize = encodeLength(buffer, enData.length);
						System.arraycopy(enData, 0, buffer, headerSize, enData.length);

						bufferLimit = headerSize + enData.length;
						state = 2;
					}
					catch(Exception exception)
					{
						throw (new CryptoStreamException(10192, "Could not decode message."));
					}
				}

				break;

			case 2:
				if(cipher instanceof MacEngine)
				{
					// Find the MAC position
					byte[] mac = ((MacEngine) cipher).getMac();
					// The reserved MAC encodes as tag 4, length 16 and sixteen zero bytes. index +
					// 2 skips the tag and length to overwrite the zeros.
					byte[] macPattern = new byte[]{4, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

					// Locate the pattern within the byte buffer.
					int index = ByteUtils.indexOf(trailer, macPattern);
					System.arraycopy(mac, 0, trailer, index + 2, mac.length);
				}
				buffer = ByteUtils.copy(trailer);
				bufferLimit = buffer.length;
				state = 3;

				log(logger, 1, "Encryption complete", "INFO");
				break;

			case 3:
				break;
		}
	}

	/**
	 * Writes an OCTET STRING tag and the DER length into the buffer and returns the number of
	 * bytes written.
	 */
	private static int encodeLength(byte[] buffer, int length)
	{
		// Initialize the position pointer
		int position = 0;

		// Add the type ID
		buffer[position++] = 4;

		// Add the length
		if(length < 128)
		{
			// Add the length in a single byte.
			buffer[position++] = (byte) length;
		}
		else
		{
			// Determine how many bytes are needed.
			int bytes = 0;

			// bytes ends as the position of the highest non-zero byte plus one. 300 (0x012C) gives
			// 2, so the header is 04 82 01 2C and 4 is returned. A length of 100 gives 04 64.
			for(int i = 0; i < 4; i++)
			{
				if((length >>> (8 * i)) != 0)
					bytes = i + 1;
			}

			// Add the number of values following the length.
			buffer[position++] = (byte) (bytes | 0x80);

			// Add the length value.
			for(int i = bytes; i > 0; i--)
			{
				buffer[position++] = (byte) ((length >>> ((8 * i) - 8)) & 0xFF);
			}
		}

		return position;
	}

	private static void log(CmsLogger logger, int level, String message, String category)
	{
		// Logs only when a logger is set, enabled, and its level is at least the message level.
		if(logger != null && logger.getLevel() >= level && logger.isEnabled())
			logger.log(level, message, category);
	}

}
