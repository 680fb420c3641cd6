/*
 * Stand-in for the Play Store in-app billing service interface (IInAppBillingService.aidl),
 * which no registry serves. The app only declares a field of this type; billing is not rebuilt.
 */
package com.android.vending.billing;

/**
 * This declares no methods, unlike the real AIDL interface.
 */
public interface IInAppBillingService {
}
