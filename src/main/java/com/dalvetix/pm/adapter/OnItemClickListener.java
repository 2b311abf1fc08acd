/*
 * Callback a row holder calls with the clicked view and its adapter position.
 */
package com.dalvetix.pm.adapter;

import android.view.View;

interface OnItemClickListener {

    void onItemClick(View view, int position);
}
