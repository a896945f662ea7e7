package app.bridge;

import com.google.gson.Gson;

import java.util.EnumMap;
import java.util.Map;

import app.device.HttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.dravenex.szmjtv.MyApp;
import org.t130.szmjtv.R;

/**
 * Finds a working route for a purpose: probes the entry points that the app's setting
 * (R.array.bridge_entry_points) lists with GET entry/bridge/PURPOSE, and keeps the first FinalPath
 * that answers. backupPaths sets the kept routes aside so that the next fetch probes again from the
 * entry after the one last used, falling back on them when none answers; commitPaths forgets them once
 * the new route is in use.
 */
public class BridgeManager {
    private static BridgeManager instance;

    private final Map<Purpose, FinalPath> paths = new EnumMap<>(Purpose.class);
    private final Map<Purpose, FinalPath> backup = new EnumMap<>(Purpose.class);
    private int lastEntry = -1;

    public static synchronized BridgeManager getInstance() {
        if (instance == null) instance = new BridgeManager();
        return instance;
    }

    public FinalPath fetchOneFinalPath(Purpose purpose) {
        return fetchOneFinalPath(purpose, false);
    }

    /** On the first launch the entries are probed from the first, later from the one after the last used. */
    public synchronized FinalPath fetchOneFinalPath(Purpose purpose, boolean firstLaunch) {
        FinalPath kept = paths.get(purpose);
        if (kept != null) return kept;
        String[] entries = MyApp.Companion.getAppContext().getResources().getStringArray(R.array.bridge_entry_points);
        int start = firstLaunch || lastEntry < 0 ? 0 : lastEntry + 1;
        for (int i = 0; i < entries.length; i++) {
            int index = (start + i) % entries.length;
            FinalPath path = probe(entries[index], purpose);
            if (path != null) {
                lastEntry = index;
                paths.put(purpose, path);
                return path;
            }
        }
        return backup.get(purpose);
    }

    public synchronized void backupPaths() {
        backup.putAll(paths);
        paths.clear();
    }

    public synchronized void commitPaths() {
        backup.clear();
    }

    public synchronized void release() {
        paths.clear();
        backup.clear();
        lastEntry = -1;
    }

    private FinalPath probe(String entry, Purpose purpose) {
        Request request = new Request.Builder().url(entry + "/bridge/" + purpose.name()).build();
        try (Response response = HttpClient.INSTANCE.getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            return new Gson().fromJson(response.body().string(), FinalPath.class);
        } catch (Exception e) {
            return null;
        }
    }
}
