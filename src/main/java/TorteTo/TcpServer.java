/*
 * Runs a TCP listener that a subclass turns into a protocol server. startListening binds the
 * socket and starts a daemon thread that accepts clients. For each client the thread asks
 * logConnect whether to accept it, builds the connection with createConnection, stores it in
 * connections under a new numeric id, sends the welcome and starts the connection. The empty hook
 * methods are for subclasses to override. Connections leave the table through connectionClosed,
 * and shutdown closes the socket and every connection still stored.
 */
package TorteTo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Hashtable;

/** Listens on a local port and keeps the accepted clients as connections keyed by connection id. */
public abstract class TcpServer {
  /**
   * Maps the id string to its ConnectionBase; the accept thread adds entries and connectionClosed
   * removes them.
   */
  protected Hashtable connections = new Hashtable();
  protected int serverType = 0;
  protected Object serverContext = null;
  protected Object configuration = null;
  private Object socketOptions = null;
  private Object securityContext = null;
  private String localHost = "";
  private int localPort = 0;
  private int connectionBacklog = 5;
  private int defaultTimeout = 60;
  private int connectionTimeout = 0;
  private int logLevel = 1;
  /**
   * Only the accept thread increments this, so the first client gets id "1".
   */
  private int lastId = 0;
  private ServerSocket serverSocket = null;

  public TcpServer(Object listener, Object key) {
  }

  /** "" listens on all addresses, e.g. "127.0.0.1" on loopback only. */
  public void setLocalHost(String s) { localHost = s; }

  public int getLocalPort() { return localPort; }

  public void setLocalPort(int p) { localPort = p; }

  public int getConnectionBacklog() { return connectionBacklog; }

  public void setConnectionBacklog(int s) { connectionBacklog = s; }

  public int getDefaultConnectionTimeout() { return defaultTimeout; }

  public void setDefaultTimeout(int s) { defaultTimeout = s; }

  public int getConnectionTimeout() { return connectionTimeout; }

  public void setConnectionTimeout(int s) { connectionTimeout = s; }

  public int getLogLevel() { return logLevel; }

  public Object getSocketOptions() { return socketOptions; }

  public Object getSecurityContext() { return securityContext; }

  /** Binds the port (0 takes a free one, read back with getLocalPort) and accepts clients on a daemon thread. */
  public void startListening() {
    try {
      serverSocket = new ServerSocket(localPort, connectionBacklog, localHost.isEmpty() ? null : InetAddress.getByName(localHost));
      // Makes accept return every second, so the loop can re-check isClosed and run disconnectIdle
      // even when no client arrives.
      serverSocket.setSoTimeout(1000);
    } catch (IOException e) {
      throw new ServerException(e, 100, "Cannot listen on port " + localPort + ": " + ServerException.messageOf(e));
    }
    // Reads back the port actually bound, which matters when localPort was 0.
    localPort = serverSocket.getLocalPort();
    Thread t = new Thread(this::acceptClients, "TcpServer-" + localPort);
    t.setDaemon(true);
    t.start();
  }

  /** Stops listening and closes every connection. */
  public void shutdown() {
    try {
      if (serverSocket != null) serverSocket.close();
    } catch (IOException e) {
    }
    // Walks a copy of the table, since connectionClosed removes entries from it.
    for (Object c : ((Hashtable) connections.clone()).values()) ((ConnectionBase) c).close();
  }

  private void acceptClients() {
    while (!serverSocket.isClosed()) {
      String id = "";
      Socket socket = null;
      try {
        socket = serverSocket.accept();
        // A failure before this point reports under the empty id.
        id = String.valueOf(++lastId);
        boolean[] accept = { true };
        // The hook may clear accept[0]; the socket is then closed and no connection is created.
        logConnect(id, socket.getPort(), accept);
        if (accept[0]) {
          ConnectionBase c = createConnection(socket, id);
          // The connection is stored before the welcome and start, so getConnection can already
          // find it by id.
          connections.put(id, c);
          sendWelcome(id, 0, "");
          c.start();
        } else {
          socket.close();
        }
      } catch (SocketTimeoutException e) {
      } catch (IOException | RuntimeException e) {
        try {
          if (socket != null) socket.close();
        } catch (IOException x) {
        }
        // Errors raised because shutdown closed the server socket are not reported.
        if (!serverSocket.isClosed()) fireError(id, 100, ServerException.messageOf(e));
      }
      try {
        // Runs after each accepted client or one-second timeout; its failures are reported without
        // ending the loop.
        disconnectIdle();
      } catch (RuntimeException e) {
        fireError("", 100, ServerException.messageOf(e));
      }
    }
  }

  public ConnectionBase getConnection(String connectionId) {
    // Hashtable.get throws on a null key, so a null id is answered with null here.
    return connectionId == null ? null : (ConnectionBase) connections.get(connectionId);
  }

  /** Called by a connection once it is closed: the hook sees it before it leaves the table. */
  void connectionClosed(ConnectionBase c) {
    // The hook runs before removal, so it can still look the connection up by id.
    onDisconnect(c.getConnectionId(), 0, "");
    connections.remove(c.getConnectionId());
  }

  /** "Name" reads a setting, "Name=Value" sets it. */
  public String config(String setting) { return config(null, setting); }

  public String config(String connectionId, String setting) { return applyConfig(new ConfigRequest(connectionId, setting)); }

  protected String applyConfig(ConfigRequest cr) throws ServerException {
    // LogLevel is the only setting handled here; any other name throws code 201, and a successful
    // set returns "".
    if (cr.is("LogLevel")) {
      if (cr.isQuery()) {
        return logLevel + "";
      }
      logLevel = cr.getIntValue();
    } else {
      throw new ServerException(201, "Unknown configuration setting: " + cr.getName());
    }
    return "";
  }

  /** The next port of a "low-high" range after the last one used; 0 (any free port) without a range. */
  protected int selectPort(String range, int last) {
    if (StringUtils.isNullOrEmpty(range)) return 0;
    String[] p = range.split("-");
    int low = Integer.parseInt(p[0].trim()), high = Integer.parseInt(p[p.length - 1].trim());
    // For "2000-2002": last 0 gives 2000, last 2000 gives 2001, and last 2002 wraps back to 2000.
    // A single number "2000" always gives 2000.
    return last < low || last >= high ? low : last + 1;
  }

  /** Closes connections idle too long; the base keeps all. */
  public void disconnectIdle() throws ServerException {
  }

  protected abstract ConnectionBase createConnection(Socket socket, String connectionId);

  protected void logConnect(String connectionId, int remotePort, boolean[] accept) {
  }

  protected void sendWelcome(String connectionId, int errorCode, String msg) {
  }

  protected void onDisconnect(String connectionId, int errorCode, String msg) {
  }

  protected void fireError(String connectionId, int errorCode, String msg) {
  }
}
