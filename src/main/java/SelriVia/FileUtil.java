package SelriVia;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * File helpers of the script engine: where an included script is, its text, and the compiled
 * scripts the build holds (the definitions of ActOnTableRegistry, found by file name).
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The path under the base folder; an absolute path, or one with no base, stays as it is.
     */
    public static String combinePath(ProcessingContext pctx, String basePath, String path) {
        // With a null base, a relative path stays relative to the working folder.
        if (basePath == null || new File(path).isAbsolute()) {
            return path;
        }
        return new File(basePath, path).getPath();
    }

    /**
     * Replaces the ~ in the path with the user's home folder.
     */
    public static String expandHomePath(ProcessingContext pctx, String path) {
        var i = path.indexOf('~');
        // Only the first ~ is replaced, wherever it is, e.g. "~/a" becomes the home folder
        // followed by "/a".
        return path.substring(0, i) + System.getProperty("user.home") + path.substring(i + 1);
    }

    /**
     * The folder a script path is found under.
     */
    public static String getSchemePath(String path) {
        // Null for a bare file name with no folder part.
        return new File(path).getParent();
    }

    public static ResolvedPath resolvePath(ProcessingContext pctx, String path) {
        // Splits into folder and file name, e.g. "s/x.xml" gives "s" and "x.xml".
        return new ResolvedPath(getSchemePath(path), new File(path).getName());
    }

    public static String readFile(ActonRequest request, String filename) throws ActonException {
        try {
            return Files.readString(Path.of(filename), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            throw new ActonException(null, "Unable to read file " + filename + ". " + StringUtils.getMessage(e), e);
        }
    }

    /**
     * The compiled script the build holds under the path's file name, or null.
     */
    public static ScriptResource findCompiled(ProcessingContext pctx, String path, String schemePath) throws ActonException {
        // Looked up by file name only, so the folders in the path do not matter.
        var text = ActOnTableRegistry.getActOn().findDefinition(new File(path).getName());
        if (text == null) {
            return null;
        }
        var script = new CompiledScript(path, schemePath);
        script.parse(text);
        return script;
    }

    /**
     * The compiled script a compiled:// name asks for, or null for any other name.
     */
    public static ScriptResource loadCompiled(ProcessingContext pctx, String filename, String basePath, String configFileName) throws ActonException {
        // The prefix is checked on configFileName, while the script is looked up by filename.
        return configFileName.startsWith("compiled://") ? findCompiled(pctx, filename, basePath) : null;
    }
}
