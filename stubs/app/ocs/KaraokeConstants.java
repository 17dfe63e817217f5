// Stand-in for a constant of the ColorOS OCS media-unit SDK that the karaoke request reads when transact reports no handler.
package app.ocs;

public final class KaraokeConstants {
    public static int CODE = 0;

    private KaraokeConstants() {
    }
}
