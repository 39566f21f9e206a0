package is.dorrezo.klukk.android.utils;

/**
 * Values shared by the screens.
 */
public class Constants {
    /** Klukk status values as the server sends them, the same words KlukkBody carries. */
    public static final String KLUKKED_IN = "in";
    public static final String KLUKKED_OUT = "out";

    /** The map's default centre, the middle of Iceland. */
    public static final double LATITUDE = 64.9631;
    public static final double LONGITUDE = -19.0208;

    /** Appended to every address looked up with the geocoder. */
    public static final String ICELAND = "Iceland";

    /** Map zoom levels: close to the street, and far enough to show the whole country. */
    public static final float LOW_ALTITUDE = 15;
    public static final float HIGH_ALTITUDE = 6;
}
