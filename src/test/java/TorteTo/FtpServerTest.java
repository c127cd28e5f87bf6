/*
 * Drives FtpServer end to end over loopback with the Apache Commons FTPClient, then checks reply
 * codes, files on disk and the events the listener records. Each test starts a new server whose
 * listener accepts one password only and serves every user from a folder inside a temporary
 * directory. The listener's array parameters are out values: writing accept[0], localRoot[0],
 * code[0] or m[0] changes what the server does or replies, as the delete handler does for
 * keep.txt.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FtpServerTest {
  @TempDir Path tmp;
  Path root;
  FtpServer server;
  List<String> events = Collections.synchronizedList(new ArrayList<>());

  @BeforeEach
  void start() throws Exception {
    // root is a child of tmp, so a file written straight into tmp lies one level above the served
    // folder, which the climbing test relies on.
    root = Files.createDirectory(tmp.resolve("root"));
    server = new FtpServer(new ServerListener() {
      // Login succeeds only for the password the tests treat as good, and localRoot[0] maps each
      // session's / to root.
      public void onUserAuth(String c, String h, int p, String u, String pw, String[] localRoot, String[] home, boolean[] accept) {
        accept[0] = pw.equals("pw");
        localRoot[0] = root.toString();
      }
      public void onListDirectory(String c, String path, boolean n, String[] l, int[] code, String[] m) { events.add("list " + path); }
      public void onRead(String c, String path, long s, boolean z, String[] l, int[] code, String[] m) { events.add("read " + path); }
      public void onWrite(String c, String path, long s, boolean z, boolean r, boolean a, String[] l, int[] code, String[] m) { events.add("write " + path); }
      public void onRename(String c, String path, String to, boolean e, int[] code, String[] m) { events.add("rename " + path + " " + to); }
      public void onCreateDirectory(String c, String path, boolean e, int[] code, String[] m) { events.add("mkdir " + path); }
      public void onRemoveDirectory(String c, String path, boolean e, int[] code, String[] m) { events.add("rmdir " + path); }
      public void onDelete(String c, String path, boolean e, int[] code, String[] m) {
        events.add("delete " + path);
        // Only deletes of keep.txt are refused: the code and message set here become the server's
        // reply, 553 Kept., and the file stays.
        if (path.endsWith("keep.txt")) {
          code[0] = 553;
          m[0] = "Kept.";
        }
      }
    }, null);
    server.setLocalHost("127.0.0.1");
    // Port 0 lets the system pick a free port, and connect reads the bound one back through
    // getLocalPort.
    server.setLocalPort(0);
    server.startListening();
  }

  @AfterEach
  void stop() {
    server.shutdown();
  }

  /**
   * The result of login is not checked, so callers read getReplyCode to see a failure; passive
   * mode and binary type make transfers open from the client and carry bytes unchanged.
   */
  FTPClient connect(String password) throws Exception {
    FTPClient c = new FTPClient();
    c.connect("127.0.0.1", server.getLocalPort());
    c.login("u", password);
    c.enterLocalPassiveMode();
    c.setFileType(FTP.BINARY_FILE_TYPE);
    return c;
  }

  @Test
  void welcomeAndLogin() throws Exception {
    server.setWelcomeMessage("Hello\r\nWorld");
    FTPClient c = connect("bad");
    assertEquals(530, c.getReplyCode());
    // The client is dropped after the failed login and reconnected so the greeting can be read
    // again.
    c.disconnect();
    c.connect("127.0.0.1", server.getLocalPort());
    assertEquals(Arrays.asList("220-Hello", "220 World"), Arrays.asList(c.getReplyStrings()));
    assertTrue(c.login("u", "pw"));
    assertEquals("/", c.printWorkingDirectory());
  }

  @Test
  void fileJobsChangeTheFolderAndFireEvents() throws Exception {
    Files.writeString(root.resolve("a.txt"), "abc");
    FTPClient c = connect("pw");
    FTPFile[] files = c.listFiles();
    assertEquals("a.txt", files[0].getName());
    assertEquals(3, files[0].getSize());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertTrue(c.retrieveFile("a.txt", out));
    assertEquals("abc", out.toString());
    assertTrue(c.storeFile("up.txt", new ByteArrayInputStream("xyz".getBytes())));
    assertEquals("xyz", Files.readString(root.resolve("up.txt")));
    assertTrue(c.rename("a.txt", "b.txt"));
    assertTrue(c.deleteFile("up.txt"));
    assertTrue(c.makeDirectory("d"));
    assertTrue(Files.isDirectory(root.resolve("d")));
    assertTrue(c.removeDirectory("d"));
    assertEquals(Arrays.asList("b.txt"), Arrays.asList(root.toFile().list()));
    // Events fire in command order with absolute server paths, e.g. retrieveFile("a.txt") gives
    // read /a.txt.
    assertEquals(Arrays.asList("list /", "read /a.txt", "write /up.txt", "rename /a.txt /b.txt", "delete /up.txt", "mkdir /d", "rmdir /d"), events);
  }

  @Test
  void rootCannotBeClimbedAndOverwriteIsRefused() throws Exception {
    Files.writeString(tmp.resolve("secret.txt"), "secret");
    Files.writeString(root.resolve("a.txt"), "abc");
    FTPClient c = connect("pw");
    // Climbing above the root is clamped rather than refused, so CWD ../.. succeeds and stays at
    // /.
    assertTrue(c.changeWorkingDirectory("../.."));
    assertEquals("/", c.printWorkingDirectory());
    // The path resolves outside root, so the file in tmp is not served and the reply is 550.
    assertFalse(c.retrieveFile("../secret.txt", new ByteArrayOutputStream()));
    assertEquals(550, c.getReplyCode());
    // With overwriting off, STOR onto an existing file gets 550 and leaves its contents.
    server.config("AllowOverwrite=False");
    assertFalse(c.storeFile("a.txt", new ByteArrayInputStream("new".getBytes())));
    assertEquals(550, c.getReplyCode());
    assertEquals("abc", Files.readString(root.resolve("a.txt")));
  }

  @Test
  void storeWithoutDataConnectionKeepsTheFile() throws Exception {
    Files.writeString(root.resolve("a.txt"), "abc");
    FTPClient c = connect("pw");
    // Without PASV there is no data connection, so STOR gets 425 and must not truncate the file
    // first.
    assertEquals(425, c.sendCommand("STOR", "a.txt"));
    assertEquals("abc", Files.readString(root.resolve("a.txt")));
  }

  @Test
  void idleClientIsDisconnectedAndUnknownIdThrows() throws Exception {
    // A one-second timeout and a three-second sleep give the server time to close the idle
    // connection.
    server.setConnectionTimeout(1);
    FTPClient c = connect("pw");
    Thread.sleep(3000);
    assertThrows(Exception.class, () -> c.sendNoOp());
    // An unknown connection id throws with code 202.
    ServerException e = assertThrows(ServerException.class, () -> server.disconnect("nope"));
    assertEquals(202, e.getCode());
  }

  @Test
  void refusedCommands() throws Exception {
    Files.writeString(root.resolve("keep.txt"), "k");
    FTPClient c = connect("pw");
    assertFalse(c.deleteFile("keep.txt"));
    assertEquals("553 Kept.", c.getReplyString().trim());
    assertTrue(Files.exists(root.resolve("keep.txt")));
    // RNTO without a preceding RNFR is out of sequence and gets 503.
    assertEquals(503, c.sendCommand("RNTO", "x"));
    assertEquals(550, c.sendCommand("RMD", "/"));
    c.logout();
    FTPClient anon = new FTPClient();
    anon.connect("127.0.0.1", server.getLocalPort());
    assertEquals(530, anon.pwd());
    // An unknown setting name throws with code 201.
    ServerException e = assertThrows(ServerException.class, () -> server.config("Nope=1"));
    assertEquals(201, e.getCode());
  }
}
