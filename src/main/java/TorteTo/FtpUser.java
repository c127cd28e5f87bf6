package TorteTo;

import java.io.File;

/** An FTP account: its files live under the local root directory, shown to the client under the remote root. */
public class FtpUser {
  private String userName;
  private String password;
  private String rootDirectory;
  private String homeDirectory;
  private String remoteRootDir = "";
  private int permissions;
  private FtpServer server;

  public FtpUser(String userName, String password, String rootDirectory, String homeDirectory, int permissions) {
    this.userName = userName;
    this.password = password;
    this.rootDirectory = rootDirectory;
    this.homeDirectory = homeDirectory;
    this.permissions = permissions;
  }

  public FtpUser copy() {
    FtpUser u = new FtpUser(userName, password, rootDirectory, homeDirectory, permissions);
    u.remoteRootDir = remoteRootDir;
    u.server = server;
    return u;
  }

  public String getUserName() { return userName; }

  public String getPassword() { return password; }

  public String getRootDirectory() { return rootDirectory; }

  public void setRootDirectory(String s) { rootDirectory = s; }

  /** The directory a session starts in, as the client sees it; "" starts at the remote root. */
  public String getHomeDirectory() { return homeDirectory; }

  public void setHomeDirectory(String s) { homeDirectory = s; }

  public String getRemoteRootDir() { return remoteRootDir; }

  public void setRemoteRootDir(String s) { remoteRootDir = s; }

  public void setServer(FtpServer s) { server = s; }

  /** The local file of a path that normalize gave. */
  public File getFile(String path) {
    return new File(rootDirectory, path);
  }

  /**
   * The path under the root ("/" or "/a/b") that a client path names from the directory dir: "." and ".."
   * are resolved and ".." stops at the root; a leading remote root directory is taken off.
   */
  public String normalize(String dir, String p) {
    String root = remoteRootDir.replaceAll("/+$", "");
    if (!p.startsWith("/")) {
      p = dir + "/" + p;
    } else if (!root.isEmpty() && (p.equals(root) || p.startsWith(root + "/"))) {
      p = p.substring(root.length());
    }
    StringBuilder sb = new StringBuilder();
    for (String part : p.split("/")) {
      if (part.equals("..")) {
        sb.setLength(Math.max(sb.lastIndexOf("/"), 0));
      } else if (!part.isEmpty() && !part.equals(".")) {
        sb.append('/').append(part);
      }
    }
    return sb.length() == 0 ? "/" : sb.toString();
  }

  /** The path as the client sees it, under the remote root directory. */
  public String display(String path) {
    String root = remoteRootDir.replaceAll("/+$", "");
    return path.equals("/") && !root.isEmpty() ? root : root + path;
  }
}
