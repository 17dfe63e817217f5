/*
 * Terminal OkHttp interceptor that performs the wire exchange itself and never calls
 * chain.proceed. It writes the request headers, handles an Expect: 100-continue handshake, streams
 * any body through ForwardingSink, finishes the request, reads the response headers and attaches
 * the request, handshake and timing. It then sets the response body, stops connection reuse when
 * either side asks to close, and rejects a 204 or 205 that declares content. Any throwable,
 * checked or not, escapes unwrapped.
 */
package net.jalvovia;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

import java.net.ProtocolException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.HttpCodec;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;

public final class NetworkRequestInterceptor implements Interceptor {
    /**
     * When true, a 101 Switching Protocols response gets an empty body so the stream is left for
     * the websocket.
     */
    public final boolean webSocketUpgrade;

    public NetworkRequestInterceptor(boolean webSocketUpgrade) {
        this.webSocketUpgrade = webSocketUpgrade;
    }

    @Override
    public final Response intercept(Chain chain) {
        try {
            // The chain must be a RealInterceptorChain with its codec and stream allocation
            // already set. The imported okhttp3 internal HttpCodec shadows the same-named
            // interface in this package, so that interface is not the type used.
            HttpCodec httpCodec = ((RealInterceptorChain) chain).httpStream();
            StreamAllocation streamAllocation = ((RealInterceptorChain) chain).streamAllocation();
            // Taken before the headers are written, so the sent time covers the whole request.
            long sentRequestMillis = System.currentTimeMillis();
            httpCodec.writeRequestHeaders(chain.request());//设置请求头
            Response.Builder responseBuilder = null;

            // A body is sent only when the method permits one and the request actually has one.
            if (HttpMethod.permitsRequestBody(chain.request().method()) && chain.request().body() != null) {
                //"Expect"	100 Continue
                if ("100-continue".equalsIgnoreCase(chain.request().headers().get("Expect"))) {//请求头的"Expect"是否为"100-Continue"
                    //告诉服务器，要发送一份请求体，并使其状态保持规定
                    httpCodec.flushRequest();
                    // A null builder means the server answered 100 Continue and the body is sent
                    // below; a non-null one is already the final response, so the body is skipped.
                    responseBuilder = httpCodec.readResponseHeaders(true);
                }

                if (responseBuilder == null) {
                    long con_len = chain.request().body().contentLength();
                    Sink sink = httpCodec.createRequestBody(chain.request(), con_len);
                    ForwardingSink forwardingSink = new ForwardingSink(sink);
                    Logger logger = Logger.getLogger(Okio.class.getName());
                    BufferedSink bufferedSink = Okio.buffer(forwardingSink);
                    chain.request().body().writeTo(bufferedSink);
                    // Closing flushes the remaining buffered bytes and, through ForwardingSink,
                    // closes the codec's body sink.
                    bufferedSink.close();
                } else if (!((RealConnection) chain.connection()).isMultiplexed()) {//是否是多路复用连接
                    // The body was never sent, so a non-multiplexed connection is barred from new
                    // streams; on a multiplexed one only this stream is affected.
                    streamAllocation.noNewStreams();
                }

            }

            httpCodec.finishRequest();

            if (responseBuilder == null) {
                // Headers are read here unless the continue handshake already produced the final
                // response.
                responseBuilder = httpCodec.readResponseHeaders(false);
            }

            responseBuilder.request(chain.request());
            responseBuilder.handshake(streamAllocation.connection().handshake());
            responseBuilder.sentRequestAtMillis(sentRequestMillis);
            responseBuilder.receivedResponseAtMillis(System.currentTimeMillis());
            Response response = responseBuilder.build();



            int code = response.code();
            if (this.webSocketUpgrade && code == 101) {

                Response.Builder builder = response.newBuilder();
                builder.body(Util.EMPTY_RESPONSE);
                response = builder.build();
            } else {
                Response.Builder builder = response.newBuilder();
                builder.body(httpCodec.openResponseBody(response));
                response = builder.build();
            }



            // A Connection: close on either the request or the response stops the allocation from
            // reusing this connection.
            if ("close".equalsIgnoreCase(response.request().headers().get("Connection")) ||
                    "close".equalsIgnoreCase(response.header("Connection"))) {
                streamAllocation.noNewStreams();
            }

            // A 204 or 205 may not carry content: one declaring a Content-Length of 10 throws
            // ProtocolException, while zero or unknown length returns normally.
            if (code != 204 && code != 205) {
                return response;
            }
            ResponseBody responseBody = response.body();
            if (responseBody.contentLength() > 0) {
                throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + responseBody.contentLength());
            } else {
                return response;
            }
        } catch (Throwable thrown) {
            // rethrow never returns; the throw is only there so the compiler sees that this path
            // ends.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // With T unconstrained it is inferred as RuntimeException at the call site, so a checked
        // IOException passes through without being declared or wrapped.
        throw (T) thrown;
    }
}
