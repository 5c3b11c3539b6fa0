/*
 * Holds a Context and defines no behaviour of its own.
 */
package com.jalbevex.appvideo.model;

import android.content.Context;

public class JsCallback {

    private Context context;

    public JsCallback(Context context) {
        this.context = context;
    }

}
