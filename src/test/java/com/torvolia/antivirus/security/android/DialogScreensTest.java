/*
 * Robolectric tests that open the vulnerability list, the threat dialog and the SweetAlert sample
 * screen, and check what each dialog shows and what its buttons do. After each click, `dialog()`
 * fetches the most recently shown SweetAlertDialog, and `press()` clicks one of its buttons. Every
 * assertion therefore acts on whatever dialog the previous click opened. In the vulnerability
 * test, fixes are stored through AppPreferences and read again when the screen is opened a second
 * time. The parser test feeds `EntryXmlParser` both the bundled asset and small documents built by
 * `xml()`.
 */
package com.torvolia.antivirus.security.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.securityantivirusforandroid.booster.avg.newversion.R;
import com.torvolia.antivirus.security.android.blacklist.BlacklistEntry;
import com.torvolia.antivirus.security.android.helper.EntryXmlParser;
import com.torvolia.antivirus.security.android.prefs.AppPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import cn.pedant.SweetAlert.SampleActivity;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {
    /**
     * The application object that Robolectric creates for each test; preferences and assets are
     * read through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * `ShadowDialog.getLatestDialog` returns whichever dialog was shown last. Calling this again
     * after a button press therefore sees any dialog that the press opened. The cast throws
     * ClassCastException if the last dialog is not a SweetAlertDialog.
     */
    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The button ids come from the SweetAlert library's own R class, because the dialog's layout
     * belongs to that library. `performClick` runs the click listener at once on the test thread.
     */
    private static void press(SweetAlertDialog dialog, boolean confirm) {
        dialog.findViewById(confirm ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button).performClick();
    }

    /**
     * Reaches the screen through MainActivity's menu, as a user would. The intent that
     * MainActivity started is passed to the built activity so that any extras it set arrive. Each
     * call makes a new MainActivity.
     */
    private VulnerabilitiesActivity openVulnerabilities() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.menu_checkvulnerabilities);
        return Robolectric.buildActivity(VulnerabilitiesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void defendFixesEachVulnerabilityUntilNoneIsLeft() {
        VulnerabilitiesActivity screen = openVulnerabilities();
        // Kept across the clicks below, so the same view is checked before and after the last card
        // is fixed.
        View noVulnerabilities = screen.findViewById(R.id.ll_novulnerabilities);
        // Two entries of vulnerabilities.xml cover this SDK: one card each.
        assertNull(screen.findViewById(1003));
        // Each card's Defend button is laid out wide enough to be tapped.
        assertTrue(screen.findViewById(1001).getWidth() > 0);
        // Defend buttons have ids of 1000 plus the card number, and their cards have 2000 plus
        // that number, as these lookups show.
        assertTrue(screen.findViewById(1002).getWidth() > 0);
        // A click on the first Defend button stores the fix under "Unknown sources" and opens a
        // dialog titled "Success".
        screen.findViewById(1001).performClick();
        assertTrue(AppPreferences.isVulnerabilityFixed(context, "Unknown sources"));
        assertEquals("Success", dialog().getTitleText());
        // Card visibility is checked only after the Success dialog is confirmed. Card 2001 is
        // hidden while card 2002 stays, and the empty-state view is still hidden because one card
        // remains.
        press(dialog(), true);
        assertEquals(View.GONE, screen.findViewById(2001).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(2002).getVisibility());
        assertEquals(View.GONE, noVulnerabilities.getVisibility());

        // Fixing the second and last card makes the empty-state view appear.
        screen.findViewById(1002).performClick();
        press(dialog(), true);
        assertEquals(View.VISIBLE, noVulnerabilities.getVisibility());

        // The fixes persist in AppPreferences, so a freshly opened screen builds no cards and
        // shows the empty-state view from the start.
        VulnerabilitiesActivity again = openVulnerabilities();
        assertNull(again.findViewById(1001));
        assertNull(again.findViewById(1002));
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_novulnerabilities).getVisibility());
        // The last child of the layout is a group whose first child, when clicked, finishes the
        // activity.
        ViewGroup layout = again.findViewById(R.id.vulnerabilities_layout);
        ((ViewGroup) layout.getChildAt(layout.getChildCount() - 1)).getChildAt(0).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void entryParserKeepsThisSdkAndDropsBadNumbersButFailsOnShortArrays() throws Exception {
        List<BlacklistEntry> now = EntryXmlParser.parseEntries(context.getAssets().open("blacklist/vulnerabilities.xml"), 35);
        assertEquals(2, now.size());
        assertEquals("Unknown sources", now.get(0).getName());
        assertEquals(4, EntryXmlParser.parseEntries(context.getAssets().open("blacklist/vulnerabilities.xml"), 18).size());

        List<BlacklistEntry> parsed = EntryXmlParser.parseEntries(xml("<string-array name=\"bad\"><item>x</item><item>9</item><item>t</item></string-array>"
                + "<string-array name=\"good\"><item>1</item><item>99</item><item>text</item></string-array>"), 35);
        assertEquals(1, parsed.size());
        assertEquals("text", parsed.get(0).getValue());
        // Other elements beside the arrays make no entries.
        parsed = EntryXmlParser.parseEntries(xml("<string name=\"a\">x</string><string-array name=\"good\"><item>1</item><item>99</item>"
                + "<item>text</item></string-array><string name=\"b\">y</string>"), 35);
        assertEquals(1, parsed.size());
        // An array with a single item throws IndexOutOfBoundsException instead of being skipped,
        // since the parser reads items by position.
        assertThrows(IndexOutOfBoundsException.class,
                () -> EntryXmlParser.parseEntries(xml("<string-array name=\"short\"><item>1</item></string-array>"), 35));
    }

    private static InputStream xml(String arrays) {
        // Wraps the given arrays in a `<resources>` root, as the parser expects. The strings here
        // are plain ASCII, so the default charset of `getBytes` does not matter.
        return new ByteArrayInputStream(("<resources>" + arrays + "</resources>").getBytes());
    }

    private ThreatDialogActivity threatDialog() {
        // Package name that the dialog is expected to show; the later assertions check the same
        // string in the delete intent's URI.
        Intent intent = new Intent(context, ThreatDialogActivity.class).putExtra("EXTRA_PCK_NAME", "com.fakebank.stealer");
        ThreatDialogActivity activity = Robolectric.buildActivity(ThreatDialogActivity.class, intent).setup().get();
        assertEquals("com.fakebank.stealer", dialog().getContentText());
        return activity;
    }

    /**
     * Confirm starts ACTION_DELETE with a "package:" URI for the named app. Cancel starts no
     * activity. In both cases the activity finishes.
     */
    @Test
    public void threatDialogUninstallsOrIgnores() {
        ThreatDialogActivity activity = threatDialog();
        press(dialog(), true);
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.fakebank.stealer", delete.getDataString());
        assertTrue(activity.isFinishing());

        activity = threatDialog();
        press(dialog(), false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sampleViewsShowTheirVariantsAndListenersChangeTheDialog() {
        SampleActivity sample = Robolectric.setupActivity(SampleActivity.class);
        // The `ids`, `titles` and `types` arrays are read together by index. Types 0 to 4 match
        // SweetAlertDialog's constants for normal, error, success, warning and custom image. For
        // example, `delete_card_view` at index 4 opens "Are you sure?" with type 3, a warning.
        int[] ids = {R.color.switch_thumb_material_dark, R.id.scan_card_view, R.id.scanscard_card_view,
                R.id.checkvulnerabilities_card_view, R.id.delete_card_view, R.id.vulinerab_card_view, R.id.component};
        String[] titles = {null, null, "Oops...", "Good job!", "Are you sure?", "Are you sure?", "Sweet!"};
        int[] types = {0, 0, 1, 2, 3, 3, 4};
        for (int i = 0; i < ids.length; i++) {
            sample.findViewById(ids[i]).performClick();
            assertEquals(titles[i], dialog().getTitleText());
            assertEquals(types[i], dialog().getAlerType());
        }
        // After the loop, the latest dialog is the one opened by the last id, `R.id.component`,
        // which has the custom image.
        assertEquals("Here's a custom image.", dialog().getContentText());

        sample.findViewById(R.id.delete_card_view).performClick();
        // Confirming the delete sample's warning leads to a success dialog titled "Deleted!".
        press(dialog(), true);
        assertEquals("Deleted!", dialog().getTitleText());
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog().getAlerType());

        sample.findViewById(R.id.vulinerab_card_view).performClick();
        // On `vulinerab_card_view`, cancel leads to an error dialog titled "Cancelled", and
        // confirm leads to "Deleted!" with no cancel button shown.
        press(dialog(), false);
        assertEquals("Cancelled", dialog().getTitleText());
        assertEquals(SweetAlertDialog.ERROR_TYPE, dialog().getAlerType());

        sample.findViewById(R.id.vulinerab_card_view).performClick();
        press(dialog(), true);
        assertEquals("Deleted!", dialog().getTitleText());
        assertFalse(dialog().isShowCancelButton());
    }
}
