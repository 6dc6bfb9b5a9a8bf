/*
 * When confirmed, the sample's warning dialog is rewritten in place into a success notice instead
 * of a new dialog being opened.
 */
package cn.pedant.SweetAlert;

/**
 * Confirm of the sample's warning dialog: the same dialog reports the file deleted.
 */
final class SampleConfirmListener implements SweetAlertDialog.OnSweetClickListener {
    final SampleActivity activity;

    SampleConfirmListener(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        // The cancel button's visibility is left as it was, which SampleConfirmWithCancelListener
        // relies on. Nulling the confirm listener detaches this handler, so OK does not run it
        // again.
        dialog.setTitleText("Deleted!")
                .setContentText("Your imaginary file has been deleted!")
                .setConfirmText("OK")
                .setConfirmClickListener(null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }
}
