/*
 * Reads and writes values in one private SharedPreferences file whose context and name come from
 * AppConfig, and keeps secret strings encrypted with AES-GCM under a single key held in the
 * AndroidKeyStore. setSecretString encrypts the value and stores "IV:ciphertext" as Base64 text
 * through setString. getSecretString splits that text, decrypts it with the same keystore key and
 * returns the default on any failure. secretKey creates that key on first use and reuses it on
 * every later call.
 */
package com.mi.milibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.mi.milibrary.AppConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * SharedPreferences存取，文件名为AppConfig.init时传入的名称
 */
public class PreferenceUtils {

    /**
     * Looked up on every call, so AppConfig must already hold the application context and file
     * name before any getter or setter runs.
     */
    private static SharedPreferences getPreferences() {
        return AppConfig.getApplicationContext()
                .getSharedPreferences(AppConfig.getSharedPreferencesName(), Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        // apply writes to disk in the background, while the new value is visible to the next read
        // at once.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Keystore alias of the AES key; every secret string shares this one key.
     */
    private static final String SECRET_KEY_ALIAS = "PreferenceUtils";
    /**
     * GCM needs no padding; each encryption gets its own IV, which is stored in front of the
     * ciphertext.
     */
    private static final String SECRET_CIPHER = "AES/GCM/NoPadding";

    /**
     * Keeps a secret, such as a password, encrypted under an AES key that stays in Android's
     * keystore. Where the keystore has no such key (before Android 6), nothing is kept.
     */
    public static void setSecretString(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance(SECRET_CIPHER);
            // No IV is passed, so the cipher creates a random one, read back below with getIV.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey());
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // Stored form is Base64(IV) + ":" + Base64(ciphertext with tag); NO_WRAP keeps out
            // line breaks, and Base64 never emits ':', so the text splits into exactly two parts.
            setString(key, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                    + Base64.encodeToString(sealed, Base64.NO_WRAP));
        } catch (GeneralSecurityException | IOException e) {
            // On any failure, including devices below Android 6, an empty string replaces the
            // stored value, so getSecretString later returns its default.
            setString(key, "");
        }
    }

    /**
     * The secret kept by setSecretString, or defValue where none can be read back.
     */
    public static String getSecretString(String key, String defValue) {
        // A missing entry gives "", which splits into one part, as does the empty failure value,
        // so both end at defValue.
        String[] parts = getString(key, "").split(":");
        if (parts.length != 2) {
            return defValue;
        }
        try {
            Cipher cipher = Cipher.getInstance(SECRET_CIPHER);
            // The 128-bit tag length matches the GCM tag written at encryption; changed data or a
            // different key makes doFinal throw AEADBadTagException, a GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(),
                    new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
            return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            // IllegalArgumentException covers Base64 text that cannot be decoded; every failure,
            // such as data sealed under an earlier key, yields defValue.
            return defValue;
        }
    }

    private static SecretKey secretKey() throws GeneralSecurityException, IOException {
        // The AndroidKeyStore holds AES keys only from API 23 (M); throwing a checked exception
        // lets both callers take their usual failure path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new KeyStoreException("no AES keys in Android's keystore before Android 6");
        }
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore takes no input stream or password; load(null) just makes it ready to
        // query.
        keyStore.load(null);
        // Reusing the existing key is required, because a new key would leave every stored secret
        // unreadable.
        if (keyStore.containsAlias(SECRET_KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(SECRET_KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM with no padding, matching SECRET_CIPHER, and may both encrypt
        // and decrypt.
        generator.init(new KeyGenParameterSpec.Builder(SECRET_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
