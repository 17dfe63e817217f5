package net.jalvovia;

import stream.Sink;

import java.io.InterruptedIOException;
import java.net.ProtocolException;

import client.Request;
import client.Response;
import client.ResponseBody;
import client.ResponseBuilder;

import errors.NetworkException;
import errors.RequestException;

/**
 * The interceptor calls these in order: writeRequestHeaders, optionally flushRequest and
 * readResponseHeaders(true), createRequestBody, finishRequest, readResponseHeaders(false),
 * openResponseBody.
 */
public interface HttpCodec {
    void writeRequestHeaders(Request request)throws RequestException;
    Sink createRequestBody(Request request, long con_len);
    void flushRequest() throws NetworkException;
    void finishRequest()throws NetworkException;
    ResponseBuilder readResponseHeaders(boolean expectContinue) throws InterruptedIOException, ProtocolException, NetworkException;
    ResponseBody openResponseBody(Response response);
    void cancel();
}
