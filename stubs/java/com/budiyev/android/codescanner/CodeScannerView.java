/*
 * Stand-in for the camera bar-code scanner library (com.budiyev.android:code-scanner), which no
 * registry here serves: only the members the app calls. The camera is a device: a preview frame
 * handed to this view stands for what the camera sees.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The preview area of the scanner in a layout.
 */
public class CodeScannerView extends FrameLayout {
    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dark like a camera preview with nothing in front of it
        setBackgroundColor(Color.DKGRAY);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    /**
     * A camera preview frame in the camera's YUV layout (its luminance plane first).
     */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (codeScanner != null) {
            codeScanner.decode(data, width, height);
        }
    }
}
