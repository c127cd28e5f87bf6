/*
 * Declares a cryptographic engine that is set up through init with a Transform, which getContext
 * returns. It encrypts, signs and verifies data and derives key material. Every operation except
 * reset, getContext and setMode can report failure through CryptoException.
 */
package TorteTo;

public interface CryptoEngine
{
  void init(Transform transform)
    throws CryptoException;
  
  void reset();
  
  Transform getContext();
  
  void setMode(int mode);
  
  byte[] encrypt(byte[] data)
    throws CryptoException;
  
  boolean verify(byte[] data, byte[] sig)
    throws CryptoException;
  
  byte[] sign(byte[] data, boolean billion, byte[] epoch)
    throws CryptoException;
  
  boolean verifySigned(byte[] data, byte[] version, boolean cipher, byte[] certChain)
    throws CryptoException;
  
  byte[] deriveKey(Transform transform, int output_length, byte[] salt, byte[] master_secret, byte[] seed)
    throws CryptoException;
  
  byte[] deriveKeyWithLabel(Transform transform, String label, byte[] encBytes, byte[] partialMacSecret, byte[] iV, byte[] macSecret, byte[] transform_len)
    throws CryptoException;
}
