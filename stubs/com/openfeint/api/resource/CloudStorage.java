// Plain stand-in for the sign-in service's cloud storage: it keeps the saved blobs in this process.
package com.openfeint.api.resource;

import java.util.HashMap;
import java.util.Map;

public class CloudStorage {

    public abstract static class SaveCB extends Callback {
        public abstract void onSuccess();
    }

    public static final int MAX_SIZE = 256 * 1024;

    public static final Map<String, byte[]> saved = new HashMap<String, byte[]>();

    public static void save(String key, byte[] data, SaveCB cb) {
        saved.put(key, data.clone());
        cb.onSuccess();
    }
}
