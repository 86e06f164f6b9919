// Stand-in for org.cj.bean._AbstractObject: the serializable base of the app's beans.
package org.cj.bean;

import java.io.Serializable;

public abstract class _AbstractObject implements Serializable {
    private static final long serialVersionUID = 1L;
}
