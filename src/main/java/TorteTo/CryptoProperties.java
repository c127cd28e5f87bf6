package TorteTo;

/** Settings of a cryptography engine. */
public class CryptoProperties {
}
