/*
 * Checked exception for service failures that carries an optional payload object and detail text.
 */
package app.exception;

public class ServiceException extends Exception {
  public Object payload;
  public String detail;

  public ServiceException(String message) {
    super(message);
  }

  public ServiceException(Throwable throwable) {
    super(throwable);
  }

  public ServiceException(String message, Throwable throwable) {
    super(message, throwable);
  }
}
