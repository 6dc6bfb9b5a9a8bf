package cn.pedant.SweetAlert.widget;

/**
 * Click listener of a dialog button; it receives the dialog.
 */
public interface g {
    void a(c dialog);
}
