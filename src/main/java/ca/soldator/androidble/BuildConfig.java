package ca.soldator.androidble;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
