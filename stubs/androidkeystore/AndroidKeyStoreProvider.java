// Stand-in for the device's hardware-backed Android Keystore (the "AndroidKeyStore" provider),
// which Robolectric lacks. It holds real EC keys in memory for the process and issues for each key
// a real certificate chain: a leaf carrying the key attestation extension with the challenge,
// signed by an attestation root that is made once per process. Nothing here is hardware-backed.
// The device installs this provider at process start; here the example and the tests install it.
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.StrongBoxUnavailableException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";
    /** The key attestation extension of Android's key attestation certificates. */
    public static final String ATTESTATION_OID = "1.3.6.1.4.1.11129.2.1.17";

    private static final Provider BOUNCY_CASTLE = new BouncyCastleProvider();
    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();
    private static KeyPair root;
    private static X509Certificate rootCertificate;

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "in-memory stand-in for the Android Keystore");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
    }

    /** Installs the provider once, as the device does at process start. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    private static final class Entry {
        final PrivateKey key;
        final Certificate[] chain;

        Entry(PrivateKey key, Certificate[] chain) {
            this.key = key;
            this.chain = chain;
        }
    }

    private static synchronized X509Certificate rootCertificate() throws GeneralSecurityException {
        if (rootCertificate == null) {
            root = ecKeyPair();
            X500Name name = new X500Name("CN=Stand-in Key Attestation Root");
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
                    new Date(), new Date(System.currentTimeMillis() + 3650L * 86_400_000L), name, root.getPublic());
            try {
                rootCertificate = sign(builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(true)));
            } catch (java.io.IOException e) {
                throw new GeneralSecurityException(e);
            }
        }
        return rootCertificate;
    }

    private static KeyPair ecKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BOUNCY_CASTLE);
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    private static X509Certificate sign(X509v3CertificateBuilder builder) throws GeneralSecurityException {
        try {
            return new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BOUNCY_CASTLE).build(root.getPrivate())));
        } catch (Exception e) {
            throw new GeneralSecurityException(e);
        }
    }

    /** Makes the key's leaf certificate, attesting it in software with the given challenge. */
    private static X509Certificate attest(KeyPair pair, byte[] challenge) throws GeneralSecurityException {
        X509Certificate issuer = rootCertificate();
        ASN1Encodable[] description = {
                new ASN1Integer(4), new ASN1Enumerated(0), new ASN1Integer(41), new ASN1Enumerated(0),
                new DEROctetString(challenge == null ? new byte[0] : challenge), new DEROctetString(new byte[0]),
                new DERSequence(), new DERSequence()};
        try {
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(issuer,
                    new BigInteger(64, new SecureRandom()), new Date(), issuer.getNotAfter(),
                    new X500Name("CN=Android Keystore Key"), pair.getPublic());
            builder.addExtension(new ASN1ObjectIdentifier(ATTESTATION_OID), false, new DERSequence(description));
            return sign(builder);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    /** KeyPairGenerator "EC": takes a KeyGenParameterSpec and stores the new key under its alias. */
    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec == null) {
                throw new IllegalStateException("not initialized");
            }
            if (spec.isStrongBoxBacked()) {
                // This device has no StrongBox.
                throw new StrongBoxUnavailableException("no StrongBox on this device");
            }
            try {
                // The key is always P-256; the spec's key size, curve and purposes are ignored,
                // whereas the Android Keystore honours them.
                KeyPair pair = ecKeyPair();
                Certificate[] chain = {attest(pair, spec.getAttestationChallenge()), rootCertificate()};
                // The private key kept and returned is an ordinary software key whose getEncoded
                // gives its bytes, whereas an Android Keystore private key gives null there.
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), chain));
                return pair;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** KeyStore "AndroidKeyStore": the keys made by Generator, by alias. */
    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.chain.clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.chain[0];
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : ((X509Certificate) entry.chain[0]).getNotBefore();
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : new KeyStore.PrivateKeyEntry(entry.key, entry.chain);
        }

        /**
         * Rejected here, whereas the Android Keystore imports a key given with KeyProtection
         * through setEntry.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        /**
         * Rejected here, whereas the Android Keystore stores trusted certificate entries.
         */
        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("keys are made by the KeyPairGenerator");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                if (entry.getValue().chain[0].equals(cert)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the key store is not stored");
        }

        /**
         * Ignores both arguments; the Android Keystore rejects a non-null stream and expects
         * load(null).
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
