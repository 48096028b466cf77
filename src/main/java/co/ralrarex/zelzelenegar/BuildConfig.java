package co.ralrarex.zelzelenegar;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
