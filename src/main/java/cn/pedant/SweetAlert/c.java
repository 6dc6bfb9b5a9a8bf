package cn.pedant.SweetAlert;

import cn.pedant.SweetAlert.widget.g;

/**
 * Cancel of the sample's warning dialog: the same dialog, without the cancel button, reports the
 * deletion cancelled.
 */
final class c implements g {
    final SampleActivity activity;

    c(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(cn.pedant.SweetAlert.widget.c dialog) {
        dialog.a("Cancelled")
                .b("Your imaginary file is safe :)")
                .d("OK")
                .a(false)
                .b((g) null)
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
    }
}
