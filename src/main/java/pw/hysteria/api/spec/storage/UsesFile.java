package pw.hysteria.api.spec.storage;

import java.io.File;

import pw.hysteria.api.spec.SuccessState;

/**
 * The file starts as null until setFileUsed is called; readFile and writeFile work on whatever
 * file is set.
 */
public abstract class UsesFile {

    /*
        Instance data.
     */
    private File fileUsed = null;

    /**
     * Write out the {@link #fileUsed} file.
     *
     * @return The {@link SuccessState} of the operation.
     */
    public abstract SuccessState writeFile();

    /**
     * Read the {@link #fileUsed} file.
     *
     * @return The {@link SuccessState} of the operation.
     */
    public abstract SuccessState readFile();

    /**
     * Set the file that this {@link UsesFile} works with.
     *
     * @param toUse The File to use.
     */
    public void setFileUsed(File toUse) {
        // No checks are made on the file passed in, and null is accepted.
        this.fileUsed = toUse;
    }

    /**
     * Get the {@link File} that is working with this {@link UsesFile}.
     *
     * @return The {@link File} used with this {@link UsesFile}.
     */
    public File getFileUsed() {
        return this.fileUsed;
    }
}
