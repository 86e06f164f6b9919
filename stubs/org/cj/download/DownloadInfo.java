// Stand-in for the org.cj download state: 1 started, 2 loading (result = percent, -1 if the size is unknown), 3 failed (result = the exception), 4 finished (result = the saved file's name).
package org.cj.download;

public class DownloadInfo {
    static final int STARTED = 1;
    static final int LOADING = 2;
    static final int FAILED = 3;
    static final int FINISHED = 4;

    private final int state;
    private final Object result;

    DownloadInfo(int state, Object result) {
        this.state = state;
        this.result = result;
    }

    public int getState() {
        return state;
    }

    public Object getResult() {
        return result;
    }
}
