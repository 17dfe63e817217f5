/*
 * Holds listeners in a CopyOnWriteArrayList, so iterating walks a snapshot taken when iterator()
 * is called; listeners added or removed during a loop don't disturb it.
 */
package app.model;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerList<L> implements Serializable, Iterable<L> {
    public final CopyOnWriteArrayList<L> listeners;

    public ListenerList() {
        this.listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public final Iterator<L> iterator() {
        return this.listeners.iterator();
    }
}
