/*
 * Checked exception wrapping another exception; printStackTrace prints this trace, then the
 * wrapped one after a "Caused by:" prefix.
 */
package be.obravia.autosalon2011.data;

public class DatabaseException extends Exception {
	private Exception cause;
	
	public DatabaseException(Exception cause) {
		this.cause = cause;	
	}
	
	public Exception getCause() {
		return cause;
	}
	
	public void printStackTrace() {
		super.printStackTrace();
		System.err.print("Caused by: ");
		cause.printStackTrace();
	}
}
