// Part of the stand-in back end (server.AccountServer): the home screen's account data, the profile, the account changes (phone, email, password) and the vehicle.
package server;

/** Mounts its paths on the back end and keeps its data per account. */
public final class ProfileApi {
    private final AccountServer backend;

    ProfileApi(AccountServer backend) {
        this.backend = backend;
    }
}
