package net.jalvovia;

import stream.Buffer2;
import stream.Sink;
import stream.Timeout;

import errors.NetworkException;

/**
 * Passes every call straight to the delegate, which is rejected when null so no call needs a null
 * check.
 */
public final class ForwardingSink implements Sink {

    public final Sink delegate;

    public ForwardingSink(Sink delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    @Override
    public final Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public final void close() {
        this.delegate.close();
    }

    @Override
    public final void flush() throws NetworkException {
        this.delegate.flush();
    }

    @Override
    public final void write(long byteCount, Buffer2 buffer) {
        this.delegate.write(byteCount, buffer);
    }

    @Override
    public final String toString() {
        // Shows the wrapped sink, for example "ForwardingSink(<delegate>)".
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
