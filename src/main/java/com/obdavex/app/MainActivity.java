/*
 * Hosts the Flutter UI and answers its platform calls through five method channels, each served by
 * a MainMethodHandler built with this activity and an index from 0 to 4. A document pick completes
 * asynchronously: a stored MethodChannel.Result is answered from onActivityResult with the path of
 * a cache copy, or from onDestroy with null if the activity goes first. The attestation key's
 * lifecycle is ordered: generateAttestationChain deletes and recreates the key under keyAlias with
 * a new challenge, and signChallenge then signs with whatever key that last call left.
 * collectRootSignals runs independent checks and turns any that throw into false rather than
 * failing the whole call.
 */
package com.obdavex.app;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import kotlin.Result;

import unnamed.MainMethodHandler;
import unnamed.CloseUtil;
import unnamed.ObjectPair;
import unnamed.StringUtil;
import unnamed.FormatUtil;
import unnamed.StringReplacer;
import unnamed.Maps;
import com.scottyab.rootbeer.RootBeer;
import unnamed.CueFunctions;
import kotlin.text.Charsets;
import unnamed.StreamUtils;

/**
 * Flutter host activity. Registers the attestation ([attestationChannel]),
 * file ([filesChannel]), region ([regionChannel]), screen ([screenChannel])
 * and root ([rootChannel]) method channels, copies picked documents into the
 * cache directory, and manages the AndroidKeyStore attestation key used by
 * [generateAttestationChain] and [signChallenge].
 */
public final class MainActivity extends FlutterFragmentActivity {

    /**
     * These names must match the channel names used on the Dart side exactly;
     * configureFlutterEngine passes each one to its own MethodChannel.
     */
    public final String attestationChannel = "obdavex/attestation";
    public final String filesChannel = "obdavex/files";
    public final String regionChannel = "kadra/region";
    public final String screenChannel = "kadra/screen";
    public final String rootChannel = "kadra/root";

    /** AndroidKeyStore alias of the attestation key. */
    public final String keyAlias = "obdavex_attestation_key";
    /**
     * onActivityResult handles only this request code and passes every other code to the
     * superclass.
     */
    private static final int PICKER_REQUEST_CODE = 24337;
    /**
     * Holds the one outstanding picker reply; both onActivityResult and onDestroy clear it so that
     * this class replies to it at most once.
     */
    public MethodChannel.Result pendingResult;

    @Override
    public void onDestroy() {
        // Replying with null on destroy keeps a Dart caller from waiting forever on a pick that
        // will never be delivered.
        MethodChannel.Result result = pendingResult;
        if (result != null) {
            result.success(null);
        }
        pendingResult = (MethodChannel.Result) null;
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the superclass and must not consume
        // pendingResult.
        if (requestCode != PICKER_REQUEST_CODE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        MethodChannel.Result result = pendingResult;
        if (result == null) {
            return;
        }
        // The field is cleared before any reply so that a later onDestroy cannot answer the same
        // Result a second time.
        pendingResult = (MethodChannel.Result) null;

        android.net.Uri uri = null;
        // Only a result code of -1 with a non-null intent yields a URI; a cancelled pick falls
        // through to the null reply below.
        if (resultCode == -1 && data != null) {
            uri = data.getData();
        }

        if (uri == null) {
            result.success((Object) null);
            return;
        }

        // A copy failure is reported as a PICKER_COPY_FAILED error with the exception message, not
        // as a null path, so Dart can tell it apart from a cancellation.
        try {
            String path = copyPickedFile(uri);
            result.success(path);
        } catch (Exception e) {
            result.error("PICKER_COPY_FAILED", e.getMessage(), null);
        }
    }

    /**
     * Copies a picked content URI into the app's cache directory and returns
     * the absolute path of the copy. The file name is the current time plus
     * the last 96 characters of the sanitised display name.
     */
    public String copyPickedFile(android.net.Uri uri) throws java.io.IOException {
        // The subdirectory is created on each call, in case the cache has been cleared since the
        // last pick.
        File dir = new File(getCacheDir(), "picked_documents");
        dir.mkdirs();
        String stamp = Long.toString(System.currentTimeMillis());
        // The display name is only a hint; a missing cursor, a missing column or an empty result
        // leaves it null, and the name then falls back to "document".
        Cursor cursor = getContentResolver().query(uri, new String[]{"_display_name"}, (String) null, (String[]) null, (String) null);
        String hint = null;
        if (cursor != null) {
            try {
                int idx = cursor.getColumnIndex("_display_name");
                if (idx >= 0 && cursor.moveToFirst()) {
                    hint = cursor.getString(idx);
                }
            } catch (Throwable throwable) {
                CloseUtil.closeFinally(cursor, throwable);
                throw throwable;
            }
            cursor.close();
        }
        if (hint == null) {
            hint = "document";
        }
        // Cutting after the last '/' and then the last '\' and replacing ".." with "_" keeps the
        // name from reaching outside picked_documents; for example "a/b/..report.pdf" becomes
        // "_report.pdf".
        hint = StringUtil.substringAfterLast(hint, '/');
        hint = StringUtil.substringAfterLast(hint, '\\');
        hint = StringReplacer.replaceAll(hint, "..", "_");
        // Keeps at most the last 96 characters so that the extension survives; a 120-character
        // name starts at index 24, and a 10-character name is kept whole from index 0.
        String keep = hint.substring(hint.length() - Math.min(96, hint.length()));
        if (StringUtil.isBlank(keep)) {
            keep = "document";
        }
        // The millisecond stamp prefix lets two picks with the same display name produce separate
        // files, giving names such as stamp + "_report.pdf".
        File target = new File(dir, stamp + '_' + keep);

        InputStream in = getContentResolver().openInputStream(uri);
        try {
            if (in == null) {
                throw new IllegalStateException(("cannot open " + uri).toString());
            }
            // Sentry's factory wraps the file stream so that this write can be recorded by
            // Sentry's file instrumentation.
            FileOutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(target), target);
            try {
                // Copies in 64 KiB chunks; on a throw the stream is closed with the error attached
                // and the error is rethrown, while the normal path closes it just after.
                StreamUtils.copy(in, out, 65536);
            } catch (Throwable throwable) {
                CloseUtil.closeFinally(out, throwable);
                throw throwable;
            }
            out.close();
        } catch (Throwable throwable) {
            CloseUtil.closeFinally(in, throwable);
            throw throwable;
        }
        in.close();
        return target.getAbsolutePath();
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The second argument selects which channel a MainMethodHandler serves, so these indexes
        // must stay paired with the channel names shown here.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), attestationChannel).setMethodCallHandler(new MainMethodHandler(this, 0));

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), filesChannel).setMethodCallHandler(new MainMethodHandler(this, 1));

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), regionChannel).setMethodCallHandler(new MainMethodHandler(this, 2));

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), screenChannel).setMethodCallHandler(new MainMethodHandler(this, 3));

        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), rootChannel).setMethodCallHandler(new MainMethodHandler(this, 4));
    }

    /** Device-side root and tamper signals; a check that throws reports false. */
    public Map collectRootSignals() {
        RootBeer checker = new RootBeer(this);

        Object rootManagement;
        try {
            rootManagement = checker.detectRootManagementApps();
        } catch (Throwable e) {
            rootManagement = FormatUtil.createFailure(e);
        }
        // A check that threw is recorded as a Result.Failure and mapped to false here, so the map
        // always carries nine Boolean entries, whatever each check throws.
        Object rootManagementApps = (Boolean) (rootManagement instanceof Result.Failure ? false : rootManagement);

        ObjectPair[] pairs = new ObjectPair[9];
        pairs[0] = new ObjectPair("rootManagementApps", rootManagementApps);

        Object dangerous;
        try {
            dangerous = checker.detectPotentiallyDangerousApps();
        } catch (Throwable e) {
            dangerous = FormatUtil.createFailure(e);
        }
        Object dangerousApps = (Boolean) (dangerous instanceof Result.Failure ? false : dangerous);

        pairs[1] = new ObjectPair("dangerousApps", dangerousApps);
        Object suBinary;
        try {
            suBinary = checker.checkForBinary("su");
        } catch (Throwable e) {
            suBinary = FormatUtil.createFailure(e);
        }
        Object suBinaryObj = (Boolean) (suBinary instanceof Result.Failure ? false : suBinary);

        pairs[2] = new ObjectPair("suBinary", suBinaryObj);
        Object suExists;
        try {
            suExists = checker.checkSuExists();
        } catch (Throwable e) {
            suExists = FormatUtil.createFailure(e);
        }
        Object suExistsObj = (Boolean) (suExists instanceof Result.Failure ? false : suExists);

        pairs[3] = new ObjectPair("suExists", suExistsObj);
        Object magiskBinary;
        try {
            magiskBinary = checker.checkForBinary("magisk");
        } catch (Throwable e) {
            magiskBinary = FormatUtil.createFailure(e);
        }
        Object magiskObj = (Boolean) (magiskBinary instanceof Result.Failure ? false : magiskBinary);

        pairs[4] = new ObjectPair("magiskBinary", magiskObj);
        Object testKeys;
        try {
            String tags = Build.TAGS;
            // Build.TAGS can be null, and a null value counts as no test-keys rather than as an
            // error.
            testKeys = tags != null && tags.contains("test-keys");
        } catch (Throwable e) {
            testKeys = FormatUtil.createFailure(e);
        }
        Object testKeysObj = (Boolean) (testKeys instanceof Result.Failure ? false : testKeys);

        pairs[5] = new ObjectPair("testKeys", testKeysObj);
        Object dangerousProps;
        try {
            dangerousProps = checker.checkForDangerousProps();
        } catch (Throwable e) {
            dangerousProps = FormatUtil.createFailure(e);
        }
        Object dangerousPropsObj = (Boolean) (dangerousProps instanceof Result.Failure ? false : dangerousProps);

        pairs[6] = new ObjectPair("dangerousProps", dangerousPropsObj);
        Object rwPaths;
        try {
            rwPaths = checker.checkForRWPaths();
        } catch (Throwable e) {
            rwPaths = FormatUtil.createFailure(e);
        }
        Object rwPathsObj = (Boolean) (rwPaths instanceof Result.Failure ? false : rwPaths);

        pairs[7] = new ObjectPair("rwPaths", rwPathsObj);
        Object rootNative;
        try {
            rootNative = checker.checkForRootNative();
        } catch (Throwable e) {
            rootNative = FormatUtil.createFailure(e);
        }
        Object rootNativeObj = (Boolean) (rootNative instanceof Result.Failure ? false : rootNative);

        pairs[8] = new ObjectPair("rootNative", rootNativeObj);
        return Maps.mapOf(pairs);
    }

    /**
     * Replaces the alias key with a new EC key bound to [challenge] and
     * returns its certificate chain, base64-encoded. Tries StrongBox when the
     * device has it and falls back to a key without StrongBox on failure.
     */
    public ArrayList generateAttestationChain(String challenge) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            CertificateException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load((KeyStore.LoadStoreParameter) null);
        String alias = keyAlias;
        // Deleting first means that every call makes a new key bound to the latest challenge, and
        // any key from an earlier call can no longer sign.
        if (store.containsAlias(alias)) {
            store.deleteEntry(alias);
        }

        byte[] challengeBytes = challenge.getBytes(Charsets.UTF_8);
        // StrongBox is requested only when the device reports the strongbox_keystore feature.
        boolean useStrongBox = getPackageManager().hasSystemFeature("android.hardware.strongbox_keystore");

        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
        // If key creation with StrongBox throws, the retry uses the same spec without StrongBox;
        // when StrongBox was already off, the retry repeats the same request and a second throw
        // propagates to the caller.
        try {
            keyGen.initialize(buildKeySpec(this, challengeBytes, useStrongBox));
            keyGen.generateKeyPair();
        } catch (Exception e) {
            keyGen.initialize(buildKeySpec(this, challengeBytes, false));
            keyGen.generateKeyPair();
        }
        // The chain comes back null when no entry exists under the alias; each certificate is then
        // DER-encoded and base64-encoded in the order the key store returns them.
        Certificate[] certs = store.getCertificateChain(alias);
        if (certs != null) {
            ArrayList result = new ArrayList(certs.length);
            for (Certificate cert : certs) {
                result.add(Base64.encodeToString(cert.getEncoded(), 2));
            }
            return result;
        }
        CueFunctions.fail("empty attestation certificate chain");
        return null;
    }

    /** Signs [challenge] with the alias key (SHA256withECDSA), base64 result. */
    public String signChallenge(String challenge) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, SignatureException, UnrecoverableEntryException,
            CertificateException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load((KeyStore.LoadStoreParameter) null);
        Object entry = store.getEntry(keyAlias, (KeyStore.ProtectionParameter) null);
        // Anything other than a private-key entry, including a missing entry, is treated as no
        // key, so generateAttestationChain must have run since install before this can sign.
        KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) (entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null);
        if (keyEntry != null) {
            // The challenge is signed as UTF-8 bytes, matching how generateAttestationChain
            // encodes the challenge it binds into the key.
            Signature signer = Signature.getInstance("SHA256withECDSA");
            signer.initSign(keyEntry.getPrivateKey());
            signer.update(challenge.getBytes(Charsets.UTF_8));
            return Base64.encodeToString(signer.sign(), 2);
        }
        CueFunctions.fail("no attested key for this install");
        return null;
    }

    public static KeyGenParameterSpec buildKeySpec(MainActivity activity, byte[] challenge, boolean strongBox) {
        // The spec asks for an EC key on the secp256r1 curve with SHA-256 digests, and it embeds
        // the challenge bytes in the attestation certificate.
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(activity.keyAlias, 12).setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1")).setDigests("SHA-256").setAttestationChallenge(challenge);

        // The StrongBox flag is set only when requested, so the fallback spec leaves the builder's
        // default in place.
        if (strongBox) {
            builder.setIsStrongBoxBacked(true);
        }

        return builder.build();
    }
}
