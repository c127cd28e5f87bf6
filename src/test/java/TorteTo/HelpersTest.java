/*
 * Exercises small helper types through their public calls, checking copies, round trips and the
 * error codes they throw on bad input. Each test builds its own objects, so no state carries from
 * one test to the next.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.StringTokenizer;
import org.junit.jupiter.api.Test;

class HelpersTest {
  @Test
  void tarPermissions() throws Exception {
    TarEntry entry = new TarEntry();
    entry.setPermissions("755");
    // Three octal digits are kept as given in the prefix string.
    assertEquals("755", entry.getPrefixString());
    entry.setModTime(1700000000L);
    entry.setExtendedHeader(true);
    entry.setLinkIndex(4);
    entry.setExtraInfo("path=a/b");
    // The clone carries every field set above: permissions, time, extended flag, link index and
    // extra info.
    TarEntry copy = (TarEntry) entry.clone();
    assertEquals("755", copy.getPrefixString());
    assertEquals(1700000000L, copy.getModTime());
    assertTrue(copy.isExtendedHeader());
    assertEquals(4, copy.getLinkIndex());
    assertEquals("path=a/b", copy.getExtraInfo());
    entry.setContent("old".getBytes());
    entry.openStream();
    // Content set after a stream was opened still takes effect on the next openStream.
    entry.setContent("new".getBytes());
    assertEquals("new", new String(entry.openStream().readAllBytes()));
    // 79x holds characters outside 0-7 and 7555 is one digit too long; both throw code 129.
    for (String bad : new String[] {"79x", "7555"}) {
      ServerException e = assertThrows(ServerException.class, () -> entry.setPermissions(bad));
      assertEquals(129, e.getCode());
    }
  }

  @Test
  void fileAttachmentNames() {
    // The charset comes from the content type's quoted charset parameter with the quotes removed,
    // and the file name from the last path segment.
    FileAttachment a = new FileAttachment("/tmp/dir/report.txt", "text/plain; charset=\"utf-8\"");
    assertEquals("utf-8", a.getCharset());
    assertEquals("report.txt", a.getFileName());
    // Surrounding double quotes are stripped from a name set directly.
    a.setFileName("\"quoted.edi\"");
    assertEquals("quoted.edi", a.getFileName());
  }

  @Test
  void compressedBlobRoundTrip() {
    CompressedBlob blob = new CompressedBlob();
    blob.setPayload("hello hello hello".getBytes());
    byte[] bytes = blob.toBytes();
    assertEquals(6, blob.getType());
    assertEquals((byte) 0x1f, blob.getData()[0]);
    CompressedBlob back = new CompressedBlob();
    // Parsing the bytes from toBytes restores the original payload.
    back.parseBytes(bytes);
    assertEquals("hello hello hello", new String(back.getPayload()));
  }

  @Test
  void byteBuilderAndInput() throws Exception {
    // appendInt writes the high byte first, so 0x41424344 becomes ABCD; with 300 zeros the total
    // is 2 + 4 + 300 = 306.
    ByteBuilder b = new ByteBuilder().append("ab".getBytes()).appendInt(0x41424344);
    byte[] all = b.append(new byte[300], 0, 300).toByteArray();
    assertEquals(306, all.length);
    assertEquals("abABCD", b.toString().substring(0, 6));
    ByteArrayInput in = new ByteArrayInput(all);
    assertEquals('a', in.read());
    byte[] buf = new byte[5];
    // After one single-byte read, this reads bytes 1 to 5 and leaves 300 available.
    in.read(buf, 0, 5);
    assertEquals("bABCD", new String(buf));
    assertEquals(300, in.available());
    // A null array reads as empty.
    assertFalse(new ByteArrayInput(null).hasMore());
  }

  @Test
  void pathSelection() {
    // selectPath counts [n] from 1, takes last() and .. for the parent, and returns null for an
    // index past the end.
    PathNode a = new PathNode(null, "a", 0);
    for (int i = 1; i <= 3; i++) {
      PathNode b = new PathNode(a, "b", i);
      b.setText("b" + i);
      a.appendChild(b);
    }
    assertEquals("b2", a.selectPath(new StringTokenizer("a/b[2]", "/"), true, false).getText());
    assertEquals("b3", a.selectPath(new StringTokenizer("a/b[last()]", "/"), true, false).getText());
    assertSame(a, a.selectPath(new StringTokenizer("a/b/..", "/"), true, false));
    assertNull(a.selectPath(new StringTokenizer("a/b[9]", "/"), true, false));
    // In a PathExpression [1] picks the second child, while no index picks the first.
    assertEquals("b2", a.selectNodes(new PathExpression("$/b[1]")).getText());
    assertEquals("b1", a.selectNodes(new PathExpression("$/b")).getText());
  }

  @Test
  void usedNamespaces() {
    XmlNamespaceStack ns = new XmlNamespaceStack();
    ns.addUsedNamespace("urn:a");
    // Adding the same URI twice counts once.
    ns.addUsedNamespace("urn:a");
    ns.addUsedNamespace("urn:b");
    assertEquals(2, ns.usedNamespaceCount());
    assertTrue(ns.isUsedNamespace("urn:b"));
    ns.removeUsedNamespace("urn:a");
    assertFalse(ns.isUsedNamespace("urn:a"));
    assertEquals(1, ns.usedNamespaceCount());
  }

  @Test
  void pendingErrorsThrowOnce() {
    SynchronizedErrorHolder h = new SynchronizedErrorHolder(new Object());
    h.readException = new SyncException(5, "read failed");
    assertThrows(SyncException.class, h::throwPendingExceptions);
    // The second call does nothing because the pending error is cleared once thrown.
    h.throwPendingExceptions();
    // A null sync object is refused with code 202.
    SyncException e = assertThrows(SyncException.class, () -> h.setSyncObject(null));
    assertEquals(202, e.getCode());
  }
}
