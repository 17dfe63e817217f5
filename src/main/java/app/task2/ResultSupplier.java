package app.task2;

/**
 * Supplies the result for a request built by TaskFactory.create.
 */
public interface ResultSupplier {
    Object get();
}
