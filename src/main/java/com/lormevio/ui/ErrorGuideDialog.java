/*
 * Dialog whose content comes from a layout: callers set the title and text, then setButtons builds
 * one equal-width button per item, and a tap closes the dialog and passes the item to the
 * listener.
 */
package com.lormevio.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormevio.ui.listener.OnItemClickListener;
import com.zfdk.credit.R;

import java.util.List;

// The server's guide for an error: a title, a text and a button for each item, labelled by the item.
public class ErrorGuideDialog<T> extends Dialog {

    private final LinearLayout buttonLayout;
    private OnItemClickListener<T> listener;

    public ErrorGuideDialog(Context context) {
        super(context, R.style.gjjProgressDialog);
        setContentView(R.layout.dialog_error_guide);
        buttonLayout = (LinearLayout) findViewById(R.id.error_guide_buttons);
    }

    public void setGuideTitle(String title) {
        ((TextView) findViewById(R.id.error_guide_title)).setText(title);
    }

    public void setGuideContent(String content) {
        ((TextView) findViewById(R.id.error_guide_content)).setText(content);
    }

    public void setButtons(List<T> items) {
        // Clearing first lets setButtons be called again without piling up buttons.
        buttonLayout.removeAllViews();
        for (final T item : items) {
            Button button = new Button(getContext());
            // The label comes from toString, so an ErrorGuideItem shows its cbtnname and a null
            // item reads null.
            button.setText(String.valueOf(item));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The listener is read at tap time, so it may be set after the buttons are
                    // built.
                    if (listener != null) {
                        listener.onItemClick(v, item);
                    }
                }
            });
            // Zero width with weight 1 gives every button an equal share of the row.
            buttonLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnButtonClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }
}
