/*
 * A Flutter plugin that answers two calls on the biometric_encryption channel. encryptPin creates
 * an AES-GCM key in the Android keystore, encrypts the pin, and stores the IV followed by the
 * ciphertext as Base64 in private shared preferences. decryptPin loads that key and value and
 * reverses the steps. onAttachedToEngine must run first, since it registers the handler and sets
 * the context both calls use. Failures are logged and reported to Dart as false or null rather
 * than as channel errors.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.KeyStore;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class BiometricEncryptionPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private static final String CHANNEL_NAME =
            "biometric_encryption";
    /**
     * Name of the preferences file; the same string also serves as the entry key.
     */
    private static final String SHARED_PREFS_NAME =
            "W0n5hlJtrAH0K8mIreDGxtG";
    private static final String KEY_ALIAS =
            "KDemoAlias";

    private final static
    String PREFS_KEY = "W0n5hlJtrAH0K8mIreDGxtG";

    /**
     * Its bytes are the fixed nonce used only when decryptStored falls back to treating a value as
     * having no leading IV.
     */
    private final static
    String IV = "IV+zZiv!_enc";

    /**
     * Byte length decryptStored assumes for the IV that encryptPin writes ahead of the ciphertext.
     */
    private static final int GCM_IV_LENGTH = 12;

    /**
     * Set in onAttachedToEngine and used by both channel methods to open shared preferences.
     */
    public Context applicationContext;

    @Override
    public final void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
        applicationContext = binding.getApplicationContext();
    }

    @Override
    public final void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {}

    @Override
    public final void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("encryptPin")) {
            String pin = call.argument("pin");
            boolean success = false;
            if (pin != null) {
                try {
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);

                    // A new key is generated on every call under the same alias, replacing the
                    // earlier key, so a value stored before the newest key can no longer be
                    // decrypted.
                    KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(true)
                            .setUserAuthenticationRequired(false)
                            .build();

                    keyGenerator.init(keyGenParameterSpec);
                    SecretKey secretKey = keyGenerator.generateKey();

                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    // No IV is supplied because the key requires randomized encryption, so the
                    // cipher creates one, and it must be read back and stored for decryption.
                    cipher.init(Cipher.ENCRYPT_MODE, secretKey);

                    byte[] iv             = cipher.getIV();
                    byte[] encodedBytes   = cipher.doFinal(pin.getBytes("UTF-8"));
                    // Layout is IV then ciphertext with the GCM tag; for example a 4-byte pin
                    // gives 12 + 4 + 16 = 32 bytes, or 44 Base64 characters.
                    byte[] storedBytes    = new byte[iv.length + encodedBytes.length];
                    System.arraycopy(iv, 0, storedBytes, 0, iv.length);
                    System.arraycopy(encodedBytes, 0, storedBytes, iv.length, encodedBytes.length);
                    String encryptedValue = Base64.encodeToString(storedBytes, Base64.NO_WRAP);
                    SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    editor.putString(PREFS_KEY, encryptedValue);
                    // apply writes to disk asynchronously, so success can be reported before the
                    // value is persisted.
                    editor.apply();

                    // The GCM output always includes the tag, so this is true whenever no
                    // exception was thrown.
                    success = encodedBytes.length > 0;
                } catch (Exception e) {
                    Log.e("BiometricEncryption", "Encryption failed", e);
                }
                // Encryption failures still answer with false; the exception only reaches the log.
                result.success(success);
            } else {
                // A missing pin is the only case reported as a channel error.
                result.error("INVALID_ARGUMENT", "Pin argument is null", null);
            }
        } else if (call.method.equals("decryptPin")) {
            String decryptedPin = null;
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                // If no key exists under the alias, getEntry returns null, the next call throws,
                // and the catch leaves the result null.
                KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(KEY_ALIAS, null);
                SecretKey secretKey = secretKeyEntry.getSecretKey();

                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
                String encodedEncryptedPin = sharedPreferences.getString(PREFS_KEY, null);
                // With nothing stored, the method answers null without decrypting.
                if (encodedEncryptedPin != null) {
                    byte[] encryptedBytes = Base64.decode(encodedEncryptedPin, Base64.NO_WRAP);
                    byte[] decryptedBytes = decryptStored(secretKey, encryptedBytes);
                    decryptedPin = new String(decryptedBytes, "UTF-8");
                }

            } catch (Exception e) {
                Log.e("BiometricEncryption", "Decryption failed", e);
            }
            result.success(decryptedPin); // Return null if decryption fails
        } else {
            result.notImplemented();
        }
    }

    /**
     * Decrypts a stored value by first assuming the layout encryptPin writes: a 12-byte IV, then
     * the ciphertext with a 128-bit tag. If the value is too short for that layout, or the tag
     * check fails, the whole value is decrypted again with the fixed IV constant as nonce. Any
     * failure in that second attempt propagates to the caller.
     */
    private static byte[] decryptStored(SecretKey secretKey, byte[] stored) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // A value of 12 bytes or fewer cannot hold an IV plus data, so it goes straight to the
        // fixed-nonce path.
        if (stored.length > GCM_IV_LENGTH) {
            try {
                cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, stored, 0, GCM_IV_LENGTH));
                return cipher.doFinal(stored, GCM_IV_LENGTH, stored.length - GCM_IV_LENGTH);
            } catch (AEADBadTagException e) {
                // Value stored without a leading IV.
            }
        }
        // Reinitializing the cipher discards state from the failed first attempt; the constant's
        // bytes use the platform default charset.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, IV.getBytes()));
        return cipher.doFinal(stored);
    }

    @Override
    public final void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        binding.getActivity();
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {}

    @Override
    public final void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        binding.getActivity();
    }

    @Override
    public final void onDetachedFromActivity() {
    }
}
