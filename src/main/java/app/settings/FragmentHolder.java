/*
 * Holds a single UserInfoFragment reference, fixed at construction.
 */
package app.settings;

public final class FragmentHolder {

    public final UserInfoFragment fragment;

    public FragmentHolder(UserInfoFragment f) {
        fragment = f;
    }
}
