package app.bridge;

/**
 * A route that answered the bridge's probe: its name and number (shown to the user), its source or
 * state ("SRC_STOP" stops the caller), the path and the url that the callers build their addresses on.
 */
public class FinalPath {
    private String name;
    private int number;
    private String source;
    private String path;
    private String url;

    public String getName() { return name; }

    public int getNumber() { return number; }

    public String getSource() { return source; }

    public String getPath() { return path; }

    public String getUrl() { return url; }

    /** The folder of path, which relative names (images) are resolved against. */
    public String pathPrefix() {
        return path == null ? null : path.substring(0, path.lastIndexOf('/') + 1);
    }
}
