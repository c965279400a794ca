// Stand-in for Luban (top.zibin.luban), not served by any registry: told when an image
// compression starts, ends with its file, or fails.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
