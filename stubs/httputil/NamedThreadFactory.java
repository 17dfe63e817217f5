// Stand-in for the thread factory OkHttp 3.12's okhttp3.internal.Util.threadFactory(name, daemon) returns (an anonymous class there).
package httputil;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

public final class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory delegate;

    public NamedThreadFactory(String name, boolean daemon) {
        this.delegate = Util.threadFactory(name, daemon);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return delegate.newThread(runnable);
    }
}
