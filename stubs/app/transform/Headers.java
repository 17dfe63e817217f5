// Stand-in for OkHttp 3.12's Headers.Builder as the app's copy uses it: the package-private checkNameAndValue and namesAndValues are public here, and build() gives a real okhttp3.Headers.
package app.transform;

import java.util.ArrayList;

public final class Headers {
    /** Names at even and values at odd indexes, in the order they were added. */
    public final ArrayList<String> namesAndValues = new ArrayList<>(20);

    public Headers() {
    }

    /** The copy's merged constructor; kind 2 is the plain builder. */
    public Headers(int kind) {
    }

    /**
     * Throws as OkHttp does for a bad header: NullPointerException for a null name or value,
     * IllegalArgumentException for an empty name or a control character.
     */
    public static void checkNameAndValue(String name, String value) {
        new okhttp3.Headers.Builder().add(name, value);
    }

    /** Same as {@link #checkNameAndValue}. */
    public static void validate(String name, String value) {
        checkNameAndValue(name, value);
    }

    /** Same as {@link #checkNameAndValue}. */
    public static void check(String name, String value) {
        checkNameAndValue(name, value);
    }

    /** Same as {@link #checkNameAndValue}. */
    public static void checkHeader(String name, String value) {
        checkNameAndValue(name, value);
    }

    /** Same as {@link #checkNameAndValue}. */
    public static void putDefault(String name, String value) {
        checkNameAndValue(name, value);
    }

    public Headers add(String name, String value) {
        checkNameAndValue(name, value);
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    /** Adds without checking; the caller has checked the name and value already. */
    public Headers addLenient(String name, String value) {
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    /** Removes every header of that name (case-insensitive), then adds this one. */
    public Headers set(String name, String value) {
        checkNameAndValue(name, value);
        removeAll(name);
        namesAndValues.add(name);
        namesAndValues.add(value.trim());
        return this;
    }

    public Headers removeAll(String name) {
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                namesAndValues.remove(i);
                namesAndValues.remove(i);
                i -= 2;
            }
        }
        return this;
    }

    public okhttp3.Headers build() {
        return okhttp3.Headers.of(namesAndValues.toArray(new String[0]));
    }
}
