// Stand-in for the org.cj reply base: reads a <resp> document, checks its status and hands the root to parse(Element).
package org.cj.http.protocol;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cj.androidexception.DecodeMessageException;
import org.cj.androidexception.ServerErrorException;
import org.cj.androidexception.SessionTimeoutException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BaseParser {
    /** Root attribute result: absent or "0" success, "1" error, "2" session timed out; msg holds the server's text. */
    private static final String ERROR = "1";
    private static final String SESSION_TIMEOUT = "2";

    protected String appVersion = "";
    public int upgradeType;

    public void parse(String xml) throws ServerErrorException, SessionTimeoutException, DecodeMessageException,
            ParserConfigurationException, SAXException, IOException {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        dropBlankText(root);
        String result = root.getAttribute("result");
        if (ERROR.equals(result)) {
            throw new ServerErrorException(root.getAttribute("msg"));
        }
        if (SESSION_TIMEOUT.equals(result)) {
            throw new SessionTimeoutException(root.getAttribute("msg"));
        }
        if (root.hasAttribute("app_version")) {
            appVersion = root.getAttribute("app_version");
        }
        if (root.hasAttribute("upgrade_type")) {
            upgradeType = Integer.parseInt(root.getAttribute("upgrade_type"));
        }
        parse(root);
    }

    public void parse(Element root) throws DecodeMessageException {
    }

    private static void dropBlankText(Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                node.removeChild(child);
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                dropBlankText(child);
            }
            child = next;
        }
    }
}
