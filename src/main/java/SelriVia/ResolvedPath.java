package SelriVia;

/**
 * A script path split into the folder it is found under and the path below that folder.
 */
public class ResolvedPath {

    /**
     * Public and mutable fields; either part can be changed after the split.
     */
    public String basePath;
    public String path;

    public ResolvedPath(String basePath, String path) {
        this.basePath = basePath;
        this.path = path;
    }
}
