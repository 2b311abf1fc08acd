/*
 * Callback with a single no-argument method, for a tap on a copy control.
 */
package com.dalvetix.pm;

public interface OnCopyClickListener {
    void onCopyClick();
}
