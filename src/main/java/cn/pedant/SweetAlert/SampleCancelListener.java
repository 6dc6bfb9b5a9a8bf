/*
 * When the cancel button of the sample's warning dialog is pressed, the open dialog is rewritten
 * in place into an error notice with a single OK button.
 */
package cn.pedant.SweetAlert;

/**
 * Cancel of the sample's warning dialog: the same dialog, without the cancel button, reports the
 * deletion cancelled.
 */
final class SampleCancelListener implements SweetAlertDialog.OnSweetClickListener {
    final SampleActivity activity;

    SampleCancelListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        // Setting the confirm listener to null drops the earlier confirm handler, so a later OK
        // press does not run it. changeAlertType comes last, after the texts and buttons are set.
        dialog.setTitleText("Cancelled")
                .setContentText("Your imaginary file is safe :)")
                .setConfirmText("OK")
                .showCancelButton(false)
                .setConfirmClickListener(null)
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }
}
