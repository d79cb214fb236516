/*
 * Exposes the C2D_MESSAGE permission string as a compile-time constant.
 */
package vn.peldarel.ncc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="vn.rapchieuphimqg.lichchieuphim.permission.C2D_MESSAGE";
    }
}
