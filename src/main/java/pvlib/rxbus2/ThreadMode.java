package pvlib.rxbus2;

/** The thread a @Subscribe method is called on. */
public enum ThreadMode {
    /** The posting thread. */
    CURRENT_THREAD,
    /** The main thread. */
    MAIN,
    /** A new background thread. */
    NEW_THREAD
}
