// Stand-in for co.infinum.goldfinger.Goldfinger (Goldfinger 1.x, not served by any registry). The
// fingerprint reader is a device, so this is a plain stand-in: it reports no reader and no enrolled
// finger unless a test sets fingerprintAvailable. With it set, encrypt and decrypt act as if a
// finger were on the reader: the value is AES-GCM encrypted or decrypted with a key kept per key
// name in the app's private preferences, and the callback gets onReady, then the result, on the
// main thread.
package co.infinum.goldfinger;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Goldfinger {

    /** Set by tests to act as a device with a fingerprint reader and an enrolled finger. */
    public static boolean fingerprintAvailable = false;

    private static final String TAG = "Goldfinger";
    private static final String KEY_STORE = "goldfinger_keys";
    private static final int IV_SIZE = 12;

    private final Context context;
    private final boolean logEnabled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Goldfinger(Context context, boolean logEnabled) {
        this.context = context;
        this.logEnabled = logEnabled;
    }

    public boolean hasFingerprintHardware() {
        return fingerprintAvailable;
    }

    public boolean hasEnrolledFingerprint() {
        return fingerprintAvailable;
    }

    /** Encrypts value with the key named keyName, creating the key on first use. */
    public void encrypt(String keyName, String value, Callback callback) {
        start(keyName, value, true, callback);
    }

    /** Decrypts a value that encrypt produced under the same key name. */
    public void decrypt(String keyName, String value, Callback callback) {
        start(keyName, value, false, callback);
    }

    /** Stops the pending reading; its callback is not called. */
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    private void start(String keyName, String value, boolean encrypt, Callback callback) {
        cancel();
        if (!fingerprintAvailable) {
            handler.post(() -> callback.onError(Error.UNAVAILABLE));
            return;
        }
        handler.post(callback::onReady);
        handler.post(() -> {
            SharedPreferences keys = context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
            String storedKey = keys.getString(keyName, null);
            if (storedKey == null && !encrypt) {
                log("no key " + keyName);
                callback.onError(Error.INITIALIZATION_FAILED);
                return;
            }
            try {
                byte[] key;
                if (storedKey == null) {
                    key = new byte[16];
                    new SecureRandom().nextBytes(key);
                    keys.edit().putString(keyName, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
                } else {
                    key = Base64.decode(storedKey, Base64.NO_WRAP);
                }
                String result = encrypt ? seal(key, value) : open(key, value);
                log((encrypt ? "encrypted with " : "decrypted with ") + keyName);
                callback.onSuccess(result);
            } catch (Exception e) {
                log(e.toString());
                callback.onError(encrypt ? Error.ENCRYPTION_FAILED : Error.DECRYPTION_FAILED);
            }
        });
    }

    private static String seal(byte[] key, String value) throws Exception {
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal((value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, IV_SIZE + sealed.length);
        System.arraycopy(sealed, 0, out, IV_SIZE, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static String open(byte[] key, String value) throws Exception {
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, in, 0, IV_SIZE));
        return new String(cipher.doFinal(in, IV_SIZE, in.length - IV_SIZE), StandardCharsets.UTF_8);
    }

    private void log(String message) {
        if (logEnabled) Log.d(TAG, message);
    }

    public static class Builder {
        private final Context context;
        private boolean logEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Goldfinger build() {
            return new Goldfinger(context, logEnabled);
        }
    }

    /** Receives the outcome of encrypt or decrypt. */
    public abstract static class Callback {
        /** The reader waits for a finger. */
        public void onReady() {
        }

        public abstract void onSuccess(String value);

        public abstract void onError(Error error);
    }
}
