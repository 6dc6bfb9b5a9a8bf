/*
 * Demonstration screen where each of seven views, when tapped, builds and shows one
 * SweetAlertDialog variant with its own text, buttons and listeners. onCreate registers the
 * activity itself as the click listener for every view. onClick then picks the dialog by comparing
 * the tapped view's id against the same identifiers, so any view added in onCreate needs a
 * matching branch there.
 */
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
        findViewById(R.color.switch_thumb_material_dark).setOnClickListener(this);
        findViewById(R.id.scan_card_view).setOnClickListener(this);
        findViewById(R.id.scanscard_card_view).setOnClickListener(this);
        findViewById(R.id.checkvulnerabilities_card_view).setOnClickListener(this);
        findViewById(R.id.delete_card_view).setOnClickListener(this);
        findViewById(R.id.vulinerab_card_view).setOnClickListener(this);
        findViewById(R.id.component).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is read once and matched in an if/else chain; an id with no matching branch falls
        // through and does nothing.
        int id = v.getId();
        if (id == R.color.switch_thumb_material_dark) {
            // Shows a dialog with no title, content or type set, so only what the one-argument
            // constructor provides is displayed.
            new SweetAlertDialog(this)
                    .show();

        } else if (id == R.id.scan_card_view) {
            new SweetAlertDialog(this)
                    .setContentText("It's pretty, isn't it?")
                    .show();

        } else if (id == R.id.scanscard_card_view) {
            // The second constructor argument picks the dialog variant. Omitting it gives the plain
            // variant.
            new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText("Something went wrong!")
                    .show();

        } else if (id == R.id.checkvulnerabilities_card_view) {
            new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Good job!")
                    .setContentText("You clicked the button!")
                    .show();

        } else if (id == R.id.delete_card_view) {
            // Only a confirm listener is attached and no cancel button is enabled, so the confirm
            // button is the single action the dialog itself offers.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setConfirmText("Yes,delete it!")
                    .setConfirmClickListener(new SampleConfirmListener(this))
                    .show();

        } else if (id == R.id.vulinerab_card_view) {
            // Here showCancelButton(true) is called alongside the cancel text and listener, giving
            // the dialog two actions, each with its own listener that receives this activity.
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Are you sure?")
                    .setContentText("Won't be able to recover this file!")
                    .setCancelText("No,cancel plx!")
                    .setConfirmText("Yes,delete it!")
                    .showCancelButton(true)
                    .setCancelClickListener(new SampleCancelListener(this))
                    .setConfirmClickListener(new SampleConfirmWithCancelListener(this))
                    .show();

        } else if (id == R.id.component) {
            // The dialog is held in a variable because its own context is used to load the
            // drawable passed to setCustomImage before show is called.
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText("Sweet!")
                    .setContentText("Here's a custom image.");
            pDialog.setCustomImage(pDialog.getContext().getResources().getDrawable(R.drawable.com_facebook_auth_dialog_background))
                    .show();

        }
    }
}
