/*
 * Declares an empty package-private class with no members.
 */
package com.galdarix.cashier.sdk;

class CashierMarker {
}
