// Stand-in for org.cj.bean.UpgradeInfo: a new app version offered by the server (description, package url, version, size).
package org.cj.bean;

import org.cj.upgrade.PageInfo;

public class UpgradeInfo extends PageInfo {
    private static final long serialVersionUID = 1L;

    private String url = "";
    private String version = "";

    public void setDescription(String description) {
        this.content = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
