/*
 * Builds thread-safe Glide pools of size action, filled from a ResultSupplier, all sharing the
 * single static pool resetter.
 */
package app.task2;

import dispatch.CallTask;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.FactoryPools;

public abstract class TaskFactory {
    public static final CallTask pool = new CallTask(13);

    public static Pools.Pool create(int action, ResultSupplier doAction) {
        return FactoryPools.threadSafe(action, doAction, pool);
    }

}
