// Stand-in for the jxing scanner library's OnScannerCompletionListener, which no registry here
// serves: told each decoded code (raw zxing result, parsed result, thumbnail or null).
package com.sollator.jxing;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

public interface OnScannerCompletionListener {
    void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
