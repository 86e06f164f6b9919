// Stand-in for org.cj.androidexception.ServerErrorException: an error reported by the server (its text is the message).
package org.cj.androidexception;

public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
