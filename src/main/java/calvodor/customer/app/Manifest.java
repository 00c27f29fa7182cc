/*
 * Holds two custom permission names as public string constants in a nested permission class.
 */
package calvodor.customer.app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "calvodor.customer.gcm.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "calvodor.customer.app.permission.MAPS_RECEIVE";
    }
}
