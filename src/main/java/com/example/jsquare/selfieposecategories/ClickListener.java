package com.example.jsquare.selfieposecategories;

import android.view.View;

/**
 * Row callbacks delivered by RecyclerTouchListener.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
