// Stand-in for org.cj.http.protocol.ResponseProtocol: the same reply reading as BaseParser under the name its subclasses use.
package org.cj.http.protocol;

public class ResponseProtocol extends BaseParser {
}
