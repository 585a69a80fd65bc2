/*
 * Stand-in for the camera bar-code scanner library (com.budiyev.android:code-scanner), which no
 * registry here serves: only the members the app calls.
 */
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/**
 * Receives each bar code that the scanner decodes.
 */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
