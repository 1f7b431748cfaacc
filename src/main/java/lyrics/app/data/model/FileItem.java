package lyrics.app.data.model;

import java.io.File;

/**
 * A file or folder in the song picker's folder list.
 */
public class FileItem {
    public final File file;

    public FileItem(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    /**
     * Asks the file system on each call, so it follows changes made after creation.
     */
    public boolean isDirectory() {
        return file.isDirectory();
    }
}
