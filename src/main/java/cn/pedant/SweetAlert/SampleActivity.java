package cn.pedant.SweetAlert;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.securityantivirusforandroid.booster.avg.newversion.R;

public class SampleActivity extends Activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vulnerabilities_dynamic);
        // This view is looked up by a color resource id, and onClick matches the same value.
        // Change both places together or the click stops reaching its branch.
        findViewById(R.color.switch_thumb_material_dark).setOnClickListener(this);
        findViewById(R.id.scan_card_view).setOnClickListener(this);
        findViewById(R.id.scanscard_card_view).setOnClickListener(this);
        findViewById(R.id.checkvulnerabilities_card_view).setOnClickListener(this);
        // This raw id is compared literally in onClick. Both copies must stay identical.
        findViewById(2131493029).setOnClickListener(this);
        findViewById(R.id.vulinerab_card_view).setOnClickListener(this);
        findViewById(R.id.component).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.color.switch_thumb_material_dark) {
            new cn.pedant.SweetAlert.widget.c(this)
                    .show();

        } else if (id == R.id.scan_card_view) {
            new cn.pedant.SweetAlert.widget.c(this)
                    .b("It's pretty, isn't it?")
                    .show();

        } else if (id == R.id.scanscard_card_view) {
            // The second constructor argument picks the dialog variant. These demos use 1 through
            // 4, and omitting it gives the plain variant.
            new cn.pedant.SweetAlert.widget.c(this, 1)
                    .a("Oops...")
                    .b("Something went wrong!")
                    .show();

        } else if (id == R.id.checkvulnerabilities_card_view) {
            new cn.pedant.SweetAlert.widget.c(this, 2)
                    .a("Good job!")
                    .b("You clicked the button!")
                    .show();

        } else if (id == 2131493029) {
            new cn.pedant.SweetAlert.widget.c(this, 3)
                    .a("Are you sure?")
                    .b("Won't be able to recover this file!")
                    .d("Yes,delete it!")
                    .b(new a_2(this))
                    .show();

        } else if (id == R.id.vulinerab_card_view) {
            new cn.pedant.SweetAlert.widget.c(this, 3)
                    .a("Are you sure?")
                    .b("Won't be able to recover this file!")
                    .c("No,cancel plx!")
                    .d("Yes,delete it!")
                    .a(true)
                    .a(new c(this))
                    .b(new b_2(this))
                    .show();

        } else if (id == R.id.component) {
            // The dialog is kept in a variable because the image is read through the dialog's own
            // context before show() is called.
            cn.pedant.SweetAlert.widget.c pDialog = new cn.pedant.SweetAlert.widget.c(this, 4)
                    .a("Sweet!")
                    .b("Here's a custom image.");
            pDialog.a(pDialog.getContext().getResources().getDrawable(R.drawable.com_facebook_auth_dialog_background))
                    .show();

        }
    }
}
