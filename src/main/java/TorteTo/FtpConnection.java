/*
 * Serves one FTP client's control connection: onLine splits each line into a command and an
 * argument, lets the server's listener answer it first, enforces login, then hands it to execute.
 * Commands that touch files resolve the argument against the current directory through the
 * logged-in FtpUser. Server events receive one-element arrays that a handler can change, to
 * redirect the local path or refuse the command with its own code and message. File contents and
 * listings move over a separate data socket, prepared by PASV or PORT and opened by transfer. Each
 * connection keeps its own user, current directory, pending rename source and data-connection
 * setup.
 */
package TorteTo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

/** The control connection of one FTP client: its commands are answered here, files move over data connections. */
public class FtpConnection extends ConnectionBase {
  /**
   * Only these commands run while no user is logged in; any other gets 530 until PASS succeeds.
   */
  private static final Set<String> BEFORE_LOGIN = Set.of("USER", "PASS", "QUIT", "NOOP", "SYST", "SITE");
  private final FtpServer server;
  /**
   * Null until a login succeeds and again after a new USER; execute resolves every path through
   * it.
   */
  private FtpUser user = null;
  private String userName = null;
  /**
   * The current directory as a virtual path, set to the user's home directory by a successful
   * PASS.
   */
  private String dir = "/";
  /**
   * The path saved by RNFR; RNTO reads it and clears it whether or not the rename succeeds.
   */
  private String renameFrom = null;
  /**
   * PASV and PORT exclude each other: PASV clears active, and PORT closes passive.
   */
  private ServerSocket passive = null;
  private InetSocketAddress active = null;
  private boolean requireSslSessionReuse = true;

  public FtpConnection(FtpServer server, Socket socket, Object context, String connectionId) {
    super(server, socket, context, connectionId);
    this.server = server;
  }

  public FtpUser getUser() { return user; }

  public void setUser(FtpUser u) { user = u; }

  public void setRequireSslSessionReuse(boolean b) { requireSslSessionReuse = b; }

  /** Sends "code text"; code -1 sends the text as it is (a multi-line reply). */
  public void sendReply(int code, String text) {
    String s = code < 0 ? text : code + " " + text;
    server.notifyListener(s, "OUT", s.length());
    sendLine(s);
  }

  @Override
  public void close() {
    closePassive();
    super.close();
  }

  @Override
  protected void onLine(String line) {
    server.notifyListener(line, "IN", line.length());
    // "RETR a b.txt" gives command RETR and argument "a b.txt"; "quit" gives QUIT with an empty
    // argument.
    int sp = line.indexOf(' ');
    String cmd = (sp < 0 ? line : line.substring(0, sp)).toUpperCase();
    String arg = sp < 0 ? "" : line.substring(sp + 1);
    // A handler may fill this; a non-empty text is sent as it is in place of running the command,
    // even before login.
    String[] reply = { "" };
    server.notifyListener(getConnectionId(), cmd, arg, reply);
    try {
      if (!StringUtils.isNullOrEmpty(reply[0])) {
        sendReply(-1, reply[0]);
      } else if (user == null && !BEFORE_LOGIN.contains(cmd)) {
        sendReply(530, "Please login with USER and PASS.");
      } else {
        execute(cmd, arg);
      }
    } catch (IOException | RuntimeException e) {
      server.fireError(getConnectionId(), 451, cmd + ": " + ServerException.messageOf(e));
      sendReply(451, "Requested action aborted: local error in processing.");
    }
  }

  private void execute(String cmd, String arg) throws IOException {
    if (cmd.equals("LIST") || cmd.equals("NLST")) {
      // Leading option words are dropped, so "LIST -la /pub" lists "/pub".
      arg = arg.replaceFirst("^(-\\S*\\s*)*", "");
    }
    // Before login p is "/" and f is null, so the pre-login commands must not use f.
    String p = user == null ? "/" : user.normalize(dir, arg);
    File f = user == null ? null : user.getFile(p);
    String shown = user == null ? "" : user.display(p);
    // local, code and msg are out-parameters for the server events: local may replace the file
    // path, and a nonzero code refuses the command.
    String[] local = { f == null ? "" : f.getPath() };
    int[] code = { 0 };
    String[] msg = { "" };
    switch (cmd) {
      case "USER":
        userName = arg;
        user = null;
        sendReply(331, "Password required for " + arg + ".");
        break;
      case "PASS":
        if (userName == null) {
          sendReply(503, "Login with USER first.");
        } else if (server.loginUser(this, userName, arg)) {
          dir = user.normalize("/", user.getHomeDirectory());
          sendReply(230, "User " + userName + " logged in.");
        } else {
          sendReply(530, "Login incorrect.");
        }
        break;
      case "QUIT":
        sendReply(221, "Goodbye.");
        close();
        break;
      case "NOOP":
        sendReply(200, "NOOP command successful.");
        break;
      case "SYST":
        sendReply(215, "UNIX Type: L8");
        break;
      case "TYPE":
        sendReply(200, "Type set to " + arg + ".");
        break;
      case "PWD":
        sendReply(257, "\"" + user.display(dir) + "\" is the current directory.");
        break;
      case "CDUP":
        // CDUP resolves the parent directory and then shares the CWD check below.
        p = user.normalize(dir, "..");
        f = user.getFile(p);
        // fall through
      case "CWD":
        // The directory changes only when the target is an existing directory; otherwise the reply
        // is 550.
        if (f.isDirectory()) dir = p;
        reply(f.isDirectory(), 250, "Directory changed to " + user.display(dir) + ".", arg);
        break;
      case "PASV":
        closePassive();
        active = null;
        // Backlog 1, bound to the control connection's local address; a port of 0 lets the system
        // choose one.
        passive = new ServerSocket(server.getPassivePort(), 1, socket.getLocalAddress());
        String host = StringUtils.isNullOrEmpty(server.getPassiveAddress()) ? socket.getLocalAddress().getHostAddress() : server.getPassiveAddress();
        int port = passive.getLocalPort();
        sendReply(227, "Entering Passive Mode (" + host.replace('.', ',') + "," + (port >> 8) + "," + (port & 255) + ").");
        break;
      case "PORT":
        String[] n = arg.trim().split(",");
        InetSocketAddress a = new InetSocketAddress(n[0] + "." + n[1] + "." + n[2] + "." + n[3], Integer.parseInt(n[4]) * 256 + Integer.parseInt(n[5]));
        // Active mode must be allowed by the server and may only connect back to the client's own
        // address.
        if (!server.isAllowActiveMode() || !socket.getInetAddress().equals(a.getAddress())) {
          sendReply(504, "Active mode is not allowed to that address.");
        } else {
          closePassive();
          active = a;
          sendReply(200, "PORT command successful.");
        }
        break;
      case "LIST":
      case "NLST":
        server.notifyListener(getConnectionId(), shown, cmd.equals("NLST"), local, code, msg);
        if (refused(code, msg)) break;
        f = new File(local[0]);
        // Existence is checked before the data connection, so a missing path gets 550 without a
        // PORT or PASV.
        if (!f.exists()) {
          sendReply(550, arg + ": No such file or directory.");
          break;
        }
        if (!dataConnectionReady()) break;
        // A file argument lists only that file; entries are sorted by path.
        File[] files = f.isDirectory() ? f.listFiles() : new File[] { f };
        Arrays.sort(files);
        StringBuilder sb = new StringBuilder();
        for (File x : files) {
          sb.append(cmd.equals("NLST") ? x.getName() : listLine(x)).append("\r\n");
        }
        // Lines end in CRLF and are sent as UTF-8.
        transfer(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)), null);
        break;
      case "RETR":
        server.notifyListener(getConnectionId(), shown, f.length(), false, local, code, msg);
        if (refused(code, msg)) break;
        f = new File(local[0]);
        if (f.isFile()) {
          if (dataConnectionReady()) transfer(new FileInputStream(f), null);
        } else {
          sendReply(550, arg + ": No such file.");
        }
        break;
      case "STOR":
      case "APPE":
        boolean append = cmd.equals("APPE");
        server.notifyListener(getConnectionId(), shown, f.length(), false, false, append, local, code, msg);
        if (refused(code, msg)) break;
        f = new File(local[0]);
        // A directory target is always refused; an existing file is refused unless the command is
        // APPE or the server allows overwriting.
        if (f.isDirectory() || (f.exists() && !append && !server.isAllowOverwrite())) {
          sendReply(550, arg + ": File exists and may not be overwritten.");
        } else if (dataConnectionReady()) {
          transfer(null, new FileOutputStream(f, append));
        }
        break;
      case "DELE":
        server.notifyDelete(getConnectionId(), shown, f.exists(), code, msg);
        if (refused(code, msg)) break;
        // The delete is attempted only on a regular file.
        reply(f.isFile() && f.delete(), 250, "File deleted.", arg);
        break;
      case "MKD":
        server.notifyListener(getConnectionId(), shown, f.exists(), code, msg);
        if (refused(code, msg)) break;
        reply(f.mkdir(), 257, "\"" + shown + "\" created.", arg);
        break;
      case "RMD":
        server.notifyRemoveDirectory(getConnectionId(), shown, f.exists(), code, msg);
        if (refused(code, msg)) break;
        // The root is never removed, and File.delete removes only an empty directory.
        reply(!p.equals("/") && f.isDirectory() && f.delete(), 250, "Directory removed.", arg);
        break;
      case "RNFR":
        // The root or a missing path cannot be a rename source; the null then makes RNTO answer
        // 503.
        renameFrom = f.exists() && !p.equals("/") ? p : null;
        reply(renameFrom != null, 350, "Ready for RNTO.", arg);
        break;
      case "RNTO":
        String from = renameFrom;
        renameFrom = null;
        if (from == null) {
          sendReply(503, "Send RNFR first.");
          break;
        }
        // Paths with the same parent ("/a/x" and "/a/y" share "/a") raise a rename event, and any
        // other pair raises a move event.
        if (from.substring(0, from.lastIndexOf('/')).equals(p.substring(0, p.lastIndexOf('/')))) {
          server.notifyListener(getConnectionId(), user.display(from), shown, f.exists(), code, msg);
        } else {
          server.notifyMove(getConnectionId(), user.display(from), shown, f.exists(), code, msg);
        }
        if (refused(code, msg)) break;
        // The target must not exist yet.
        reply(!f.exists() && user.getFile(from).renameTo(f), 250, "Renamed to " + shown + ".", arg);
        break;
      case "SITE":
        String[] site = arg.split(" ", 2);
        String[] root = { user == null ? "" : user.getRootDirectory() };
        String[] current = { user == null ? "" : user.display(dir) };
        server.notifyListener(getConnectionId(), site[0].toUpperCase(), site.length > 1 ? site[1] : "", user != null, root, current, code, msg);
        // A handler takes the SITE command by setting a code; without one the reply is 502.
        if (!refused(code, msg)) sendReply(502, "SITE " + site[0] + " is not supported.");
        break;
      case "SIZE":
      case "MDTM":
        server.notifyGetAttributes(getConnectionId(), shown, cmd.equals("MDTM"), local, code, msg);
        if (refused(code, msg)) break;
        f = new File(local[0]);
        if (!f.isFile()) {
          sendReply(550, arg + ": No such file.");
        } else {
          // MDTM gives the modification time in UTC as yyyyMMddHHmmss.
          sendReply(213, cmd.equals("SIZE") ? f.length() + "" : DateTimeFormatter.ofPattern("yyyyMMddHHmmss").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(f.lastModified())));
        }
        break;
      default:
        sendReply(502, cmd + " is not implemented.");
    }
  }

  /** Sends the listener's reply when it set a code, which refuses the command. */
  private boolean refused(int[] code, String[] msg) {
    if (code[0] != 0) sendReply(code[0], msg[0]);
    return code[0] != 0;
  }

  private void reply(boolean ok, int code, String text, String arg) {
    if (ok) {
      sendReply(code, text);
    } else {
      sendReply(550, arg + ": Requested action not taken.");
    }
  }

  /** A line of a Unix "ls -l" listing; files younger than the filetime age show the time, older ones the year. */
  private String listLine(File x) {
    // The age is in days; with an age of 180, files changed within the last 180 days show a time.
    // The long literal keeps the product from overflowing an int.
    boolean recent = System.currentTimeMillis() - x.lastModified() < server.getFiletimeAge() * 86400000L;
    String date = new SimpleDateFormat(recent ? "MMM dd HH:mm" : "MMM dd  yyyy", Locale.US).format(new Date(x.lastModified()));
    return (x.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--") + " 1 ftp ftp " + String.format("%12d", x.length()) + " " + date + " " + x.getName();
  }

  /** True when PORT or PASV has set up a data connection, else false after a 425 reply; checked before a file is opened. */
  private boolean dataConnectionReady() {
    if (passive != null || active != null) return true;
    sendReply(425, "Use PORT or PASV first.");
    return false;
  }

  /** Copies in to the data connection, or the data connection to out (in null), between a 150 and a 226 reply. */
  private void transfer(InputStream in, OutputStream out) throws IOException {
    sendReply(150, "Opening data connection.");
    // try-with-resources closes the file stream and the data socket even on failure; a null in or
    // out is skipped.
    try (in; out; Socket data = openData()) {
      InputStream src = in != null ? in : data.getInputStream();
      OutputStream dst = out != null ? out : data.getOutputStream();
      // The buffer is the inbound size for uploads and the outbound size for downloads and
      // listings.
      byte[] buf = new byte[in == null ? getInBufferSize() : getOutBufferSize()];
      // The loop ends when read returns -1 at the end of the stream, and touch runs after each
      // chunk is written.
      for (int n; (n = src.read(buf)) > 0; touch()) {
        dst.write(buf, 0, n);
      }
    } catch (IOException e) {
      // A failed copy is answered with 426 alone, with no 226.
      sendReply(426, "Transfer aborted: " + ServerException.messageOf(e));
      return;
    }
    sendReply(226, "Transfer complete.");
  }

  private Socket openData() throws IOException {
    Socket s;
    if (passive != null) {
      // accept waits at most the timeout in seconds, and the listening socket is closed after one
      // accept, so each passive transfer needs a new PASV.
      passive.setSoTimeout(getTimeout() * 1000);
      try {
        s = passive.accept();
      } finally {
        closePassive();
      }
      // A data connection from any address other than the control client's is closed and refused.
      if (!s.getInetAddress().equals(socket.getInetAddress())) {
        s.close();
        throw new IOException("Data connection from another address.");
      }
    } else {
      s = new Socket();
      // The PORT address stays set, so later transfers connect to it again.
      s.connect(active, getTimeout() * 1000);
    }
    s.setSoTimeout(getTimeout() * 1000);
    return s;
  }

  private void closePassive() {
    // Close errors are ignored, and passive is nulled either way so that later checks see no
    // passive setup.
    try {
      if (passive != null) passive.close();
    } catch (IOException e) {
    }
    passive = null;
  }
}
