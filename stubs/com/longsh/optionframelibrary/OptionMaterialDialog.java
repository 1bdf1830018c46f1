package com.longsh.optionframelibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Stand-in for OptionFrame's OptionMaterialDialog (the library is not served): an
 * android.app.AlertDialog built on show() from what the setters kept. A content view takes the
 * message's place. The buttons call the app's View listeners and do not close the dialog by
 * themselves. Colours are colour resource ids, sizes are in sp. The dialog can be cancelled only
 * after setCanceledOnTouchOutside(true).
 */
public class OptionMaterialDialog {

    private final Context context;
    private AlertDialog dialog;
    private CharSequence title;
    private int titleTextColor;
    private float titleTextSize;
    private CharSequence message;
    private View contentView;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private int positiveTextColor;
    private float positiveTextSize;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private float negativeTextSize;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnDismissListener onDismissListener;

    public OptionMaterialDialog(Context context) {
        this.context = context;
    }

    public OptionMaterialDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public OptionMaterialDialog setTitleTextColor(int colorRes) {
        this.titleTextColor = colorRes;
        return this;
    }

    public OptionMaterialDialog setTitleTextSize(float size) {
        this.titleTextSize = size;
        return this;
    }

    public OptionMaterialDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public OptionMaterialDialog setContentView(View view) {
        this.contentView = view;
        return this;
    }

    public OptionMaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public OptionMaterialDialog setPositiveButtonTextColor(int colorRes) {
        this.positiveTextColor = colorRes;
        return this;
    }

    public OptionMaterialDialog setPositiveButtonTextSize(float size) {
        this.positiveTextSize = size;
        return this;
    }

    public OptionMaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public OptionMaterialDialog setNegativeButtonTextSize(float size) {
        this.negativeTextSize = size;
        return this;
    }

    public OptionMaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public OptionMaterialDialog setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    public OptionMaterialDialog show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        if (contentView != null) {
            builder.setView(contentView);
        } else {
            builder.setMessage(message);
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, null);
        }
        dialog = builder.create();
        dialog.setCancelable(canceledOnTouchOutside);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();

        int titleId = context.getResources().getIdentifier("alertTitle", "id", "android");
        if (titleId != 0) {
            style((TextView) dialog.findViewById(titleId), titleTextColor, titleTextSize);
        }
        wire(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveListener, positiveTextColor, positiveTextSize);
        wire(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeListener, 0, negativeTextSize);
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void wire(Button button, View.OnClickListener listener, int colorRes, float size) {
        if (button != null && listener != null) {
            button.setOnClickListener(listener);
        }
        style(button, colorRes, size);
    }

    private void style(TextView view, int colorRes, float size) {
        if (view == null) {
            return;
        }
        if (colorRes != 0) {
            view.setTextColor(context.getResources().getColor(colorRes, context.getTheme()));
        }
        if (size > 0) {
            view.setTextSize(size);
        }
    }
}
