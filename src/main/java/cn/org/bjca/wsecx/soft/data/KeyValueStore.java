/*
 * Keeps records in SharedPreferences under "n<id>" for the name, "d<id>" for the data and "next"
 * for the next id. add, update, delete and clear only stage changes in one editor, and close
 * commits them. readAll reads committed values only, so close must be called before readAll to see
 * new writes.
 */
package cn.org.bjca.wsecx.soft.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;
import java.util.TreeMap;

/**
 * Numbered DataEntry records kept in a private preferences file of the given name; each record is
 * stored as its name and its Base64 data. Writes are committed when the store is closed.
 */
public class KeyValueStore {
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    private int next;

    public KeyValueStore(String storeName, Context context, boolean create) {
        prefs = context.getApplicationContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public Map<Integer, DataEntry> readAll() {
        Map<Integer, DataEntry> all = new TreeMap<>();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // "next" also starts with n and is skipped here; any other key starting with n must be
            // n followed by an integer, or parseInt throws.
            if (e.getKey().startsWith("n") && !e.getKey().equals("next")) {
                int id = Integer.parseInt(e.getKey().substring(1));
                // A name without its data entry reads as an empty byte array.
                byte[] data = Base64.decode(prefs.getString("d" + id, ""), Base64.NO_WRAP);
                all.put(id, new DataEntry(String.valueOf(e.getValue()), data));
            }
        }
        return all;
    }

    public void add(DataEntry entry) {
        // The in-memory counter covers adds that are not yet committed: with a stored next of 3,
        // two adds before close get ids 3 and 4 and leave next at 5.
        int id = Math.max(prefs.getInt("next", 0), next);
        next = id + 1;
        editor.putInt("next", next);
        update(id, entry);
    }

    public void update(Integer id, DataEntry entry) {
        // Overwrites both keys of the id, or adds them if they are absent.
        editor.putString("n" + id, entry.getName());
        editor.putString("d" + id, Base64.encodeToString(entry.getData(), Base64.NO_WRAP));
    }

    public void delete(Integer id) {
        editor.remove("n" + id).remove("d" + id);
    }

    public void clear(String storeName) {
        editor.clear();
    }

    public void close() {
        editor.commit();
    }
}
