package cn.pedant.SweetAlert.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The app's short names for SweetAlertDialog. The int is the dialog type: 1 error, 2 success,
 * 3 warning, 4 custom image.
 */
public class c extends SweetAlertDialog {

    public c(Context context) {
        super(context);
    }

    public c(Context context, int alertType) {
        super(context, alertType);
    }

    /** Title */
    public c a(String text) {
        setTitleText(text);
        return this;
    }

    /** Content */
    public c b(String text) {
        setContentText(text);
        return this;
    }

    /** Cancel button text */
    public c c(String text) {
        setCancelText(text);
        return this;
    }

    /** Confirm button text */
    public c d(String text) {
        setConfirmText(text);
        return this;
    }

    /** Shows or hides the cancel button */
    public c a(boolean show) {
        showCancelButton(show);
        return this;
    }

    /** Cancel button listener */
    public c a(g listener) {
        setCancelClickListener(handOn(listener));
        return this;
    }

    /** Confirm button listener */
    public c b(g listener) {
        setConfirmClickListener(handOn(listener));
        return this;
    }

    private SweetAlertDialog.OnSweetClickListener handOn(final g listener) {
        return listener == null ? null : new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                listener.a(c.this);
            }
        };
    }

    /** Image of the custom image type */
    public c a(Drawable drawable) {
        setCustomImage(drawable);
        return this;
    }
}
