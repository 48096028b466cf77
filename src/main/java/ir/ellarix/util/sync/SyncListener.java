/*
 * Receives the outcome of a sync step, with the step itself passed as trace.
 */
package ir.ellarix.util.sync;

public interface SyncListener {

    public void onError(Throwable exception, SyncableObject trace);

    public void onFinish(SyncableObject trace);


}
