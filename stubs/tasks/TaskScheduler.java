// Stand-in for OkHttp's ConnectionPool cleanup (package-private cleanup(long)): runDue evicts idle connections and says how long to wait.
package tasks;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public final class TaskScheduler {
    public final ConnectionPool pool;
    public final long keepAliveNanos;

    public TaskScheduler(ConnectionPool pool, long keepAlive, TimeUnit unit) {
        this.pool = pool;
        this.keepAliveNanos = unit.toNanos(keepAlive);
    }

    /** -1 when the pool is empty, else the nanoseconds until the next check. */
    public long runDue(long now) {
        if (pool.connectionCount() == 0) {
            return -1;
        }
        if (pool.idleConnectionCount() == pool.connectionCount()) {
            pool.evictAll();
            return -1;
        }
        return keepAliveNanos;
    }
}
