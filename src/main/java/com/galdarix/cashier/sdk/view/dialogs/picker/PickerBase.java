/*
 * Package-private class in the picker package, declaring no fields or methods.
 */
package com.galdarix.cashier.sdk.view.dialogs.picker;

class PickerBase {
}
