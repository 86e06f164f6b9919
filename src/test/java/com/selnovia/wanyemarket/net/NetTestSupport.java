/*
 * Two small DOM helpers for network tests: one parses an XML string into its root element, the
 * other takes the first element with a given tag name below a given element.
 */
package com.selnovia.wanyemarket.net;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Helpers shared by the network layer tests. */
final class NetTestSupport {
    private NetTestSupport() {
    }

    static Element root(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    /**
     * getElementsByTagName searches all descendants, not only direct children; when none match,
     * item(0) gives null, so this returns null.
     */
    static Element child(Element parent, String name) {
        return (Element) parent.getElementsByTagName(name).item(0);
    }
}
