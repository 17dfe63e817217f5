package net.jalvovia;

import pool.ConnectionPool;

public abstract class Constants {
    /**
     * A single shared pool; every user of DEFAULT_INSTANCE gets the same object.
     */
    public static final ConnectionPool DEFAULT_INSTANCE = new ConnectionPool(2);

}
