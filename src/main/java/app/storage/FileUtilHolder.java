package app.storage;

/** Holds the app's current and download directories (absolute paths), shared by every caller. */
public abstract class FileUtilHolder {
    private static volatile String currentDir = "";
    private static volatile String downloadDir = "";

    public static String getCurrentDir() {
        return currentDir;
    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    public static void setCurrentDir(final String currentDir) {
        FileUtilHolder.currentDir = currentDir;
    }

    public static void setDownloadDir(final String downloadDir) {
        FileUtilHolder.downloadDir = downloadDir;
    }
}
