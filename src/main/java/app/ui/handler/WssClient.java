/*
 * Runs one client WebSocket connection for the push service on the Java-WebSocket engine, managing
 * its own socket and threads. connectAndWait starts a read thread running run(). That thread opens
 * the TCP socket, layers TLS over it for wss, sends the upgrade request, starts a write thread and
 * feeds incoming bytes to the engine. The caller blocks on openLatch until onOpen or onClose
 * releases it. The engine calls the onWebsocket methods, which forward to onOpen, onMessage,
 * onClose and reportError, and these update the shared PushClient's state, handler messages and
 * ping timer. reconnectNow tears down threads and socket, then connects again with fresh latches
 * and a new engine.
 */
package app.ui.handler;

import app.task.TaskRunnable;
import app.util.AppLogger;

import app.log.Logger2;

import app.push.PushClient;

import runtime.AppRuntime;


import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.service.BleCommService;

import org.java_websocket.AbstractWebSocket;
import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.WebSocketListener;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.enums.Role;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.exceptions.InvalidHandshakeException;
import org.java_websocket.extensions.IExtension;
import org.java_websocket.framing.TextFrame;
import org.java_websocket.handshake.HandshakeImpl1Client;
import org.java_websocket.handshake.HandshakeImpl1Server;
import org.java_websocket.handshake.Handshakedata;
import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.protocols.IProtocol;
import org.java_websocket.protocols.Protocol;
import org.java_websocket.util.Base64;

import ftplist.ParserException;

import socket.LostConnectionTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Collection;
import java.util.Iterator;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import app.log.Logger2;

public final class WssClient extends AbstractWebSocket implements Runnable, WebSocketListener, LostConnectionTask.Host {
    /**
     * Set in run() from the connected socket before the write thread is started.
     */
    public OutputStream output;
    /**
     * Created in run() only after the upgrade request is sent. reconnectNow and the stop command
     * in WssConnectThread treat a non-null value as meaning a close frame can be sent.
     */
    public Thread writeThread;
    /**
     * The thread executing run(). connectAndWait sets it, and run() clears it on exit. While it is
     * non-null, connectAndWait refuses to start another.
     */
    public Thread readThread;
    /**
     * Starts as a plain socket and is replaced by the SSLSocket layered over it for wss.
     * reconnectNow closes and nulls it so that run() creates a fresh one.
     */
    public Socket socket = null;
    public URI uri = null;
    public final Proxy proxy = Proxy.NO_PROXY;
    public WebSocketImpl engine = null;
    /**
     * A timeout of 0 passed to Socket.connect means the connect has no time limit.
     */
    public int connectTimeout = 0;
    public final Draft draft;
    /**
     * Released by onOpen or onClose, so connectAndWait returns on both success and failure. A
     * CountDownLatch cannot be reset, so reconnectNow replaces it.
     */
    public CountDownLatch openLatch = new CountDownLatch(1);
    /**
     * Released only by onClose. reconnectNow and the stop command wait on it before tearing down
     * or dropping the client.
     */
    public CountDownLatch closeLatch = new CountDownLatch(1);
    /**
     * True from onOpen until onClose. WssConnectThread and WssTimerTask read it to decide whether
     * to connect or to send a heartbeat.
     */
    public boolean connected = false;
    public final PushClient service;
    /** Guards the lost-connection timer, which onOpen starts and onClose stops. */
    public final Object timerLock = new Object();
    public Timer lostTimer;
    /**
     * The task run every 60 s by lostTimer while the connection is open.
     */
    public LostConnectionTask lostTimerTask;
    /** The upgrade request of the current connection. */
    public HandshakeImpl1Client handshakeRequest;

    /**
     * The draft has no extensions and a single Protocol with an empty name. sendHandshake skips
     * empty names, so no Sec-WebSocket-Protocol header is sent. Integer.MAX_VALUE leaves incoming
     * frame size effectively unbounded.
     */
    public WssClient(String address, PushClient serviceContext) {
        super();
        // URI.create throws IllegalArgumentException for a malformed address, so a bad URL fails
        // here rather than at connect time.
        URI serverUri = URI.create(address);
        Draft protocolDraft = new Draft_6455(Collections.emptyList(), Collections.singletonList(new Protocol("")), Integer.MAX_VALUE);
        connectTimeout = 0;
        if (serverUri == null) {
            throw new IllegalArgumentException();
        }

        uri = serverUri;
        draft = protocolDraft;
        connectTimeout = 0;
        setTcpNoDelay(false);
        setReuseAddr(false);
        // The engine reports every connection event back to this object as its WebSocketListener.
        engine = new WebSocketImpl(this, (Draft_6455) protocolDraft);
        connected = false;
        service = serviceContext;
    }

    /**
     * Logs the exception and sets the push service's state to 0. It does not close the connection,
     * so callers that need that call engine.closeConnection themselves.
     */
    public final void reportError(Exception exception) {
        exception.printStackTrace();
        AppLogger.info("Wss client", "onError , " + exception.getLocalizedMessage(), true);
        if (service != null) {
            exception.getLocalizedMessage();
            service.setConnectState(0);
        }
    }

    /**
     * Closes the current connection with code 1000 and waits for onClose. It then interrupts both
     * threads, resets the draft and closes the socket. Finally it builds a new engine and new
     * latches and returns connectAndWait's result.
     */
    public final boolean reconnectNow() throws InterruptedException {
        Draft draftCopy = draft;
        if (Thread.currentThread() != this.writeThread && Thread.currentThread() != this.readThread) {
            try {
                // A close frame is sent only when run() has started the write thread, which
                // happens after the upgrade request was sent.
                if (writeThread != null) {
                    engine.close(1000, "", false);
                }

                // Blocks until onClose for the connection being torn down counts this latch down.
                closeLatch.await();
                if (writeThread != null) {
                    writeThread.interrupt();
                    writeThread = null;
                }

                if (readThread != null) {
                    readThread.interrupt();
                    readThread = null;
                }

                // Clears the handshake and framing state held in the draft, because the new engine
                // below reuses the same draft object.
                draftCopy.reset();
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception exception) {
                // If cleanup throws, the error is reported and the engine closed with 1006. A
                // connect is then attempted at once with the existing latches and engine.
                reportError(exception);
                engine.closeConnection(1006, exception.getMessage(), false);
                return connectAndWait();
            }

            // The old latches are already at zero and would let connectAndWait return immediately.
            openLatch = new CountDownLatch(1);
            closeLatch = new CountDownLatch(1);
            engine = new WebSocketImpl(this, (Draft_6455) draftCopy);
            return connectAndWait();
        } else {
            throw new IllegalStateException("You cannot initialize a reconnect out of the websocket thread. Use reconnect in another thread to insure a successful cleanup.");
        }
    }

    /**
     * Sends the message as one UTF-8 text frame, masked when the draft plays the client role, as
     * RFC 6455 requires for client frames. The frame is validated and handed to the engine's send
     * queue. A null message throws IllegalArgumentException, and a frame failing validation is
     * rethrown as ParserException.
     */
    public final void sendText(String message) {
        WebSocketImpl engineWrapper = engine;
        if (message == null) {
            engineWrapper.getClass();
            throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
        } else {
            Draft_6455 draft = (Draft_6455) engineWrapper.getDraft();
            int role = draft.getRole() == Role.CLIENT ? 1 : 0;
            boolean maskFrames = role == 1;
            draft.getClass();

            TextFrame frame = new TextFrame();
            CodingErrorAction errorAction = CodingErrorAction.REPORT;
            try {
                frame.setPayload(ByteBuffer.wrap(message.getBytes("UTF8")));
            } catch (UnsupportedEncodingException e) {
                throw new ParserException();
            }

            frame.setTransferemasked(maskFrames);

            try {
                frame.isValid();
            } catch (InvalidDataException ex) {
                throw new ParserException(ex);
            }

            engineWrapper.sendFrame(Collections.singletonList(frame));
        }
    }

    public final int resolvePort() {
        int port = uri.getPort();
        if (port == -1) {
            String scheme = uri.getScheme();
            if ("wss".equals(scheme)) {
                return 443;
            } else if ("ws".equals(scheme)) {
                return 80;
            } else {
                throw new IllegalArgumentException(Logger2.concat("unknown scheme: ", scheme));
            }
        } else {
            return port;
        }
    }

    /**
     * Builds the HTTP upgrade request from the URI and registers it with the engine, which keeps
     * it to check the server's reply.
     */
    public final void sendHandshake() throws InvalidHandshakeException {
        String path = uri.getRawPath();
        String query = uri.getRawQuery();
        String resource = "/";
        if (path != null && path.length() != 0) {
            resource = path;
        }

        if (query != null) {
            resource = resource + "?" + query;
        }

        int port = resolvePort();
        String host = uri.getHost() + (port != 80 && port != 443 ? Logger2.portSuffix(port, ":") : "");
        HandshakeImpl1Client handshake = new HandshakeImpl1Client();
        if (resource == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        } else {
            handshake.setResourceDescriptor(resource);
            handshake.put("Host", host);
            WebSocketImpl engineWrapper = engine;
            WebSocketListener listener = engineWrapper.getWebSocketListener();
            Draft_6455 draftHandler = (Draft_6455) engineWrapper.getDraft();
            handshake.put("Upgrade", "websocket");
            handshake.put("Connection", "Upgrade");
            // RFC 6455 requires Sec-WebSocket-Key to be 16 random bytes in Base64, and the server
            // derives its accept value from it. Version 13 is the one that RFC defines.
            byte[] buffer = new byte[16];
            new SecureRandom().nextBytes(buffer);
            String encodedKey = null;
            try {
                encodedKey = Base64.encodeBytes(buffer, 0, buffer.length, Base64.NO_OPTIONS);
            } catch (IOException ignored) {
            }

            handshake.put("Sec-WebSocket-Key", encodedKey);
            handshake.put("Sec-WebSocket-Version", "13");

            StringBuilder extensions = new StringBuilder();
            for (IExtension extension : (ArrayList<IExtension>) draftHandler.getKnownExtensions()) {
                // extensions contribute no header value
                extension.getClass();
            }

            if (extensions.length() != 0) {
                handshake.put("Sec-WebSocket-Extensions", extensions.toString());
            }

            StringBuilder protocols = new StringBuilder();
            // Non-empty protocol names are joined with ", ". The single empty Protocol from the
            // constructor adds nothing, so the header below is left out.
            for (IProtocol spec : (ArrayList<IProtocol>) draftHandler.getKnownProtocols()) {
                Protocol protocol = (Protocol) spec;
                if (protocol.getProvidedProtocol().length() != 0) {
                    if (protocols.length() > 0) {
                        protocols.append(", ");
                    }

                    protocols.append(protocol.getProvidedProtocol());
                }
            }

            if (protocols.length() != 0) {
                handshake.put("Sec-WebSocket-Protocol", protocols.toString());
            }

            // Stored so that the text built below and the request given to the engine are the same
            // object.
            this.handshakeRequest = handshake;
            try {
                // the listener has no hook for the sent handshake; only its presence is checked
                listener.getClass();
            } catch (RuntimeException ex) {
                AppLogger.error("Wss client", "Exception in startHandshake " + ex, false);
                ((WssClient) listener).reportError(ex);
                throw new InvalidHandshakeException("rejected because of " + ex);
            }

            HandshakeImpl1Client request = this.handshakeRequest;
            // Serializes the request as a request line, one "name: value" line per field and a
            // closing blank line, each ending in CRLF. For the client request the first line reads
            // "GET /a?b=1 HTTP/1.1".
            StringBuilder bui = new StringBuilder(100);
            String statusLine;
            if (request instanceof HandshakeImpl1Client) {
                bui.append("GET ");
                bui.append(request.getResourceDescriptor());
                statusLine = " HTTP/1.1";
            } else {
                if (!((Object) request instanceof HandshakeImpl1Server)) {
                    throw new IllegalArgumentException("unknown role");
                }
                bui.append("HTTP/1.1 101 ");
                statusLine = ((HandshakeImpl1Server) (Object) request).getHttpStatusMessage();
            }

            bui.append(statusLine);
            bui.append("\r\n");
            Iterator keys = request.iterateHttpFields();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = request.getFieldValue(key);
                bui.append(key).append(": ").append(value).append("\r\n");
            }

            String requestText = bui.append("\r\n").toString();
            CodingErrorAction errorAction = CodingErrorAction.REPORT;

            byte[] bytes;
            try {
                // HTTP header text is ASCII, so this encoding keeps one byte per character.
                bytes = requestText.getBytes("ASCII");
            } catch (UnsupportedEncodingException ex) {
                throw new ParserException();
            }

            // After flip, the limit is the written length, so remaining() in the log below reports
            // the request's byte count.
            ByteBuffer httpheader = ByteBuffer.allocate(bytes.length);
            httpheader.put(bytes);
            ((Buffer) httpheader).flip();
            // The engine must hold the request to check the server's answer against it; it is
            // registered there and written out as the text built above.
            AppLogger.info("Wss client", "handshake : " + httpheader.remaining() + " bytes", false);
            engineWrapper.startHandshake(request);
        }
    }

    /**
     * Stops the lost-connection timer, interrupts the write thread and marks the client
     * disconnected. If a PushClient is attached, it sets its state to 0, drops any queued message
     * 2, calls onDisconnected, and reposts message 2 after 3 s when PushClient.reconnectEnabled is
     * set. The latches are released last, so threads waiting in connectAndWait, reconnectNow or
     * the stop command see the updated state.
     */
    public final void onClose(String reason, boolean remote, int code) {
        synchronized (timerLock) {
            if (lostTimer != null || lostTimerTask != null) {
                AppLogger.info("Wss client", "Connection lost timer stopped", false);
                if (lostTimer != null) {
                    lostTimer.cancel();
                    lostTimer = null;
                }

                if (lostTimerTask != null) {
                    lostTimerTask.cancel();
                    lostTimerTask = null;
                }
            }
        }

        if (writeThread != null) {
            writeThread.interrupt();
        }

        AppLogger.info("Wss client", "onClose , code = " + code + " , reason = " + reason + " , remote = " + remote + " , url = " + uri.toString(), true);
        connected = false;
        String url = uri.toString();
        PushClient serviceWrapper = service;
        if (serviceWrapper != null) {
            Logger2.logWithTarget("WebSocket 服务断开 , ", url, "M3 Wss", true);
            serviceWrapper.setConnectState(0);
            ActivityMessageHandler handler = (ActivityMessageHandler) serviceWrapper.handler;
            // Removing the message first keeps at most one delayed message 2 in the queue.
            handler.removeMessages(2);
            serviceWrapper.onDisconnected();
            long currentTime = System.currentTimeMillis();
            if (PushClient.reconnectEnabled) {
                AppLogger.info("M3 Wss", "执行重连操作", false);
                handler.sendEmptyMessageDelayed(2, 3000L);
            } else {
                AppLogger.info("M3 Wss", "根据判断此次断连后不执行重连操作！！！", false);
            }
        }

        // Releasing openLatch lets a connectAndWait still waiting on a failed attempt return
        // false, since the engine is not OPEN.
        openLatch.countDown();
        closeLatch.countDown();
    }

    /**
     * Decodes the text with AppRuntime.decodeMessage, parses it with fastjson and passes its
     * integer "type" field, 0 when absent, together with the object to the service's listener.
     * Empty decoded text is logged and dropped. Any exception from decoding, parsing or handling
     * is printed and swallowed, so a bad message does not disturb the read loop.
     */
    public final void onMessage(String message) {
        PushClient serviceWrapper = service;
        if (serviceWrapper != null) {
            Logger2.log("onReceiveMessage msg = ", message, "M3 Wss", false);

            try {
                String decodedMessage = AppRuntime.decodeMessage(message);
                WebSocketSession task = serviceWrapper.listener;
                if (task != null) {
                    // A listener of any other WebSocketSession type fails this cast and lands in
                    // the outer catch.
                    BleCommService taskWrapper = (BleCommService) task;
                    if (TextUtils.isEmpty(decodedMessage)) {
                        AppLogger.error("MotoEye BleCS", "Wss Receive Data is NULL！", false);
                    } else {
                        try {
                            JSONObject jSONObject = JSON.parseObject(decodedMessage);
                            int type = jSONObject.getIntValue("type");
                            taskWrapper.onPushMessage(type, jSONObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts the lost-connection timer, which runs LostConnectionTask every 60 s beginning 60 s
     * after opening, then marks the client connected. If the PushClient is not already in state 2,
     * it moves it there, replaces its ping timer with one running WssTimerTask mode 0 every 10 s
     * after a 10 s delay, and posts message 3 after 50 ms. In state 2 it only logs. openLatch is
     * released last, so connectAndWait sees OPEN.
     */
    public final void onOpen(ServerHandshake handshake) {
        synchronized (timerLock) {
            AppLogger.info("Wss client", "Connection lost timer started", false);
            // Cancelling first ensures a repeated open never leaves an older timer running
            // alongside the new one.
            if (lostTimer != null) {
                lostTimer.cancel();
                lostTimer = null;
            }

            if (lostTimerTask != null) {
                lostTimerTask.cancel();
                lostTimerTask = null;
            }

            lostTimer = new Timer("WebSocketTimer");
            lostTimerTask = new LostConnectionTask(this);
            lostTimer.scheduleAtFixedRate(lostTimerTask, 60000L, 60000L);
        }

        HandshakeImpl1Server handshakeData = (HandshakeImpl1Server) handshake;
        Logger2.logBuilder(new StringBuilder("onOpen , "), handshakeData.getHttpStatusMessage(), "Wss client", true);
        connected = true;
        PushClient serviceWrapper = service;
        if (serviceWrapper != null) {
            AppLogger.info("M3 Wss", "onConnectSuccess ", false);
            ActivityMessageHandler handler = (ActivityMessageHandler) serviceWrapper.handler;
            // Drops any message 2 that an earlier onClose queued, now that the connection is up.
            handler.removeMessages(2);
            if (PushClient.state != 2) {
                serviceWrapper.setConnectState(2);
                AppLogger.info("M3 Wss", "startTimer", false);
                Timer pingTimer = (Timer) serviceWrapper.pingTimer;
                if (pingTimer != null) {
                    pingTimer.cancel();
                }

                serviceWrapper.pingTimer = null;
                Timer timer = new Timer();
                serviceWrapper.pingTimer = timer;
                timer.schedule(new WssTimerTask(0, serviceWrapper), 10000L, 10000L);
                handler.sendEmptyMessageDelayed(3, 50L);
            } else {
                AppLogger.error("M3 Wss", "onConnectSuccess , WS connected already! ", false);
            }
        }

        openLatch.countDown();
    }

    /**
     * Body of the read thread started by connectAndWait. Every path ends by clearing readThread.
     */
    @Override
    public final void run() {
        InputStream input;
        try {
            boolean newSocket = false;
            // A socket supplied earlier is reused if it is still open. A closed one fails at once
            // and goes to the catch.
            if (socket == null) {
                socket = new Socket(proxy);
                newSocket = true;
            } else if (socket.isClosed()) {
                throw new IOException();
            }

            socket.setTcpNoDelay(isTcpNoDelay());
            socket.setReuseAddress(isReuseAddr());
            if (!socket.isBound()) {
                socket.connect(new InetSocketAddress(uri.getHost(), resolvePort()), connectTimeout);
            }

            // TLS is layered only over a socket this call created. autoClose true means closing
            // the SSLSocket also closes the plain one beneath it.
            if (newSocket && "wss".equals(uri.getScheme())) {
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                // Null key managers, trust managers and random source select the platform
                // defaults.
                context.init((KeyManager[]) null, (TrustManager[]) null, (SecureRandom) null);
                SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, uri.getHost(), resolvePort(), true);
                sslSocket.startHandshake();
                // SSLSocket does not check the host name by itself. The default HttpsURLConnection
                // verifier therefore checks the session against the URI host, and a mismatch
                // closes the socket and fails the connect.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.getHost(), sslSocket.getSession())) {
                    sslSocket.close();
                    throw new SSLPeerUnverifiedException("Hostname " + uri.getHost() + " not verified");
                }
                socket = sslSocket;
            }

            input = socket.getInputStream();
            output = socket.getOutputStream();
            sendHandshake();
        } catch (Exception ex) {
            reportError(ex);
            engine.closeConnection(-1, ex.getMessage(), false);
            return;
        }

        // Started only after the upgrade request is sent, once output is set.
        writeThread = new Thread(new TaskRunnable(this, this));
        writeThread.start();

        // Each read is decoded from a slice of exactly readBytes bytes of this 16 KiB buffer.
        byte[] buff = new byte[16384];

        try {
            int readBytes;
            // The loop ends when the engine is CLOSING or CLOSED or the stream reaches end of
            // file. eot then tells the engine the stream has ended so it can finish closing.
            while (engine.getReadyState() != ReadyState.CLOSING && engine.getReadyState() != ReadyState.CLOSED && (readBytes = input.read(buff)) != -1) {
                engine.decode(ByteBuffer.wrap(buff, 0, readBytes));
            }

            engine.eot();
        } catch (IOException ex) {
            // A plain IOException, such as one from a socket closed by reconnectNow, is not
            // reported. An SSLException is.
            if (ex instanceof SSLException) {
                reportError(ex);
            }

            engine.eot();
        } catch (RuntimeException ex) {
            reportError(ex);
            engine.closeConnection(1006, ex.getMessage(), false);
        }

        // Clearing the thread lets connectAndWait start a new one later.
        readThread = null;
    }

    /**
     * Starts the read thread and blocks until onOpen or onClose releases openLatch. It returns
     * true only if the engine ended up OPEN. InterruptedException from the wait propagates to the
     * caller.
     */
    public final boolean connectAndWait() throws InterruptedException {
        if (readThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        } else {
            readThread = new Thread(this);
            readThread.setName("WebSocketConnectReadThread-" + readThread.getId());
            readThread.start();
            openLatch.await();
            return engine.getReadyState() == ReadyState.OPEN;
        }
    }

    @Override
    public final WebSocket connection() {
        return engine;
    }

    /** Starts the closing handshake and returns without waiting for it. */
    public final void closeNow() {
        engine.close(1000, "", false);
    }

    @Override
    protected final Collection<WebSocket> getConnections() {
        return Collections.<WebSocket>singletonList(engine);
    }

    @Override
    public final void onWebsocketMessage(WebSocket conn, String message) {
        onMessage(message);
    }

    /** The relay sends text only; binary frames are ignored. */
    @Override
    public final void onWebsocketMessage(WebSocket conn, ByteBuffer blob) {
    }

    @Override
    public final void onWebsocketOpen(WebSocket conn, Handshakedata handshake) {
        onOpen((ServerHandshake) handshake);
    }

    @Override
    public final void onWebsocketClose(WebSocket conn, int code, String reason, boolean remote) {
        onClose(reason, remote, code);
    }

    @Override
    public final void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public final void onWebsocketCloseInitiated(WebSocket conn, int code, String reason) {
    }

    @Override
    public final void onWebsocketError(WebSocket conn, Exception ex) {
        reportError(ex);
    }

    /** The write thread waits on the engine's queue, so a new frame needs no wake-up. */
    @Override
    public final void onWriteDemand(WebSocket conn) {
    }

    @Override
    public final InetSocketAddress getLocalSocketAddress(WebSocket conn) {
        // Reading the field once into a local means a concurrent reconnectNow nulling it cannot
        // cause a NullPointerException between the check and the use.
        Socket current = socket;
        return current == null ? null : (InetSocketAddress) current.getLocalSocketAddress();
    }

    @Override
    public final InetSocketAddress getRemoteSocketAddress(WebSocket conn) {
        Socket current = socket;
        return current == null ? null : (InetSocketAddress) current.getRemoteSocketAddress();
    }
}
