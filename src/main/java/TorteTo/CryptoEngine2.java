/*
 * Defines a pluggable cryptography engine that is configured from CryptoProperties, can be reset
 * and report its configuration, encrypts and decrypts byte arrays using a key plus system and
 * machine identifiers, and signs or verifies data.
 */
package TorteTo;

/**
* Pluggable cryptography engine interface
*/
public interface CryptoEngine2
{
  public void configure(CryptoProperties props)
    throws CryptoException;
  public void reset();
  public CryptoProperties getConfig();

  /**
  * Encrypts the dataToEncrypt
  * @return encrypted byte stream
  */
  public byte[] encrypt(byte[] dataToEncrypt, boolean leaveOriginalFileForCrypto, byte[] encodingKey, String systemId, String machine)
    throws CryptoException;

  public byte[] decrypt(byte[] dataToDecrypt, boolean leaveOriginalFileForCrypto, byte[] encodingKey, String systemId, String machine)
    throws CryptoException;

  public byte[] sign(byte[] dataToSign, String algorithm, boolean isKey, String signer, int signatureType, boolean clearSigned)
    throws CryptoException;

  /**
   * verify takes the same algorithm, key flag, signer, type and clear-signed settings as sign,
   * plus the signature to check.
   */
  public boolean verify(byte[] data, byte[] signature, String algorithm, boolean isKey, String signer, int signatureType, boolean clearSigned)
    throws CryptoException;
}
