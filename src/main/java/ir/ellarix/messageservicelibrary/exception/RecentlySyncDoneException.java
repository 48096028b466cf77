package ir.ellarix.messageservicelibrary.exception;

/**
 * this exception throws to show that a sync of some object (topic,
 * forum,...) has recently done and thier is no need to do it again.
 *
 */
public class RecentlySyncDoneException extends Exception {

    /**
     * A fixed serial id keeps serialized instances readable while the class's fields stay the
     * same.
     */
    private static final long serialVersionUID = -4405206821133262155L;

    public static void main(String[] args) {


    }
}
