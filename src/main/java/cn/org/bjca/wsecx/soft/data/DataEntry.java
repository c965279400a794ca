package cn.org.bjca.wsecx.soft.data;

/**
 * A named byte blob of the security engine's data store.
 */
public class DataEntry {
    private final String name;
    /**
     * setData replaces the array, and the array is kept as given without a copy.
     */
    private byte[] data;

    public DataEntry(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
