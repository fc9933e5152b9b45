/*
 * Answers Flutter MethodChannel calls for a MainActivity. The index given at construction selects
 * the group of method names this instance serves: 0 handles generateKeyAttestation and
 * signPayload, 1 handles openDocument, 2 handles telephonyCountries and timeZoneId, 3 handles
 * keepAwake, and any other index handles rootSignals. Within each group, an unrecognised method
 * name gets notImplemented. The attestation, signing, country and time-zone calls reply before
 * returning. openDocument parks the Result in the activity's pendingResult for a later activity
 * result, while keepAwake and rootSignals hand the Result to a task on the UI thread or on a new
 * thread.
 */
package unnamed;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.obdavex.app.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Result;

public final class MainMethodHandler implements MethodChannel.MethodCallHandler {
    public final int index;
    public final MainActivity activity;

    public MainMethodHandler(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (this.index) {
            case 0:
                String str = call.method;
                if (EqualityUtil.areEqual(str, "generateKeyAttestation")) {
                    String str2 = (String) call.argument("challenge");
                    // A missing or empty challenge is refused with NO_CHALLENGE before the
                    // activity is asked to build the chain.
                    if (str2 == null || str2.length() == 0) {
                        result.error("NO_CHALLENGE", "challenge is required", null);
                        return;
                    }
                    try {
                        result.success(this.activity.generateAttestationChain(str2));
                        return;
                    } catch (Exception e) {
                        result.error("ATTESTATION_FAILED", e.getMessage(), null);
                        return;
                    }
                } else {
                    if (EqualityUtil.areEqual(str, "signPayload")) {
                        String str3 = (String) call.argument("payload");
                        // Same shape as the attestation branch: a missing or empty payload gives
                        // NO_PAYLOAD, and an exception from signing gives SIGN_FAILED.
                        if (str3 == null || str3.length() == 0) {
                            result.error("NO_PAYLOAD", "payload is required", null);
                            return;
                        }
                        try {
                            result.success(this.activity.signChallenge(str3));
                            return;
                        } catch (Exception e2) {
                            result.error("SIGN_FAILED", e2.getMessage(), null);
                            return;
                        }
                    } else {
                        result.notImplemented();
                        return;
                    }
                }
            case 1:
                if (!EqualityUtil.areEqual(call.method, "openDocument")) {
                    result.notImplemented();
                    return;
                }
                List list = (List) call.argument("mimeTypes");
                List list2 = list;
                if (list == null) {
                    list2 = EmptyList.INSTANCE;
                }
                MainActivity mainActivity = this.activity;
                // pendingResult holds a single Result, so only one picker may be outstanding; a
                // call made while it is set is refused with PICKER_BUSY.
                if (mainActivity.pendingResult != null) {
                    result.error("PICKER_BUSY", "a document picker is already open", null);
                    return;
                }
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType(list2.size() == 1 ? (String) list2.get(0) : "*/*");
                if (list2.size() > 1) {
                    intent.putExtra("android.intent.extra.MIME_TYPES", (String[]) list2.toArray(new String[0]));
                }
                // pendingResult is set before launching so it is in place when the picker result
                // arrives; if the launch throws, it is cleared again so later calls are not
                // refused as busy.
                mainActivity.pendingResult = result;
                try {
                    // Request code 24337 tags this launch, and no reply is sent here, because the
                    // parked Result is answered later from pendingResult.
                    mainActivity.startActivityForResult(intent, 24337);
                    return;
                } catch (Exception e3) {
                    mainActivity.pendingResult = null;
                    result.error("PICKER_UNAVAILABLE", e3.getMessage(), null);
                    return;
                }
            case 2:
                String str4 = call.method;
                if (EqualityUtil.areEqual(str4, "telephonyCountries")) {
                    List countries = EmptyList.INSTANCE;
                    Object systemService = this.activity.getSystemService("phone");
                    // If the phone service is null or of another type, the reply is the empty
                    // list.
                    TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                    if (telephonyManager != null) {
                        String[] isoCodes = new String[2];
                        Object simCountryIso;
                        // Each lookup is wrapped so that a thrown Throwable becomes a
                        // Result.Failure, which is then stored as null instead of failing the
                        // call.
                        try {
                            simCountryIso = telephonyManager.getSimCountryIso();
                        } catch (Throwable th) {
                            simCountryIso = FormatUtil.createFailure(th);
                        }
                        ((Object[]) isoCodes)[0] = simCountryIso instanceof Result.Failure ? null : simCountryIso;
                        Object networkCountryIso;
                        try {
                            networkCountryIso = telephonyManager.getNetworkCountryIso();
                        } catch (Throwable th2) {
                            networkCountryIso = FormatUtil.createFailure(th2);
                        }
                        ((Object[]) isoCodes)[1] = networkCountryIso instanceof Result.Failure ? null : networkCountryIso;
                        Iterable iterable = (Iterable) CollectionUtil.toList(isoCodes);
                        ArrayList lowerCased = new ArrayList();
                        // Codes are trimmed and lower-cased with Locale.ROOT and nulls are
                        // dropped, then the second loop drops empty strings; e.g. SIM " US " with
                        // network "" gives ["us"], and duplicates are kept, so two matching codes
                        // give two entries.
                        for (String code : (Iterable<String>) iterable) {
                            String trimmed;
                            String lowerCase;
                            if (code != null && (trimmed = TextUtil.trim(code).toString()) != null) {
                                lowerCase = trimmed.toLowerCase(Locale.ROOT);
                            } else {
                                lowerCase = null;
                            }
                            if (lowerCase != null) {
                                lowerCased.add(lowerCase);
                            }
                        }
                        ArrayList arrayList = new ArrayList();
                        countries = arrayList;
                        for (Object next : lowerCased) {
                            if (((String) next).length() > 0) {
                                arrayList.add(next);
                            }
                        }
                    }
                    result.success(countries);
                    return;
                } else if (EqualityUtil.areEqual(str4, "timeZoneId")) {
                    result.success(TimeZone.getDefault().getID());
                    return;
                } else {
                    result.notImplemented();
                    return;
                }
            case 3:
                if (!EqualityUtil.areEqual(call.method, "keepAwake")) {
                    result.notImplemented();
                    return;
                }
                Object obj = call.arguments;
                // Any argument that is not a Boolean, null included, counts as false.
                Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
                // The flag, activity and Result go to a KeepAwakeTask posted to the UI thread;
                // this method sends no reply itself.
                this.activity.runOnUiThread(new KeepAwakeTask(bool != null ? bool.booleanValue() : false, this.activity, result));
                return;
            default:
                if (!EqualityUtil.areEqual(call.method, "rootSignals")) {
                    result.notImplemented();
                    return;
                } else {
                    // The activity and Result go to a TaggedRunnable on a fresh thread, so any
                    // reply comes from that thread and not from this call.
                    new Thread(new TaggedRunnable(21, this.activity, result)).start();
                    return;
                }
        }
    }
}
