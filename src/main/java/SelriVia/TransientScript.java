package SelriVia;

import java.io.File;

/**
 * A script read from its file when loaded, rather than one of the compiled scripts the build
 * holds.
 */
public class TransientScript extends CompiledScript {

    public TransientScript(String path, String directory) {
        // The path is taken relative to the directory given.
        super(FileUtil.combinePath(null, directory, path), directory);
    }

    /**
     * Reads and parses the file; includes in it are found relative to the file's own folder.
     */
    public void load() throws ActonException {
        // Must run before parse: includes then resolve against the file's own folder, not the
        // directory passed in.
        this.directory = new File(this.path).getAbsoluteFile().getParent();
        parse(FileUtil.readFile(null, this.path));
    }
}
