package audioutil;

import java.io.File;

/**
 * Tells whether a path names an audio file that can be opened: set, and an existing file.
 */
public abstract class PathValidator {

    public static boolean isValid(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }
}
