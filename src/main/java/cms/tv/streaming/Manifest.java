/*
 * Holds the C2D_MESSAGE permission name as a string constant.
 */
package cms.tv.streaming;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cms.tv.streaming.permission.C2D_MESSAGE";
    }
}
