/*
 * Checks the status through the base parse and then keeps the root's id attribute, which DOM
 * returns as "" when the attribute is absent.
 */
package com.selnovia.wanyemarket.protocol;

import org.cj.androidexception.DecodeMessageException;
import org.w3c.dom.Element;

/**
 * Generic success check of a reply; also keeps the id the server may return (e.g. a new shop's id).
 */
public class ResultParser extends BaseResponse {
    String id = "";

    @Override
    public void parse(Element root) throws DecodeMessageException {
        super.parse(root);
        id = root.getAttribute("id");
    }

    public String getId() {
        return id;
    }
}
