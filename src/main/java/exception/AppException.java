/*
 * A checked exception carrying a message and, optionally, the underlying cause.
 */
package exception;

public class AppException extends Exception {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message,Throwable cause) {
        super(message,cause);
    }
}
