/*
 * OkHttp connection pool that keeps at most two idle connections, each evicted after five idle
 * minutes.
 */
package net.jalvovia;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public abstract class Constants {
    public static final ConnectionPool DEFAULT_INSTANCE = new ConnectionPool(2, 5, TimeUnit.MINUTES);

}
