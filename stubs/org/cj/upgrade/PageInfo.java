// Stand-in for org.cj.upgrade.PageInfo: what the update dialog shows about a new app version.
package org.cj.upgrade;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String content = "";
    protected long size;
    protected int force;

    public String getContent() {
        return content;
    }

    public long getSize() {
        return size;
    }

    public int getForce() {
        return force;
    }
}
