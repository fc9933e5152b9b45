/*
 * Stand-in for the Cafe Bazaar in-app billing service interface (the IInAppBillingService AIDL
 * that the Bazaar app serves); neither the service nor its client library is available here. Only
 * the calls the app makes. A bound binder that is not a local IInAppBillingService is answered as
 * a billing host that sells nothing: billing unsupported, no purchases, every flow refused.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    /** Response code of the service: billing is unavailable. */
    int BILLING_UNAVAILABLE = 3;

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    Bundle getBuyIntentV2(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchaseConfig(int apiVersion) throws RemoteException;

    Bundle getBuyIntentV3(int apiVersion, String packageName, String sku, String developerPayload, Bundle extraData) throws RemoteException;

    Bundle checkTrialSubscription(String packageName) throws RemoteException;

    Bundle getFeatureConfig() throws RemoteException;

    /**
     * Binder's default onTransact is not overridden, so a Stub served to another process handles
     * none of these calls, unlike an AIDL-generated Stub, which dispatches each transaction to the
     * matching method.
     */
    abstract class Stub extends Binder implements IInAppBillingService {
        public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local service behind the binder, else the unpaid answers; null for no binder. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppBillingService) {
                return (IInAppBillingService) local;
            }
            // An AIDL-generated Stub would return a proxy that forwards every call across the
            // binder. Here the other side is never called, so whatever the bound service holds is
            // never seen.
            return new Unpaid(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** The answers of a billing host that sells nothing. */
    final class Unpaid implements IInAppBillingService {
        private final IBinder binder;

        Unpaid(IBinder binder) {
            this.binder = binder;
        }

        private static Bundle refused() {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
            return bundle;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            return refused();
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return refused();
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            return BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getBuyIntentV2(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            return refused();
        }

        @Override
        public Bundle getPurchaseConfig(int apiVersion) {
            return new Bundle();
        }

        @Override
        public Bundle getBuyIntentV3(int apiVersion, String packageName, String sku, String developerPayload, Bundle extraData) {
            return refused();
        }

        @Override
        public Bundle checkTrialSubscription(String packageName) {
            return refused();
        }

        @Override
        public Bundle getFeatureConfig() {
            return new Bundle();
        }

        @Override
        public IBinder asBinder() {
            return this.binder;
        }
    }
}
