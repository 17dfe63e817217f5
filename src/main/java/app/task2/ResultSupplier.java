package app.task2;

import com.bumptech.glide.util.pool.FactoryPools;

/**
 * Supplies the result for a request built by TaskFactory.create.
 */
public interface ResultSupplier extends FactoryPools.Factory {
    Object get();

    /**
     * Glide's pools ask their factory for create; it is the same step as get.
     */
    @Override
    default Object create() {
        return get();
    }
}
