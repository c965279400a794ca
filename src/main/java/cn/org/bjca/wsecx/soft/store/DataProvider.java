package cn.org.bjca.wsecx.soft.store;

import java.util.Vector;

/**
 * Where the security engine keeps its named data.
 */
public interface DataProvider {
    /**
     * WSecurityEnginePackage treats a null result as no data for that tag.
     */
    byte[] getData(String tag);

    int deleteData(String tag);

    void clearData();

    int saveData(String tag, byte[] data);

    Vector<String> listKeys();
}
