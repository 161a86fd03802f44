/*
 * Registers a JCA provider under the name AndroidKeyStore. Code that asks the JVM for that
 * keystore, or for an AES key generator from it, then gets the nested Store and Generator classes.
 * Both classes share the static key field: generating a key puts it there, and the store reports,
 * returns or deletes that single entry, whatever alias is asked for. install() has to run before
 * the app first touches the keystore.
 */
package com.mi.memoryapp;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Android's keystore for the tests, since Robolectric has none: an in-memory "AndroidKeyStore"
 * that makes and keeps the one AES key the app asks for.
 */
public final class TestKeyStore extends Provider {
    /**
     * Static, so it is shared by every Store and Generator instance in the JVM. It stays null
     * until the first key is generated and again after a delete.
     */
    private static SecretKey key;

    static void install() {
        // Checking by name means repeated calls, for example from several tests, add the provider
        // only once.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new TestKeyStore());
    }

    public TestKeyStore() {
        super("AndroidKeyStore", "1", "in-memory keystore for tests");
        // The provider records only class names and creates the engines by reflection. Both nested
        // classes must therefore stay public with public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static final class Generator extends KeyGeneratorSpi {
        /**
         * All three init variants ignore their arguments, so any requested key size or spec still
         * gives a 32-byte key.
         */
        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) { }
        @Override protected void engineInit(int keySize, SecureRandom random) { }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            // Each call replaces the stored key. Data encrypted under the earlier key can then no
            // longer be decrypted through Store.
            return key = new SecretKeySpec(bytes, "AES");
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * The alias and the password are ignored; the one stored key, or null, is returned.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return key; }
        @Override public boolean engineContainsAlias(String alias) { return key != null; }
        @Override public boolean engineIsKeyEntry(String alias) { return key != null; }
        @Override public int engineSize() { return key == null ? 0 : 1; }
        /**
         * Loading does nothing, so KeyStore.load(null) succeeds and the key stays whatever the
         * static field holds.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * Entries cannot be set directly; the only way to create the key is through Generator.
         */
        @Override public void engineSetKeyEntry(String alias, Key k, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] k, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * Deleting any alias drops the single key, so the next getKey returns null until a new key
         * is generated.
         */
        @Override public void engineDeleteEntry(String alias) { key = null; }
        @Override public Enumeration<String> engineAliases() { return Collections.emptyEnumeration(); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
    }
}
