// Stand-in for the org.cj file helper: deletes a file by path.
package org.cj.util;

import java.io.File;

public class FileUtil {

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
