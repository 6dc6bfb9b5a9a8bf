/*
 * For the sample warning that shows a cancel button, confirming hides that button and then hands
 * the same dialog to a fresh SampleConfirmListener for the success texts.
 */
package cn.pedant.SweetAlert;

/**
 * Confirm of the sample's warning dialog with a cancel button: the same dialog, without the
 * cancel button, reports the file deleted.
 */
final class SampleConfirmWithCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final SampleActivity activity;

    SampleConfirmWithCancelListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        // The button is hidden here first because SampleConfirmListener does not change the cancel
        // button's visibility.
        dialog.showCancelButton(false);
        new SampleConfirmListener(activity).onClick(dialog);
    }
}
