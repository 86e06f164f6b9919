// Stand-in for the org.cj request base: builds the <req api=...> document of the XML protocol.
package org.cj.http.protocol;

import android.util.Xml;

import java.io.StringWriter;
import java.util.Random;

import org.xmlpull.v1.XmlSerializer;

public abstract class BaseProtocol {
    private static final Random RANDOM = new Random();

    // Fixed per request, so the attributes and the checksum built from them agree.
    private final int rKey = RANDOM.nextInt(1000);
    private final String time = String.valueOf(System.currentTimeMillis());

    protected String getApiName() {
        return getAction();
    }

    protected String getAction() {
        return null;
    }

    /** Version tag appended to every api name (the web pages are named the same way). */
    protected String getSuffix() {
        return "_1_0";
    }

    protected int getRKey() {
        return rKey;
    }

    protected String getTime() {
        return time;
    }

    /** Attributes (and children) of the req element; the base writes none. */
    protected void writeXmlBody(XmlSerializer serializer) throws Exception {
        writeParams(serializer);
    }

    protected void writeParams(XmlSerializer serializer) throws Exception {
    }

    public String toXml() {
        return buildXml();
    }

    public String buildXml() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter sw = new StringWriter();
        try {
            serializer.setOutput(sw);
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "req");
            serializer.attribute(null, "api", getApiName());
            writeXmlBody(serializer);
            serializer.endTag(null, "req");
            serializer.endDocument();
        } catch (Exception e) {
            throw new IllegalStateException("cannot build request " + getApiName(), e);
        }
        return sw.toString();
    }

    public boolean isSignRequired() {
        return true;
    }

    public String describe() {
        return getClass().getSimpleName() + " api=" + getApiName() + " sign=" + isSignRequired();
    }

    /** File body sent with the document; none by default. */
    public byte[] getImageBytes() {
        return null;
    }
}
