/*
 * Package-private class that declares no fields, constructors or methods.
 */
package com.galdarix.cashier.sdk.view;

class EmptyHolder {
}
