/*
 * Receives one HTTP exchange: its request and response lines, URLs, cookies and body parts.
 */
package TorteTo;

import java.util.Vector;

interface DataCallback {
    void Invoke(
        HttpLine reqLine, HttpLine respLine, String infoUrl,
        String baseUrl, Vector<String> cookies, byte[] body, Vector<byte[]> multiPartBody);
}
