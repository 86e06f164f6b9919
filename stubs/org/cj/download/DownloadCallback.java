// Stand-in for the org.cj download callback: told of each state of a download, on the main thread.
package org.cj.download;

public interface DownloadCallback {
    void onUpdate(DownloadInfo info);
}
