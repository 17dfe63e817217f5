/*
 * Declares one codec's operations for an HTTP exchange: writing request headers, a sink for a body
 * of given length, flushing and finishing the request, reading response headers with or without an
 * expected 100-continue, opening the response body, and cancelling.
 */
package net.jalvovia;

import okio.Sink;

import java.io.IOException;

import java.io.InterruptedIOException;
import java.net.ProtocolException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public interface HttpCodec {
    void writeRequestHeaders(Request request)throws IOException;
    Sink createRequestBody(Request request, long con_len);
    void flushRequest() throws IOException;
    void finishRequest()throws IOException;
    Response.Builder readResponseHeaders(boolean expectContinue) throws InterruptedIOException, ProtocolException, IOException;
    ResponseBody openResponseBody(Response response);
    void cancel();
}
