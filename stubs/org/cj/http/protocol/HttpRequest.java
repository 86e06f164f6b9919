// Stand-in for the org.cj HTTP request: posts the request document to the server, hands each start tag of the
// reply to the request's parseResponse hook and returns the reply text.
package org.cj.http.protocol;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.cj.MyApplication;
import org.cj.http.HttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class HttpRequest extends BaseProtocol {

    public String execute() throws Exception {
        String reply = HttpClient.post(MyApplication.getInstance().getServerUrl(), getApiName(), toXml(), getImageBytes());
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(reply));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                parseResponse(parser);
            }
        }
        return reply;
    }

    /** Called once per start tag of the reply; a request that reads its reply this way overrides it. */
    public void parseResponse(XmlPullParser parser) throws XmlPullParserException, IOException {
    }
}
