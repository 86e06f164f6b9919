// Stand-in for the org.cj request base class that screens submit.
package org.cj.http.protocol;

public abstract class BaseRequest extends HttpRequest {
}
