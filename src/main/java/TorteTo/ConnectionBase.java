/*
 * Runs one accepted socket on its own daemon thread, reading UTF-8 lines and handing each to the
 * subclass's onLine after stamping the activity time. Any thread may write through sendLine, which
 * locks on the writer so that each line and its terminator go out together. Closing happens once,
 * guarded by an atomic flag: the first call shuts the socket and reports the connection to its
 * owner. The read loop ends at end of stream or on an I/O error, and either way the connection is
 * closed.
 */
package TorteTo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/** One accepted client of a TcpServer: its lines are read on this thread and handed to onLine. */
public abstract class ConnectionBase extends Thread {
  public String lineTerminator = "\r\n";
  protected final TcpServer owner;
  protected final Socket socket;
  protected final Object context;
  private final BufferedReader reader;
  private final Writer writer;
  /**
   * compareAndSet on this flag lets close run its body once, even when the reader's finally block
   * and a failed send race.
   */
  private final AtomicBoolean closed = new AtomicBoolean();
  /**
   * Volatile because the reader thread writes it while other threads may read it through
   * getLastActivity.
   */
  private volatile long lastActivity = System.currentTimeMillis();
  private String connectionId;
  private String remoteHost = "";
  private int remotePort;
  private int localPort;
  private int inBufferSize = 65536;
  private int outBufferSize = 65536;
  private int timeout = 60;
  private Object socketOptions;
  private Object securityContext;
  private Object configuration;

  public ConnectionBase(TcpServer owner, Socket socket, Object context, String connectionId) {
    super("Connection-" + connectionId);
    // A daemon thread, so an open client does not keep the JVM running.
    setDaemon(true);
    this.owner = owner;
    this.socket = socket;
    this.context = context;
    this.connectionId = connectionId;
    try {
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
      writer = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new ServerException(e, 100, ServerException.messageOf(e));
    }
  }

  protected abstract void onLine(String line);

  @Override
  public void run() {
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        touch();
        onLine(line);
      }
    } catch (IOException e) {
      // A close from another thread makes the blocked readLine throw, so the error is reported
      // only when the connection was not already closed.
      if (!isClosed()) owner.fireError(connectionId, 100, ServerException.messageOf(e));
    } finally {
      close();
    }
  }

  /** Writes one line and the line terminator. */
  public void sendLine(String s) {
    try {
      // Locking the writer keeps lines from concurrent senders from interleaving.
      synchronized (writer) {
        writer.write(s + lineTerminator);
        writer.flush();
      }
    } catch (IOException e) {
      // A failed write closes the connection instead of throwing to the caller.
      close();
    }
  }

  public void close() {
    if (!closed.compareAndSet(false, true)) return;
    try {
      socket.close();
    } catch (IOException e) {
    }
    // Reached only by the first caller, so the owner hears of each connection once, even when
    // closing the socket failed.
    owner.connectionClosed(this);
  }

  public boolean isClosed() { return closed.get(); }

  /** Marks the connection as active now. */
  protected void touch() { lastActivity = System.currentTimeMillis(); }

  public long getLastActivity() { return lastActivity; }

  public String getConnectionId() { return connectionId; }

  public void setConnectionId(String s) { connectionId = s; }

  public String getRemoteHost() { return remoteHost; }

  public void setRemoteHost(String s) { remoteHost = s; }

  public int getRemotePort() { return remotePort; }

  public void setRemotePort(int p) { remotePort = p; }

  public void setLocalPort(int p) { localPort = p; }

  public int getInBufferSize() { return inBufferSize; }

  public void setInBufferSize(int s) { inBufferSize = s; }

  public int getOutBufferSize() { return outBufferSize; }

  public void setOutBufferSize(int s) { outBufferSize = s; }

  /** Seconds to wait on a data connection; 0 waits for ever. */
  public int getTimeout() { return timeout; }

  public void setTimeout(int s) { timeout = s; }

  public void setSocketOptions(Object o) { socketOptions = o; }

  public void setSecurityContext(Object o) { securityContext = o; }

  public void setConfiguration(Object o) { configuration = o; }
}
