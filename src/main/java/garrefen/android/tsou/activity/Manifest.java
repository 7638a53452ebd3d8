/*
 * Exposes one permission name as a string constant.
 */
package garrefen.android.tsou.activity;

public final class Manifest {
    public static final class permission {
        /**
         * Both literals are joined at compile time.
         */
        public static final String activity="getui.permission.GetuiService."+"getui.permission.GetuiService.garrefen.android.tsou.activity";
    }
}
