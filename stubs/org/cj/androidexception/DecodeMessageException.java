// Stand-in for org.cj.androidexception.DecodeMessageException: a reply that cannot be read into beans.
package org.cj.androidexception;

public class DecodeMessageException extends Exception {
    public DecodeMessageException(String message) {
        super(message);
    }
}
