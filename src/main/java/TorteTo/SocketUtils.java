package TorteTo;

import java.net.Socket;
import java.util.Hashtable;

/** Static helpers for sockets and the server's connection table. */
class SocketUtils {
  static Enumerator keys(Hashtable table) { return new Enumerator(table.keys()); }

  static String getRemoteHost(Socket socket) { return socket.getInetAddress().getHostAddress(); }

  static int getRemotePort(Socket socket) { return socket.getPort(); }
}
