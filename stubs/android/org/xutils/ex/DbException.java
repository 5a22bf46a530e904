/* Stand-in for the xUtils library (org.xutils), not served by any registry here: the checked
 * exception that every database call of the DbManager stand-in throws. */
package org.xutils.ex;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
