package vn.peldarel.ncc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
