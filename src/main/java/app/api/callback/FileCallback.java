/*
 * Callback receiving an event type together with an object, a string and a flag.
 */
package app.api.callback;

public interface FileCallback {

    void onFileEvent(int eventType, Object param1, String param2, boolean param3);
}
