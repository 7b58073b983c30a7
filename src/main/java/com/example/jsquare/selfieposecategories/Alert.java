package com.example.jsquare.selfieposecategories;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * The screens' "no internet connection" dialog, with one button whose word and action the
 * screen sets.
 */
public class Alert extends Dialog {

    public Alert(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        Button button = findViewById(R.id.alertbutton);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
