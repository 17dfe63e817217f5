package app.ui.handler;

import app.task.TaskRunnable;
import app.util.AppLogger;

import app.log.Logger2;

import push.PushClient;

import runtime.AppRuntime;

import api.ApiClient;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavitec.kaedear.service.BleCommService;

import draft.ProtocolDraft;
import draft.RfcDraft;

import encoding.Base64Codec;
import encoding.CharsetUtil;

import exceptions.FrameDataException;
import exceptions.HandshakeRejectedException;

import extension.ProtocolExtension;

import frame.FrameData;

import ftplist.ParserException;

import handshake.ClientHandshake;
import handshake.HandshakeResponse;
import handshake.ServerHandshakeData;

import protocol.ProtocolSpec;
import protocol.SubProtocol;

import socket.LostConnectionTask;
import socket.SocketBase;
import socket.SocketConnection;
import socket.SocketListener;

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

/**
 * This Runnable is the read thread; writeThread runs TaskRunnable. onOpen and onClose both release
 * openLatch, and only onClose releases closeLatch.
 */
public final class WssClient extends SocketBase implements Runnable, SocketListener {
    public OutputStream output;
    public Thread writeThread;
    public Thread readThread;
    public Socket socket = null;
    public URI uri = null;
    public final Proxy proxy = Proxy.NO_PROXY;
    public SocketConnection engine = null;
    public int connectTimeout = 0;
    public final ProtocolDraft draft;
    public CountDownLatch openLatch = new CountDownLatch(1);
    public CountDownLatch closeLatch = new CountDownLatch(1);
    public boolean connected = false;
    public final PushClient service;

    public WssClient(String address, PushClient serviceContext) {
        super();
        URI serverUri = URI.create(address);
        // No extensions and one SubProtocol; sendHandshake builds its extension and protocol
        // headers from these lists.
        ProtocolDraft protocolDraft = new RfcDraft(Collections.emptyList(), Collections.singletonList(new SubProtocol()), Integer.MAX_VALUE);
        connectTimeout = 0;
        if (serverUri == null) {
            throw new IllegalArgumentException();
        }

        uri = serverUri;
        draft = protocolDraft;
        connectTimeout = 0;
        tcpNoDelay = false;
        reuseAddress = false;
        engine = new SocketConnection(this, (RfcDraft) protocolDraft);
        connected = false;
        service = serviceContext;
    }

    /**
     * Always logs; drops the service to state 0 when one is attached.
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
     * Must run off writeThread and readThread, since it waits on closeLatch, which onClose
     * releases on those threads. Teardown order: close, wait, stop threads, reset the draft, close
     * the socket.
     */
    public final boolean reconnectNow() throws InterruptedException {
        ProtocolDraft draftCopy = draft;
        if (Thread.currentThread() != this.writeThread && Thread.currentThread() != this.readThread) {
            try {
                if (writeThread != null) {
                    engine.close("", false, 1000);
                }

                closeLatch.await();
                if (writeThread != null) {
                    writeThread.interrupt();
                    writeThread = null;
                }

                if (readThread != null) {
                    readThread.interrupt();
                    readThread = null;
                }

                draftCopy.reset();
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception exception) {
                reportError(exception);
                engine.closeConnection(exception.getMessage(), false, 1006);
                return connectAndWait();
            }

            // Latches fire once, so each attempt needs fresh ones before connectAndWait waits on
            // openLatch.
            openLatch = new CountDownLatch(1);
            closeLatch = new CountDownLatch(1);
            engine = new SocketConnection(this, (RfcDraft) draftCopy);
            return connectAndWait();
        } else {
            throw new IllegalStateException("You cannot initialize a reconnect out of the websocket thread. Use reconnect in another thread to insure a successful cleanup.");
        }
    }

    public final void sendText(String message) {
        SocketConnection engineWrapper = engine;
        if (message == null) {
            engineWrapper.getClass();
            throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
        } else {
            RfcDraft draft = engineWrapper.draft;
            int role = engineWrapper.role;
            // Frames are masked only when the engine role is 1.
            boolean maskFrames = role == 1;
            draft.getClass();

            FrameData frame = new FrameData(2, 2);
            CodingErrorAction errorAction = CharsetUtil.codingErrorAction;
            try {
                // Payload is the UTF-8 bytes; an encoding or validation failure surfaces as
                // ParserException.
                frame.payload = ByteBuffer.wrap(message.getBytes("UTF8"));
            } catch (UnsupportedEncodingException e) {
                throw new ParserException();
            }

            frame.masked = maskFrames;

            try {
                frame.validate();
            } catch (FrameDataException ex) {
                throw new ParserException(ex);
            }

            engineWrapper.sendFrames(Collections.singletonList(frame));
        }
    }

    /**
     * -1 means the URI names no port: wss gives 443, ws gives 80, and any other scheme throws.
     */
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
     * Builds the HTTP upgrade request and queues it on the engine; resource defaults to "/" and
     * keeps the query, e.g. path /a with query b=1 gives "/a?b=1".
     */
    public final void sendHandshake() throws HandshakeRejectedException {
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
        // The Host header carries a port only when it is neither 80 nor 443, whatever the scheme.
        String host = uri.getHost() + (port != 80 && port != 443 ? Logger2.portSuffix(port, ":") : "");
        ClientHandshake handshake = new ClientHandshake();
        if (resource == null) {
            throw new IllegalArgumentException("http resource descriptor must not be null");
        } else {
            handshake.resourceDescriptor = resource;
            handshake.putHeader("Host", host);
            SocketConnection engineWrapper = engine;
            ApiClient listener = engineWrapper.listener;
            RfcDraft draftHandler = engineWrapper.draft;
            handshake.putHeader("Upgrade", "websocket");
            handshake.putHeader("Connection", "Upgrade");
            // Key is 16 random bytes from the draft, Base64-encoded; if encoding throws, the
            // header value is null.
            byte[] buffer = new byte[16];
            draftHandler.random.nextBytes(buffer);
            String encodedKey = null;
            try {
                encodedKey = Base64Codec.encode(buffer, buffer.length);
            } catch (IOException ignored) {
            }

            handshake.putHeader("Sec-WebSocket-Key", encodedKey);
            handshake.putHeader("Sec-WebSocket-Version", "13");

            StringBuilder extensions = new StringBuilder();
            for (ProtocolExtension extension : (ArrayList<ProtocolExtension>) draftHandler.extensions) {
                // extensions contribute no header value
                extension.getClass();
            }

            if (extensions.length() != 0) {
                handshake.putHeader("Sec-WebSocket-Extensions", extensions.toString());
            }

            // Empty protocol names are skipped; the rest are joined with ", ", and the header is
            // left out when none remain.
            StringBuilder protocols = new StringBuilder();
            for (ProtocolSpec spec : (ArrayList<ProtocolSpec>) draftHandler.protocols) {
                SubProtocol protocol = (SubProtocol) spec;
                if (protocol.protocolName.length() != 0) {
                    if (protocols.length() > 0) {
                        protocols.append(", ");
                    }

                    protocols.append(protocol.protocolName);
                }
            }

            if (protocols.length() != 0) {
                handshake.putHeader("Sec-WebSocket-Protocol", protocols.toString());
            }

            // Stored on the engine before serializing, so the engine holds exactly the request
            // sent.
            engineWrapper.handshakeRequest = handshake;
            try {
                // the listener has no hook for the sent handshake; only its presence is checked
                listener.getClass();
            } catch (RuntimeException ex) {
                SocketConnection.log.error("Exception in startHandshake", ex);
                ((WssClient) listener).reportError(ex);
                throw new HandshakeRejectedException("rejected because of " + ex);
            }

            ClientHandshake request = engineWrapper.handshakeRequest;
            StringBuilder bui = new StringBuilder(100);
            String statusLine;
            if (request instanceof ClientHandshake) {
                bui.append("GET ");
                bui.append(request.resourceDescriptor);
                statusLine = " HTTP/1.1";
            } else {
                if (!((Object) request instanceof ServerHandshakeData)) {
                    throw new IllegalArgumentException("unknown role");
                }
                bui.append("HTTP/1.1 101 ");
                statusLine = ((ServerHandshakeData) (Object) request).statusMessage;
            }

            bui.append(statusLine);
            bui.append("\r\n");
            // Headers come from a TreeMap, so they go out in key order; each line ends in CRLF and
            // a blank line closes the request.
            Iterator keys = Collections.unmodifiableSet(((TreeMap) request.headers).keySet()).iterator();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = request.getHeader(key);
                bui.append(key).append(": ").append(value).append("\r\n");
            }

            String requestText = bui.append("\r\n").toString();
            CodingErrorAction errorAction = CharsetUtil.codingErrorAction;

            byte[] bytes;
            try {
                bytes = requestText.getBytes("ASCII");
            } catch (UnsupportedEncodingException ex) {
                throw new ParserException();
            }

            ByteBuffer httpheader = ByteBuffer.allocate(bytes.length);
            httpheader.put(bytes);
            ((Buffer) httpheader).flip();
            engineWrapper.write(Collections.singletonList(httpheader));
        }
    }

    /**
     * Stops the lost-connection timer, interrupts the writer, marks the link down and may queue a
     * reconnect. Both latches are released last, so waiters see connected false; openLatch also
     * frees a connect that never opened.
     */
    @Override
    public final void onClose(String reason, boolean remote, int code) {
        synchronized (timerLock) {
            if (lostTimer != null || lostTimerTask != null) {
                SocketBase.log.trace("Connection lost timer stopped");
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
            // Pending message 2 is removed first, so at most one reconnect stays queued; it is
            // sent 3000 ms later when reconnect is enabled.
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

        openLatch.countDown();
        closeLatch.countDown();
    }

    /**
     * Without a service or receiver the message is dropped. Empty decoded text is logged, and JSON
     * or decode errors are printed and dropped; the int "type" field picks the handler.
     */
    @Override
    public final void onMessage(String message) {
        PushClient serviceWrapper = service;
        if (serviceWrapper != null) {
            Logger2.log("onReceiveMessage msg = ", message, "M3 Wss", false);

            try {
                String decodedMessage = AppRuntime.decodeMessage(message);
                DownloadTask task = (DownloadTask) serviceWrapper.receiver;
                if (task != null) {
                    BleCommService taskWrapper = (BleCommService) task;
                    if (TextUtils.isEmpty(decodedMessage)) {
                        AppLogger.error("MotoEye BleCS", "Wss Receive Data is NULL！", false);
                    } else {
                        try {
                            JSONObject jSONObject = JSON.parseObject(decodedMessage);
                            int type = jSONObject.getIntValue("type");
                            taskWrapper.decodeReceivedData(type, jSONObject);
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

    @Override
    public final void onOpen(HandshakeResponse handshake) {
        synchronized (timerLock) {
            SocketBase.log.trace("Connection lost timer started");
            if (lostTimer != null) {
                lostTimer.cancel();
                lostTimer = null;
            }

            if (lostTimerTask != null) {
                lostTimerTask.cancel();
                lostTimerTask = null;
            }

            // Replaces any earlier lost-connection timer; first check after 60 s, then every 60 s.
            lostTimer = new Timer("WebSocketTimer");
            lostTimerTask = new LostConnectionTask(this);
            lostTimer.scheduleAtFixedRate(lostTimerTask, 60000L, 60000L);
        }

        ServerHandshakeData handshakeData = (ServerHandshakeData) handshake;
        Logger2.logBuilder(new StringBuilder("onOpen , "), handshakeData.statusMessage, "Wss client", true);
        connected = true;
        PushClient serviceWrapper = service;
        if (serviceWrapper != null) {
            AppLogger.info("M3 Wss", "onConnectSuccess ", false);
            ActivityMessageHandler handler = (ActivityMessageHandler) serviceWrapper.handler;
            handler.removeMessages(2);
            // Ping timer and message 3 start only on a change to state 2; an open in state 2
            // leaves them as they are.
            if (PushClient.connectState != 2) {
                serviceWrapper.setConnectState(2);
                AppLogger.info("M3 Wss", "startTimer", false);
                Timer pingTimer = (Timer) serviceWrapper.pingTimer;
                if (pingTimer != null) {
                    pingTimer.cancel();
                }

                serviceWrapper.pingTimer = null;
                Timer timer = new Timer();
                serviceWrapper.pingTimer = timer;
                // Pings first after 10 s, then every 10 s; message 3 follows 50 ms after open.
                timer.schedule(new WssTimerTask(0, serviceWrapper), 10000L, 10000L);
                handler.sendEmptyMessageDelayed(3, 50L);
            } else {
                AppLogger.error("M3 Wss", "onConnectSuccess , WS connected already! ", false);
            }
        }

        // Released after connected is set, so connectAndWait reads the outcome of this callback.
        openLatch.countDown();
    }

    @Override
    public final void run() {
        InputStream input;
        try {
            boolean newSocket = false;
            // A socket is created only when none is set; a closed one fails at once.
            if (socket == null) {
                socket = new Socket(proxy);
                newSocket = true;
            } else if (socket.isClosed()) {
                throw new IOException();
            }

            socket.setTcpNoDelay(tcpNoDelay);
            socket.setReuseAddress(reuseAddress);
            if (!socket.isBound()) {
                socket.connect(new InetSocketAddress(uri.getHost(), resolvePort()), connectTimeout);
            }

            // TLS wraps only a socket created here; the host name is checked after the TLS
            // handshake, and on a mismatch the socket is closed and setup fails.
            if (newSocket && "wss".equals(uri.getScheme())) {
                SSLContext context = SSLContext.getInstance("TLSv1.2");
                context.init((KeyManager[]) null, (TrustManager[]) null, (SecureRandom) null);
                SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, uri.getHost(), resolvePort(), true);
                sslSocket.startHandshake();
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
            engine.closeConnection(ex.getMessage(), false, -1);
            return;
        }

        // The writer starts only after the handshake request has been queued.
        writeThread = new Thread(new TaskRunnable(this, this));
        writeThread.start();

        byte[] buff = new byte[16384];

        try {
            int readBytes;
            // Reads up to 16384 bytes at a time and decodes each chunk; stops at readyState 3 or 4
            // or at end of stream.
            while (engine.readyState != 3 && engine.readyState != 4 && (readBytes = input.read(buff)) != -1) {
                engine.decode(ByteBuffer.wrap(buff, 0, readBytes));
            }

            engine.endOfStream();
        } catch (IOException ex) {
            // Only SSL errors are reported; other IO errors just end the stream.
            if (ex instanceof SSLException) {
                reportError(ex);
            }

            engine.endOfStream();
        } catch (RuntimeException ex) {
            reportError(ex);
            engine.closeConnection(ex.getMessage(), false, 1006);
        }

        // Cleared on exit; connectAndWait refuses to start while it is set.
        readThread = null;
    }

    /**
     * Starts the read thread and blocks until onOpen or onClose releases openLatch; true only if
     * readyState is 2 then.
     */
    public final boolean connectAndWait() throws InterruptedException {
        if (readThread != null) {
            throw new IllegalStateException("WebSocketClient objects are not reuseable");
        } else {
            readThread = new Thread(this);
            readThread.setName("WebSocketConnectReadThread-" + readThread.getId());
            readThread.start();
            openLatch.await();
            return engine.readyState == 2;
        }
    }
}
