package app.core.module.rx.callback;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Writes a PDF handed over as base64 to a file in the cache folder and emits that file.
 */
public class PdfFileOnSubscribe implements ObservableOnSubscribe<File> {
    private final Context context;
    private final String base64;

    public PdfFileOnSubscribe(Context context, String base64) {
        this.context = context;
        this.base64 = base64;
    }

    @Override
    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
        // The file name is fixed, so each call overwrites the previous PDF.
        File file = new File(context.getCacheDir(), "cert.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Malformed base64 throws here, and the exception reaches subscribers as an error.
            out.write(Base64.decode(base64, Base64.DEFAULT));
        }
        emitter.onNext(file);
        emitter.onComplete();
    }
}
