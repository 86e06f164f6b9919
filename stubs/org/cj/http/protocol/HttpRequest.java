// Stand-in for the org.cj HTTP request: posts the request document to the server and returns the reply text.
package org.cj.http.protocol;

import org.cj.MyApplication;
import org.cj.http.HttpClient;

public abstract class HttpRequest extends BaseProtocol {

    public String execute() throws Exception {
        return HttpClient.post(MyApplication.getInstance().getServerUrl(), getApiName(), toXml(), getImageBytes());
    }
}
