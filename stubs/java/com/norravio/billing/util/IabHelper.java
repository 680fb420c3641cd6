/*
 * Stand-in for the in-app billing helper (IabHelper) that the app's billing code would use.
 * Billing is not rebuilt: this helper never sets up a purchase, and dispose() is all the app calls.
 */
package com.norravio.billing.util;

/**
 * Only dispose() is offered, with no setup or purchase flow.
 */
public class IabHelper {
	private boolean disposed = false;

	public void dispose() {
		disposed = true;
	}
}
