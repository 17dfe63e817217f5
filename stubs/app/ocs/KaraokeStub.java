// Stand-in for the Stub class of the IKaraokeService AIDL interface of the OPPO OCS SDK, which no registry serves.
package app.ocs;

/**
 * The service side of KaraokeInterface. The proxies only read unhandledCode, after a transaction
 * that the remote side did not handle; they then read the reply anyway.
 */
public final class KaraokeStub {

    /** The result of a transaction code that the remote side does not know. */
    public static final int unhandledCode = -1;

    private KaraokeStub() {
    }
}
