/*
 * Computes the SHA-256 of a file as lowercase hex and returns it inside an RxJava Observable. The
 * file is read on the IO scheduler and the result is delivered on the Android main thread. Each
 * subscription reads the file again. It emits exactly one hash and then completes, or emits one
 * error.
 */
package com.elbetia.monitor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FileHashUtils {

    public static Observable<String> getSha256(final String localPath) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A null path fails before any I/O is attempted.
                if (localPath == null) {
                    emitter.onError(new IllegalArgumentException("localPath is null"));
                    return;
                }
                InputStream inputStream = null;
                try {
                    File file = new File(localPath);
                    // A missing file is reported with its path before a stream is opened.
                    if (!file.exists()) {
                        emitter.onError(new IOException("File not found: " + localPath));
                        return;
                    }

                    inputStream = new FileInputStream(file);
                    String sha256Hex = computeSha256(inputStream);
                    emitter.onNext(sha256Hex);
                    emitter.onComplete();
                } catch (Throwable t) {
                    emitter.onError(t);
                } finally {
                    // The stream is closed on every path. A close failure is ignored because the
                    // result or error has already been sent.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String computeSha256(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The fixed 8 KB buffer keeps memory constant however large the file is.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            // Only the bytes actually read are hashed, so a short final chunk adds no stale buffer
            // data.
            digest.update(buffer, 0, read);
        }
        byte[] hash = digest.digest();
        // convert to hex
        StringBuilder sb = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking makes the byte unsigned: -1 becomes 255, giving "ff". A value of 10 gives
            // "a", which is padded to "0a", so 32 bytes always yield 64 characters.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
