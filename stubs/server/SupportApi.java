// Part of the stand-in back end (server.AccountServer): WeChat binding, feedback, crash and HUD reports, app and firmware updates.
package server;

/** Mounts its paths on the back end and keeps what it is sent. */
public final class SupportApi {
    private final AccountServer backend;

    SupportApi(AccountServer backend) {
        this.backend = backend;
    }
}
