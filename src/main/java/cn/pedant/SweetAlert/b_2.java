package cn.pedant.SweetAlert;

import cn.pedant.SweetAlert.widget.c;
import cn.pedant.SweetAlert.widget.g;

/**
 * Confirm of the sample's warning dialog with a cancel button: the same dialog, without the
 * cancel button, reports the file deleted.
 */
final class b_2 implements g {
    final SampleActivity activity;

    b_2(SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(c dialog) {
        dialog.a(false);
        new a_2(activity).a(dialog);
    }
}
