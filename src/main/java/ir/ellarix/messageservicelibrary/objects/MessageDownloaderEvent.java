/*
 * Progress event posted on EventBus by MessageDownloaderService; fields stay -1 or false until
 * set.
 */
package ir.ellarix.messageservicelibrary.objects;

public class MessageDownloaderEvent {

    public int categoryId = -1;
    public int totalPages = -1;
    public int currentPage = -1;
    public boolean statusError = false;

}
