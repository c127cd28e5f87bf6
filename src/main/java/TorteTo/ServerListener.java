package TorteTo;

/**
 * The events of an FtpServer; every method does nothing unless overridden. Out parameters are one-element
 * arrays: a non-zero code refuses the command with that reply code and message, a changed local path is used
 * in place of the one under the user's root.
 */
public interface ServerListener {
  default void onConnectionRequest(String connectionId, int sourcePort, boolean[] accept) {}

  default void onConnected(String connectionId) {}

  default void onDisconnected(String connectionId) {}

  /** Set accept[0] to let the user in; localRoot[0] is the local root folder, homeDir[0] the starting directory. */
  default void onUserAuth(String connectionId, String remoteHost, int remotePort, String user, String password, String[] localRoot, String[] homeDir, boolean[] accept) {}

  /** Every command line; a reply line set here ("code text") is sent instead of running the command. */
  default void onCommand(String connectionId, String command, String parameters, String[] reply) {}

  default void onListDirectory(String connectionId, String path, boolean namesOnly, String[] localPath, int[] code, String[] message) {}

  /** SIZE (modTime false) or MDTM. */
  default void onGetAttributes(String connectionId, String path, boolean modTime, String[] localPath, int[] code, String[] message) {}

  default void onRead(String connectionId, String path, long size, boolean compressed, String[] localPath, int[] code, String[] message) {}

  /** size is that of the file now there (0 for a new one); append is true for APPE. */
  default void onWrite(String connectionId, String path, long size, boolean compressed, boolean resume, boolean append, String[] localPath, int[] code, String[] message) {}

  default void onDelete(String connectionId, String path, boolean exists, int[] code, String[] message) {}

  default void onCreateDirectory(String connectionId, String path, boolean exists, int[] code, String[] message) {}

  default void onRemoveDirectory(String connectionId, String path, boolean exists, int[] code, String[] message) {}

  /** A rename within one directory; exists tells whether newPath is taken. */
  default void onRename(String connectionId, String path, String newPath, boolean exists, int[] code, String[] message) {}

  /** A rename into another directory. */
  default void onMove(String connectionId, String path, String newPath, boolean exists, int[] code, String[] message) {}

  /** SITE command parameters; without a code set here the server answers 502. */
  default void onSiteCommand(String connectionId, String command, String parameters, boolean loggedIn, String[] localRoot, String[] currentDir, int[] code, String[] message) {}

  default void onError(String connectionId, int errorCode, String description) {}

  default void onLog(String connectionId, int logLevel, String message, String logType) {}

  default void onLogDetail(String connectionId, int logLevel, String message) {}

  /** Each control line, direction "IN" or "OUT". */
  default void onTrail(String line, String direction, int length) {}

  default void onMessage(String connectionId, String message, int messageType, long param, byte[] data) {}

  default void onStatus(String connectionId, String path, int status, int errorCode, String description) {}
}
