/*
 * Unchecked exception whose four constructors pass an optional message and cause straight to
 * RuntimeException.
 */
package ftplist;

public final class ParserException
  extends RuntimeException
{
  public ParserException() {}
  
  public ParserException(String message) {
    super(message);
  }
  
  public ParserException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public ParserException(Throwable cause) {
    super(cause);
  }
}
