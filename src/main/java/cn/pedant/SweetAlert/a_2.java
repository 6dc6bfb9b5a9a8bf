package cn.pedant.SweetAlert;

import cn.pedant.SweetAlert.widget.c;
import cn.pedant.SweetAlert.widget.g;

/**
 * Confirm of the sample's warning dialog: the same dialog reports the file deleted.
 */
final class a_2 implements g {
    final SampleActivity activity;

    a_2(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c dialog) {
        dialog.a("Deleted!")
                .b("Your imaginary file has been deleted!")
                .d("OK")
                .b((g) null)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }
}
