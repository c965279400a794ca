/*
 * Keeps typed values either as serialized bytes in its own byteCache, once enableByteCache has
 * been called, or otherwise through the inherited put and store. Decoded objects are memoized in
 * objectCache. Each put drops the key's memoized object, so the next get decodes the newest value.
 * enableByteCache should come before any put, because once byteCache is set, get no longer
 * consults values stored earlier through the parent.
 */
package app.codec;

import com.tencent.bugly.proguard.b_2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 序列化类型的数据存储类。
 *
 */
public class SerializedStore extends BaseStorage {

    public HashMap<String, byte[]> byteCache = null;
    public HashMap<String, Object> objectCache = new HashMap<String, Object>();
    public JceInputStream reader;


    public SerializedStore() {
        super();
        reader = new JceInputStream();
    }

    @Override
    public <T> void put(final String key, final T value) {

        if (byteCache != null) {
        	
            if (key == null) {
                throw new IllegalArgumentException("put key can not is null");
            }
            if (value == null) {
                throw new IllegalArgumentException("put value can not is null");
            }
            if (value instanceof Set<?>) {
                throw new IllegalArgumentException("can not support Set");
            }

            // Null keys, null values and Set values are refused before this point. The value is
            // written at tag 0, the same tag that get reads back.
            JceOutputStream _out = new JceOutputStream();
            _out.setEncoding(encoding);
            _out.write(value, 0);
            final byte[] _byte = ByteUtil.toBytes(_out.getBuffer());

            byteCache.put(key, _byte);
            objectCache.remove(key);
        } else {
            super.put(key, value);
            objectCache.remove(key);
        }
    }

    public final <T> T get(final String key, final T defaultValue) throws b_2 {

        if (byteCache != null) {
            // 记录不存在
            if (!byteCache.containsKey(key)) {
                // A missing key yields null, not defaultValue. defaultValue is only handed to
                // reader.read as its first argument.
                return null;
            }

            // Decoded objects are cached per key, and put evicts them, so a later put to
            // the same key is decoded afresh.
            if (objectCache.containsKey(key)) {
                return (T) objectCache.get(key);
            }

            final byte[] _byte = byteCache.get(key);

            T t = defaultValue;
            try {
                reader.wrap(_byte);
                reader.setEncoding(encoding);
                t = (T) reader.read(t, 0, true);
                // A null result is not memoized, so the same bytes are decoded again on every
                // later get for this key.
                if (t != null) {
                    objectCache.put(key, t);
                }
            } catch (Exception e) {
                throw new b_2(e);
            }
            return t;

        } else {
            if (!store.containsKey(key)) {
                return null;
            }

            if (objectCache.containsKey(key)) {
                return (T) objectCache.get(key);
            }

            final Map<String, byte[]> _map = store.get(key);

            // 只取第一个条目的bytes
            byte[] _byte = {};
            for (Map.Entry<String, byte[]> entry : _map.entrySet()) {
                _byte = entry.getValue();
                break;
            }

            T t = defaultValue;
            try {
                reader.wrap(_byte);
                reader.setEncoding(encoding);
                t = (T) reader.read(t, 0, true);
                objectCache.put(key, t);
            } catch (Exception e) {
                throw new b_2(e);
            }
            return t;
        }
    }

    // 启用后，put的值以序列化后的bytes缓存下来。
    public void enableByteCache() {
        byteCache = new HashMap<>();
    }
}
