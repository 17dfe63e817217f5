/*
 * Wraps another okio Sink and forwards writes, flush, close and timeout to it unchanged. The
 * interceptor places it between the codec's request-body sink and the buffered sink the request
 * body writes into.
 */
package net.jalvovia;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;

public final class ForwardingSink implements Sink {

    public final Sink delegate;

    public ForwardingSink(Sink delegate) {
        // Fails at construction so a null delegate never surfaces later as a failed write.
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void flush() throws IOException {
        this.delegate.flush();
    }

    @Override
    public final void write(Buffer buffer, long byteCount) throws IOException {
        this.delegate.write(buffer, byteCount);
    }

    @Override
    public final String toString() {
        // Shows the wrapper's simple class name around the delegate's own text.
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
