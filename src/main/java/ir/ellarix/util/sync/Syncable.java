/*
 * Single-method contract for starting a synchronisation step.
 */
package ir.ellarix.util.sync;

public interface Syncable {

     void startSync();


}
