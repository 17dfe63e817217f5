// Stand-in for Glide's Engine.EngineJobFactory as R8 renamed it: the executors, listeners and pool settings one EngineJob is built from.
package app.engine;

public final class Holder {
    public final Object diskCacheExecutor;
    public final Object sourceExecutor;
    public final Object sourceUnlimitedExecutor;
    public final Object animationExecutor;
    public final Object engineJobListener;
    public final Object resourceListener;
    public final Object pool;

    public Holder(Object diskCacheExecutor, Object sourceExecutor, Object sourceUnlimitedExecutor, Object animationExecutor,
            Object engineJobListener, Object resourceListener, Object pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.engineJobListener = engineJobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
