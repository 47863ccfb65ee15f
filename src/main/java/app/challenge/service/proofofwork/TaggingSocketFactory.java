/*
 * Wraps another SocketFactory so that each socket it creates is tagged for Android's per-tag
 * network traffic accounting. Each createSocket overload delegates to the wrapped factory and
 * passes the new socket through tagSocket.
 */
package app.challenge.service.proofofwork;

import android.net.TrafficStats;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

public class TaggingSocketFactory extends SocketFactory {
    public final SocketFactory delegate;

    public TaggingSocketFactory(SocketFactory factory) {
        this.delegate = factory;
    }

    public final Socket tagSocket(Socket socket) {
        // TrafficStats.tagSocket applies the calling thread's current tag, so the thread tag must
        // be set first. 42 is the fixed tag used for these sockets.
        TrafficStats.setThreadStatsTag(42);
        try {
            TrafficStats.tagSocket(socket);
        } catch (SocketException ignore) {
            // tagging failures are ignored
        }
        // The socket is returned even when tagging failed, so connections still work, just without
        // the tag.
        return socket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return tagSocket(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return tagSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return tagSocket(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return tagSocket(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return tagSocket(delegate.createSocket(address, port, localAddress, localPort));
    }
}
