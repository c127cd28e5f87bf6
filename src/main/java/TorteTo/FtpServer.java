/*
 * Runs an FTP server on top of a TCP server base. It holds server-wide settings (welcome text,
 * buffer sizes, passive port range, root directories, idle timeout) that createConnection copies
 * into each new FtpConnection. Connection, login, file and log events go to an optional
 * ServerListener. loginUser combines a configured user entry with the listener's onUserAuth
 * decision, which comes back through one-element arrays. applyConfig exposes the settings as named
 * keys that can be queried or set, and disconnectIdle closes connections idle past
 * connectionTimeout before the base class's own idle handling runs.
 */
package TorteTo;

import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public class FtpServer extends TcpServer {
  /**
   * Ends each line of a multi-line welcome reply, is stripped out when the welcome text is split,
   * and is copied into every connection.
   */
  private String lineTerminator = "\r\n";
  private String bannerPrefix = "";
  private String welcomeMessage = "IPWorks FTP Server 2024";
  /**
   * Local root given to unknown users and to configured users whose root directory is empty.
   */
  private String defaultDirectory = "";
  private String defaultRemoteRootDir = "/";
  private boolean allowOverwrite = true;
  private boolean allowCompression = true;
  private boolean allowActiveMode = true;
  /**
   * Buffer sizes are copied into a connection only when it is created, so changing them later
   * affects only connections made afterwards.
   */
  private int inBufferSize = 1*1024*1024;
  private int outBufferSize = 256*1024;
  private String portRange = "";
  /**
   * Starts at -1; each call to getPassivePort passes the previous choice to selectPort and stores
   * the new one.
   */
  private int passivePort = -1;
  /**
   * Searched by findUser in list order, and the first exact name match wins.
   */
  private Vector users = new Vector();
  private String passiveAddress = "";
  private int filetimeAge = 30;
  /**
   * Idle limit in seconds, since disconnectIdle multiplies it by 1000 against millisecond times; 0
   * turns the idle check off.
   */
  private int connectionTimeout = 0;
  private boolean requireReuseSsl = true;
  
  /**
   * Stays null when the first constructor argument is not a ServerListener, and then every notify
   * and log method here does nothing.
   */
  private ServerListener listener = null;

  /**
   * The default local port is 21; serverType 2 is set for the base class.
   */
  public FtpServer(Object l, Object k) {
	super(l, k);
	if (l instanceof ServerListener) listener = (ServerListener) l;
    super.setLocalPort(21);
    serverType = 2;
  }
  
  public String getWelcomeMessage() { return welcomeMessage; }
  
  public String getRemoteRootDir() { return defaultRemoteRootDir; }
  
  public boolean isAllowOverwrite() { return allowOverwrite; }
  
  public boolean isAllowCompression() { return allowCompression; }
  
  public boolean isAllowActiveMode() { return allowActiveMode; }
  
  public String getPortRange() { return portRange; }
  
  /**
   * Selects a port again on every call instead of returning a cached value.
   */
  public int getPassivePort()
  {
    passivePort = selectPort(portRange, passivePort);
    return passivePort;
  }
  
  public String getPassiveAddress() { return passiveAddress; }
  
  /**
   * Reports the idle timeout field rather than the base class's default timeout, which
   * setDefaultTimeout changes.
   */
  @Override
  public int getConnectionTimeout() { return connectionTimeout; }
  
  public void setWelcomeMessage(String s) { welcomeMessage = s; }
  
  public void setAllowOverwrite(boolean s) { allowOverwrite = s; }
  
  public void setAllowCompression(boolean s) { allowCompression = s; }
  
  public void setAllowActiveMode(boolean s) { allowActiveMode = s; }
  
  public void setPortRange(String s) { portRange = s; }
  
  public void setPassiveAddress(String s) { passiveAddress = s; }
  
  @Override
  public void setConnectionTimeout(int s) { connectionTimeout = s; }
  
  public String getDefaultUser() { return bannerPrefix; }
  
  public int getFiletimeAge() { return filetimeAge; }
  
  public void setFiletimeAge(int i) { filetimeAge = i; }

  /**
   * Negative values fail with error 202; zero is passed on to the base class.
   */
  @Override
  public void setDefaultTimeout(int s)
  {
    if (s < 0) throw new ServerException(202, "DefaultTimeout must be a positive value.");
    super.setDefaultTimeout(s);
  }
  
  /**
   * Throws error 202 for an unknown connection id instead of ignoring it.
   */
  public void disconnect(String ConnectionId)
  {
    FtpConnection conn = findConnection(ConnectionId);
    if (conn == null) {
      throw new ServerException(202, "The FTP connection \"" + ConnectionId + "\" does not exist.");
    }
    conn.close();
  }
  
  @Override
  public void disconnectIdle() throws ServerException
  {
    if (connectionTimeout > 0) {
      // Walks a clone of the connection table, so connections added or closed by other threads do
      // not disturb the walk.
      Enumerator it = SocketUtils.keys((Hashtable)connections.clone());      
      
      long currentTime = System.currentTimeMillis();
      // For example, a 60-second timeout gives 60000 ms, and a connection last active 61 seconds
      // ago is selected.
      long delta = connectionTimeout * 1000;
      
      Vector connectionIdsToBeRemoved = new Vector();
      while (it.hasNext()) {
        String connectionId = it.next().toString();
        FtpConnection c = findConnection(connectionId);
        // Ids that no longer resolve to a connection are skipped.
        if (c != null && currentTime - c.getLastActivity() > delta)
        {
          connectionIdsToBeRemoved.add(connectionId);
        }
      }
      
      // Disconnects happen only after the scan ends, each one logged first.
      for (int i = 0; i < connectionIdsToBeRemoved.size(); i++) {
        String connectionId = (String) connectionIdsToBeRemoved.get(i);
        logInfo(connectionId, "The FTP connection '" + connectionId + "' has been idle for '" + connectionTimeout + "' seconds and will be disconnected.");
        disconnect(connectionId);
      }
    }

    // The base idle handling runs even when connectionTimeout is 0.
    super.disconnectIdle();
  }
  
  /**
   * Returns whether the login is accepted. On success the connection keeps the user; on failure
   * the user is cleared.
   */
  public boolean loginUser(FtpConnection connection, String username, String password)
  {
    // One-element arrays act as out-parameters that onUserAuth may overwrite.
    boolean[] authenticated = { false };
    FtpUser user = null;
    FtpUser account = findUser(username);
    if (account != null) {
      // A configured user is handled through account.copy(), not the stored entry, and starts
      // authenticated only when the password equals the stored one exactly.
      user = account.copy(); 
      authenticated[0] = account.getPassword().equals(password);
    } else {
      // An unknown user gets a fresh entry with the default directory and starts unauthenticated,
      // so only the listener can accept it.
      user = new FtpUser(username, password, defaultDirectory, "", 65535);
    }
    // Empty root directories fall back to the server defaults before the listener sees them.
    if (StringUtils.isNullOrEmpty(user.getRootDirectory())) {
      user.setRootDirectory(defaultDirectory);
    }
    if (StringUtils.isNullOrEmpty(user.getRemoteRootDir())) {
      user.setRemoteRootDir(defaultRemoteRootDir);
    }
    user.setServer(this);
    // The user is attached before notification and removed again at the end if authentication
    // fails.
    connection.setUser(user);
    String[] localRoot = new String[] { user.getRootDirectory() };
    String[] rootDir = new String[] { user.getHomeDirectory() };
    
    // The listener may flip acceptance and replace the local root and home directory through the
    // arrays.
    notifyListener(connection.getConnectionId(), connection.getRemoteHost(), connection.getRemotePort(), username, password, localRoot, rootDir, authenticated);
    
    if (authenticated[0])
    {
      // Null or empty replacements from the listener leave the current directories unchanged.
      if (!StringUtils.isNullOrEmpty(localRoot[0])) {
        user.setRootDirectory(localRoot[0]);
      }
      if (!StringUtils.isNullOrEmpty(rootDir[0])) {
        user.setHomeDirectory(rootDir[0]);
      }
      logInfo(connection.getConnectionId(), "Set the root directory to \"" + user.getRootDirectory() + "\".");
      logInfo(connection.getConnectionId(), "User " + user.getUserName() + " logged on from IP address " + connection.getRemoteHost() + ".");
    }
    else
    {
      connection.setUser(null);
    }
    return authenticated[0];
  }
  
  /**
   * Copies the current server settings into each new connection: buffer sizes, line terminator,
   * timeout, security context, configuration and the SSL session reuse flag.
   */
  @Override
  protected ConnectionBase createConnection(Socket socket, String connectionId)
  {
    FtpConnection connection = new FtpConnection(this, socket, serverContext, connectionId);
    
    connection.setSocketOptions(getSocketOptions());
    connection.lineTerminator = lineTerminator;
    connection.setRemoteHost(SocketUtils.getRemoteHost(socket));
    connection.setRemotePort(SocketUtils.getRemotePort(socket));
    connection.setLocalPort(getLocalPort());
    connection.setInBufferSize(inBufferSize);
    connection.setOutBufferSize(outBufferSize);
    connection.setTimeout(getDefaultConnectionTimeout());
    connection.setSecurityContext(getSecurityContext());
    connection.setConnectionId(connectionId);
    connection.setConfiguration(configuration);
    connection.setRequireSslSessionReuse(requireReuseSsl);
    
    return connection;
  }
  
  /**
   * Forwards through the three-argument notifyListener overload to onConnectionRequest, whose
   * cancel array the listener can set.
   */
  @Override
  protected void logConnect(String connectionId, int errorCode, boolean[] cancel)
  {
    notifyListener(connectionId, errorCode, cancel);
  }
  
  @Override
  protected void sendWelcome(String connectionId, int errorCode, String msg)
  {
    // onConnected fires for every call, even when an error code or a closed connection suppresses
    // the banner.
    FtpConnection c = findConnection(connectionId);
    notifyUserLogin(c.getConnectionId());
    if (errorCode == 0 && !c.isClosed())
    {
      if (welcomeMessage.contains("\r") || welcomeMessage.contains("\n"))
      {
        // Multi-line welcome: every line but the last is sent as a "220-" continuation line
        String[] msgLines = StringUtils.split(welcomeMessage.replace(lineTerminator, "\n").replace('\r', '\n'), "\n", false, true);
        // For example, "Hi\r\nThere" becomes "Hi\nThere", splits into "Hi" and "There", and is
        // sent as "220-Hi\r\n220 There".
        String header = "";
        for (int i = 0; i < msgLines.length - 1; i++) {
          header = header + "220-" + msgLines[i] + lineTerminator;
        }
        String tail = "220 " + msgLines[(msgLines.length - 1)];
        

        // Sent with -1 because each line already carries its own 220 prefix.
        c.sendReply(-1, header + tail);
      } else {
        c.sendReply(220, welcomeMessage);
      }
    }
  }
  
  @Override
  protected void onDisconnect(String connectionId, int errorCode, String msg)
  {
    FtpConnection conn = findConnection(connectionId);
    
    // A connection whose login failed has no user (loginUser clears it), so it is logged as a
    // plain TCP client.
    logInfo(conn.getConnectionId(), (conn.getUser() == null ? "TCP client disconnected. IP address " : 
            
      
      "User " + conn.getUser().getUserName() + " logged off. IP address ") + conn.getRemoteHost() + ".");
    

    notifyUserLogout(conn.getConnectionId());
  }
  
  /**
   * For each key, a query returns the current value as text and any other request sets it and
   * returns an empty string; unknown keys go to the base class.
   */
  @Override
  protected String applyConfig(ConfigRequest cr) throws ServerException
  {
    if (cr.is("DefaultDIInBufferSize")) {
      if (cr.isQuery()) {
        return inBufferSize + "";
      }
      inBufferSize = cr.getIntValue();
    } else if (cr.is("DefaultDIOutBufferSize")) {
      if (cr.isQuery()) {
        return outBufferSize + "";
      }
      outBufferSize = cr.getIntValue();
    } else if (cr.is("DefaultRemoteRootDir")) {
      if (cr.isQuery()) {
        return getRemoteRootDir();
      }
      defaultRemoteRootDir = cr.getValue();
    } else if (cr.is("RemoteRootDir")) {
      // Applies to one connection's user; if the connection or its user is missing, both query and
      // set return an empty string with no effect.
      FtpConnection conn = findConnection(cr.getConnectionId());
      if ((conn != null) && (conn.getUser() != null))
      {
        if (cr.isQuery()) {
          return conn.getUser().getRemoteRootDir();
        }
        conn.getUser().setRemoteRootDir(cr.getValue());
      }
    }
    else if (cr.is("AllowActiveMode")) {
      if (cr.isQuery()) {
        // Boolean settings answer "True" or "False", except RequireReusePISSLSessionInDI, which
        // answers "true" or "false" through string concatenation.
        return isAllowActiveMode() ? "True" : "False";
      }
      setAllowActiveMode(cr.getBooleanValue());
    } else if (cr.is("AllowOverwrite")) {
      if (cr.isQuery()) {
        return isAllowOverwrite() ? "True" : "False";
      }
      setAllowOverwrite(cr.getBooleanValue());
    } else if (cr.is("AllowCompression")) {
      if (cr.isQuery()) {
        return isAllowCompression() ? "True" : "False";
      }
      setAllowCompression(cr.getBooleanValue());
    } else if (cr.is("WelcomeMessage")) {
      if (cr.isQuery()) {
        return getWelcomeMessage();
      }
      setWelcomeMessage(cr.getValue());
    }
    else if (cr.is("ConnectionBacklog")) {
      if (cr.isQuery()) {
        return getConnectionBacklog() + "";
      }
      setConnectionBacklog(cr.getIntValue());
    } else if (cr.is("DefaultConnectionTimeout")) {
      if (cr.isQuery()) {
        return getDefaultConnectionTimeout() + "";
      }
      // Setting goes through setDefaultTimeout, so negative values throw error 202.
      setDefaultTimeout(cr.getIntValue());
    } else if (cr.is("IncludeFiletimeAge")) {
      if (cr.isQuery()) {
        return getFiletimeAge() + "";
      }
      setFiletimeAge(cr.getIntValue());
    } else if ((cr.is("DIPortRange")) || (cr.is("PassiveModePortRange"))) {
      if (cr.isQuery()) {
        return getPortRange();
      }
      setPortRange(cr.getValue());
    } else if (cr.is("PassiveModeAddress")) {
      if (cr.isQuery()) {
        return getPassiveAddress();
      }
      setPassiveAddress(cr.getValue());
    } else if (cr.is("RequireReusePISSLSessionInDI")) {
      if (cr.isQuery()) {
        return requireReuseSsl + "";
      }
      requireReuseSsl = cr.getBooleanValue();
    } else
      return super.applyConfig(cr);
    // Reached only after a set on a key handled here.
    return "";
  }
  
  /**
   * The cast assumes every connection the base returns is an FtpConnection.
   */
  private FtpConnection findConnection(String connectionId) {
    return (FtpConnection)getConnection(connectionId);
  }
  
  public FtpUser findUser(String username)
  {
    for (int i = 0; i < users.size(); i++) {
      FtpUser res = (FtpUser)users.get(i);
      String resUsername = res.getUserName();
      // The name match is case-sensitive, and a null username matches nothing and returns null.
      if (resUsername.equals(username)) {
        return res;
      }
    }
    return null;
  }
  

  private void logInfo(String connectionId, String message)
  {
    // Info messages are dropped when the log level is below 1.
    if (getLogLevel() >= 1) {
      logEvent(connectionId, 1, message, "Info");
    }
  }

  @Override
  protected void fireError(String connectionId, int errorCode, String msg)
  {
    if (listener != null) listener.onError(connectionId, errorCode, msg);
  }

  public void logEvent(String ConnectionId, int LogLevel, String Message, String LogType) {
    if (listener != null) listener.onLog(ConnectionId, LogLevel, Message, LogType);
  }

  public void logDetail(String ConnectionID, int LogLevel, String Message) {
    if (listener != null) listener.onLogDetail(ConnectionID, LogLevel, Message);
  }

  public void noop(String[] Buffer) {
    
  }

  /**
   * The notifyListener overloads differ only in their parameter lists. Their array parameters
   * (reply, code, message, localPath and others) are out-values that the listener may fill in for
   * callers to read back.
   */
  public void notifyListener(String connectionId, String command, String parameters, String[] reply)
  {
    if (listener != null) listener.onCommand(connectionId, command, parameters, reply);
  }
  
  public void notifyListener(String connectionId, String path, String newPath, boolean exists, int[] code, String[] message) {
    if (listener != null) listener.onRename(connectionId, path, newPath, exists, code, message);
  }
  
  public void notifyListener(String connectionId, String path, boolean exists, int[] code, String[] message)
  {
    if (listener != null) listener.onCreateDirectory(connectionId, path, exists, code, message);
  }
  
  public void notifyListener(String connectionId, String command, String parameters, boolean loggedIn, String[] localRoot, String[] currentDir, int[] code, String[] message) {
    if (listener != null) listener.onSiteCommand(connectionId, command, parameters, loggedIn, localRoot, currentDir, code, message);
  }

  public void notifyRemoveDirectory(String connectionId, String path, boolean exists, int[] code, String[] message)
  {
    if (listener != null) listener.onRemoveDirectory(connectionId, path, exists, code, message);
  }

  public void notifyDelete(String connectionId, String path, boolean exists, int[] code, String[] message)
  {
    if (listener != null) listener.onDelete(connectionId, path, exists, code, message);
  }
  
  public void notifyListener(String connectionId, String path, long size, boolean compressed, String[] localPath, int[] code, String[] message)
  {
    if (listener != null) listener.onRead(connectionId, path, size, compressed, localPath, code, message);
  }
  
  public void notifyListener(String connectionId, String path, boolean namesOnly, String[] localPath, int[] code, String[] message)
  {
    if (listener != null) listener.onListDirectory(connectionId, path, namesOnly, localPath, code, message);
  }

  public void notifyGetAttributes(String connectionId, String path, boolean modTime, String[] localPath, int[] code, String[] message)
  {
    if (listener != null) listener.onGetAttributes(connectionId, path, modTime, localPath, code, message);
  }
  
  public void notifyMove(String connectionId, String path, String newPath, boolean exists, int[] code, String[] message) {
    if (listener != null) listener.onMove(connectionId, path, newPath, exists, code, message);
  }
  
  public void notifyListener(String connectionId, String path, long size, boolean compressed, boolean resume, boolean append, String[] localPath, int[] code, String[] message) {
    if (listener != null) listener.onWrite(connectionId, path, size, compressed, resume, append, localPath, code, message);
  }
  
  /**
   * Used by loginUser to let the listener decide authentication and adjust directories.
   */
  public void notifyListener(String connectionId, String remoteHost, int remotePort, String user, String password, String[] localRoot, String[] homeDir, boolean[] accept) {
    if (listener != null) listener.onUserAuth(connectionId, remoteHost, remotePort, user, password, localRoot, homeDir, accept);
  }
  
  public void notifyUserLogin(String connectionId) {
    if (listener != null) listener.onConnected(connectionId);
  }
  
  public void notifyUserLogout(String connectionId) {
    if (listener != null) listener.onDisconnected(connectionId);
  }
  
  /**
   * Used by logConnect; the listener can refuse the connection through the Accept array.
   */
  public void notifyListener(String ConnectionId, int SourcePort, boolean[] Accept) {
    if (listener != null) listener.onConnectionRequest(ConnectionId, SourcePort, Accept);
  }
  
  public void notifyListener(String message, String direction, int len) {
    if (listener != null) listener.onTrail(message, direction, len);
  }

  public void notifyListener(String connectionId, String msg, int msgtype, long wp, byte[] data) {
    if (listener != null) listener.onMessage(connectionId, msg, msgtype, wp, data);
  }

  public void notifyListener(String connectionId, String fs, int status, int errorCode, String description) {
    if (listener != null) listener.onStatus(connectionId, fs, status, errorCode, description);
  }
}
