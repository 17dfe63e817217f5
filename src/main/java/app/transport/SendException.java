package app.transport;

/**
 * Thrown by BleMessageSender.send when a message cannot be framed or queued.
 */
public class SendException extends Exception {
    public SendException(String message) {
        super(message);
    }
}
