/*
 * Robolectric tests of the activity's platform channels, each driven the way Dart would drive it:
 * a MethodChannel on the Flutter engine's messenger invokes a method, and the test checks the
 * recorded replies. They cover the time zone and telephony answers, the keep-awake flag, key
 * attestation and signing, the document picker's copy into the cache, and root checks answered
 * from a background thread.
 */
package com.obdavex.app;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidkeystore.AndroidKeyStoreProvider;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // Installed before the activity is built, so the AndroidKeyStore type that the activity
        // and the tests ask for resolves under Robolectric.
        AndroidKeyStoreProvider.install();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The replies to one channel call so far: the value, "error CODE" or "notImplemented". */
    private List<Object> call(String channel, String method, Object arguments) {
        // Replies are recorded, not returned directly. A handler that answers later, from another
        // thread or after a picker result, fills this list after call has returned, so callers
        // check it only once they have caused that answer.
        List<Object> replies = new ArrayList<>();
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), channel)
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        replies.add(result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        replies.add("error " + code);
                    }

                    @Override
                    public void notImplemented() {
                        replies.add("notImplemented");
                    }
                });
        return replies;
    }

    @Test
    public void startRegistersTheRegionChannel() {
        assertEquals(List.of(TimeZone.getDefault().getID()), call("kadra/region", "timeZoneId", null));
        assertEquals(List.of("notImplemented"), call("kadra/region", "noSuchMethod", null));
    }

    @Test
    public void attestationKeySignsWhatItsChainCertifies() throws Exception {
        // Deleting the alias first means no key exists when signing is first tried, so it fails
        // with SIGN_FAILED.
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        store.load(null);
        store.deleteEntry(activity.keyAlias);
        assertEquals(List.of("error SIGN_FAILED"), call("obdavex/attestation", "signPayload", Map.of("payload", "p")));
        assertEquals(List.of("error NO_CHALLENGE"), call("obdavex/attestation", "generateKeyAttestation", Map.of("challenge", "")));

        // The answer is a list of Base64 certificates, leaf first and its issuer second; decode
        // flag 0 is the DEFAULT Base64 mode.
        List<?> chain = (List<?>) call("obdavex/attestation", "generateKeyAttestation", Map.of("challenge", "nonce-1")).get(0);
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        X509Certificate leaf = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.decode((String) chain.get(0), 0)));
        X509Certificate root = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(Base64.decode((String) chain.get(1), 0)));
        // verify throws, and so fails the test, unless the leaf was signed by the second
        // certificate's key.
        leaf.verify(root.getPublicKey());
        byte[] attestation = leaf.getExtensionValue(AndroidKeyStoreProvider.ATTESTATION_OID);
        // ISO-8859-1 maps each byte to one char, so the challenge's ASCII bytes inside the raw
        // extension can be found with contains.
        assertTrue(new String(attestation, StandardCharsets.ISO_8859_1).contains("nonce-1"));

        // The signature must check against the leaf's public key over the payload's UTF-8 bytes,
        // which ties the signing key to the attested chain.
        String signature = (String) call("obdavex/attestation", "signPayload", Map.of("payload", "hello")).get(0);
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(leaf.getPublicKey());
        verifier.update("hello".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(Base64.decode(signature, 0)));
        assertEquals(List.of("error NO_PAYLOAD"), call("obdavex/attestation", "signPayload", Map.of()));
    }

    /** A document provider that offers one document under a display name with slashes and dots. */
    public static final class Documents extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the display name column is served; the name holds a slash, a backslash and a
            // double dot, so the copy's file name shows how each is cleaned.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"dir/x\\my..report.pdf"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Takes, and so consumes, the activity that was started for a result, and feeds the result
     * back as if the picker had returned.
     */
    private void answerPicker(int resultCode, Intent data) {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, resultCode, data);
    }

    @Test
    public void pickedDocumentIsCopiedIntoTheCache() throws Exception {
        Documents.file = File.createTempFile("picked", ".pdf");
        Files.write(Documents.file.toPath(), new byte[]{1, 2, 3});
        Robolectric.buildContentProvider(Documents.class).create("docs");

        List<Object> reply = call("obdavex/files", "openDocument", Map.of("mimeTypes", List.of("application/pdf", "image/png")));
        Intent sent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("*/*", sent.getType());
        assertArrayEquals(new String[]{"application/pdf", "image/png"}, sent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // A second open while the first picker is still pending is refused, and the first request
        // keeps its own reply.
        assertEquals(List.of("error PICKER_BUSY"), call("obdavex/files", "openDocument", null));
        answerPicker(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/1")));

        File copy = new File((String) reply.get(0));
        assertEquals(new File(activity.getCacheDir(), "picked_documents"), copy.getParentFile());
        // The prefix is digits, and the display name keeps only what follows its last slash or
        // backslash, with the double dot turned into one underscore: dir/x\my..report.pdf becomes
        // my_report.pdf.
        assertTrue(copy.getName(), copy.getName().matches("\\d+_my_report\\.pdf"));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));

        // A cancelled picker answers null rather than an error.
        List<Object> cancelled = call("obdavex/files", "openDocument", null);
        answerPicker(Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList((Object) null), cancelled);

        List<Object> open = call("obdavex/files", "openDocument", null);
        // Destroying the activity while a picker is still open answers the pending call with null.
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList((Object) null), open);
    }

    @Test
    public void telephonyCountriesAreTrimmedAndLowerCased() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService("phone");
        // The SIM country has spaces and upper case and the network country is blank, so only us
        // comes back.
        shadowOf(telephony).setSimCountryIso(" US ");
        shadowOf(telephony).setNetworkCountryIso("  ");
        assertEquals(List.of(List.of("us")), call("kadra/region", "telephonyCountries", null));
    }

    @Test
    public void keepAwakeSetsAndClearsTheScreenFlag() {
        int keepScreenOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(Arrays.asList((Object) null), call("kadra/screen", "keepAwake", true));
        assertTrue((activity.getWindow().getAttributes().flags & keepScreenOn) != 0);
        // Any argument other than true, even the string yes, clears the flag.
        call("kadra/screen", "keepAwake", "yes");
        assertEquals(0, activity.getWindow().getAttributes().flags & keepScreenOn);
    }

    @Test
    public void rootSignalsAnswerNineBooleansFromAnotherThread() throws Exception {
        // The answer is made on another thread and posted back through the main looper, so the
        // loop idles that looper every 10 ms for at most 500 rounds, about 5 seconds.
        List<Object> reply = call("kadra/root", "rootSignals", null);
        for (int i = 0; i < 500 && reply.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Map<?, ?> signals = (Map<?, ?>) reply.get(0);
        // The keys must come back in exactly this order, so the answer keeps insertion order, and
        // every value must be a Boolean.
        assertEquals(List.of("rootManagementApps", "dangerousApps", "suBinary", "suExists", "magiskBinary",
                "testKeys", "dangerousProps", "rwPaths", "rootNative"), new ArrayList<>(signals.keySet()));
        for (Object value : signals.values()) {
            assertTrue(value instanceof Boolean);
        }
    }
}
