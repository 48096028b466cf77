/*
 * Holds the app's custom permission names as string constants under its own package name.
 */
package co.ralrarex.zelzelenegar;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "co.ralrarex.zelzelenegar.permission.C2D_MESSAGE";

		public static final String MAPS_RECEIVE = "co.ralrarex.zelzelenegar.permission.MAPS_RECEIVE";
	}
}
