package app.text;

/**
 * Starts a file name from its date part; the caller appends the rest (e.g. AppLogger.LOG_FILE_NAME).
 */
public final class FileNameBuilder {
    private FileNameBuilder() {
    }

    public static StringBuilder create(String prefix) {
        return new StringBuilder(prefix);
    }
}
