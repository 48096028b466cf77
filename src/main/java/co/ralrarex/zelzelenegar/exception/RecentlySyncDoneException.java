/*
 * Checked exception with no fields of its own, so throwers must declare or catch it.
 */
package co.ralrarex.zelzelenegar.exception;

public class RecentlySyncDoneException extends Exception {

	private static final long serialVersionUID = -4405206821133262155L;

	public static void main(String[] args) {
	}

}
