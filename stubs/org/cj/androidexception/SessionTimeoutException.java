// Stand-in for org.cj.androidexception.SessionTimeoutException: a reply telling that the session timed out.
package org.cj.androidexception;

public class SessionTimeoutException extends Exception {
    public SessionTimeoutException(String message) {
        super(message);
    }
}
