// Stand-in for the org.cj download task: the URL to fetch and where to save it.
package org.cj.download.task;

public class DownloadTask {
    private String url;
    private String savePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    /** A directory (ending in '/', the file takes the URL's last name) or a file path. */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
}
