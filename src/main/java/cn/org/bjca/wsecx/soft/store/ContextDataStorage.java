/*
 * Stores named byte arrays in a key-value store and opens a new store instance for each operation.
 * Every operation except clearData reads all entries and matches on each entry's name, not on the
 * store's integer keys. Each store instance is closed before the method returns its result.
 */
package cn.org.bjca.wsecx.soft.store;

import android.content.Context;

import cn.org.bjca.wsecx.soft.data.DataEntry;
import cn.org.bjca.wsecx.soft.data.KeyValueStore;

import java.util.Map;
import java.util.Vector;

public class ContextDataStorage implements DataProvider{

    private Context context;
    public ContextDataStorage(Context context){
        this.context = context;
    }
    @Override
    public byte[] getData(String tag) {
        // A null tag, or one that is blank after trimming (for example "  "), returns null without
        // opening the store.
        if(tag != null && tag.trim().length() != 0){
            KeyValueStore kvStore = new KeyValueStore("BJCA_DATA",this.context,true);
            Map<Integer, DataEntry> all = kvStore.readAll();
            for(Integer one : all.keySet()){
                DataEntry dp = all.get(one);
                // The first entry in iteration order whose name equals the tag is used, and the
                // store is closed before its data is returned.
                if(dp.getName().equals(tag)){
                    byte[] d = dp.getData();
                    kvStore.close();
                    return d;
                }
            }
            kvStore.close();
        }
        return null;
    }


    @Override
    public int deleteData(String tag){
        KeyValueStore kvStore = new KeyValueStore("BJCA_DATA",this.context,true);
        Map<Integer, DataEntry> all = kvStore.readAll();
        for(Integer one : all.keySet()){
            DataEntry dp = all.get(one);
            // Every entry with a matching name is deleted. The method returns 1 whether or not any
            // entry matched.
            if(dp.getName().equals(tag)){
                kvStore.delete(one);
            }
        }
        kvStore.close();
        return 1;
    }

    @Override
    public  void clearData(){
        KeyValueStore kvStore = new KeyValueStore("BJCA_DATA",this.context,true);
        kvStore.clear("BJCA_DATA");
        kvStore.close();
    }


    @Override
    public int saveData(String tag, byte[] data){
        // A null or blank tag returns -1 and nothing is written.
        if(tag != null && tag.trim().length() != 0){
            KeyValueStore kvStore = new KeyValueStore("BJCA_DATA",this.context,true);
            Map<Integer, DataEntry> all = kvStore.readAll();
            boolean found = false;
            for(Integer one : all.keySet()){
                DataEntry dp = all.get(one);
                // Every entry already named tag is overwritten with the new data. A new entry is
                // added only when none of them match.
                if(dp.getName().equals(tag)){
                    dp.setData(data);
                    kvStore.update(one, dp);
                    found = true;
                }
            }
            if(!found){
                kvStore.add(new DataEntry(tag,data));
            }
            kvStore.close();
            return 1;
        }
        return -1;
    }
    @Override
    public Vector<String> listKeys(){
        Vector<String> keys = new Vector<String>();
        KeyValueStore kvStore = new KeyValueStore("BJCA_DATA",this.context,true);
        Map<Integer, DataEntry> all = kvStore.readAll();
        for(Integer one : all.keySet()){
            DataEntry dp = all.get(one);
            // Names are collected in the map's iteration order, so a name stored more than once
            // appears more than once.
            keys.add(dp.getName());
        }
        kvStore.close();
        return keys;
    }
}
