/*
 * Checks SplashActivity, the screen that opens first and also receives viewed files. While
 * SharePreUtil's first flag is cleared it shows a privacy dialog. Confirming starts NewActivity,
 * finishes, and keeps later launches from showing the dialog. Cancelling finishes without starting
 * anything. The dialog's two links open the license and privacy pages. With the flag set, a viewed
 * .puty file goes to NewActivity in the "from" and "share" extras, and an .xlsx path becomes the
 * stored Excel source. Further tests check the manifest filter and a saved label reopened in the
 * editor.
 */
package com.zenvania.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.TestSupport;
import com.zenvania.app.global.SqliteHelper;
import com.zenvania.app.home.newlabel.DrawArea;
import com.zenvania.app.home.newlabel.EditorScreen;
import com.zenvania.app.uitls.SharePreUtil;
import com.zenvania.app.view.stv.core.Label;
import com.zenvania.app.wxapi.Shareuitls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    @Before
    public void firstLaunch() throws Exception {
        TestSupport.newInstall();
        // SharePreUtil must be given the application before its static getters and setters are
        // used.
        SharePreUtil.getInstance(RuntimeEnvironment.getApplication());
        // With the flag cleared, each launch shows the privacy dialog until it is accepted.
        SharePreUtil.setFirst(false);
    }

    @After
    public void closeEditors() throws InterruptedException {
        EditorScreen.close();
    }

    private static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void acceptOpensTheEditorAndALaterLaunchSkipsTheDialog() {
        SplashActivity splash = launch(null);
        privacyDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(NewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Forgets the first dialog so the check below sees only what the second launch shows.
        // Accepting set the flag, so no dialog appears.
        ShadowDialog.reset();
        splash = launch(null);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(NewActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelClosesTheAppAndTheLinksOpenTheTwoAgreements() {
        SplashActivity splash = launch(null);
        Dialog dialog = privacyDialog();
        TextView message = dialog.findViewById(R.id.back_message);
        // The message must carry exactly two clickable spans: the license first, then the privacy
        // policy.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = new String[2];
        for (int i = 0; i < 2; i++) {
            // Each span starts ServiceAgreementActivity; building it from that intent reveals
            // which title the span chose.
            links[i].onClick(message);
            Intent page = shadowOf(splash).getNextStartedActivity();
            ServiceAgreementActivity agreement = Robolectric.buildActivity(ServiceAgreementActivity.class, page).setup().get();
            titles[i] = ((TextView) agreement.findViewById(R.id.tv_break_title)).getText().toString();
        }
        assertEquals(splash.getString(R.string.public_user_license_agreement2), titles[0]);
        assertEquals(splash.getString(R.string.privacy_policy2), titles[1]);

        // Cancel finishes the splash without starting the editor and leaves the flag cleared, so
        // the dialog returns on the next launch.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SharePreUtil.getFirst());
    }

    @Test
    public void openedFilesGoToTheEditorOrBecomeTheExcelSource() {
        // With the flag set, the dialog is skipped and the launch goes straight to routing the
        // viewed file.
        SharePreUtil.setFirst(true);
        // The file is never created; only its path is passed on in the "share" extra.
        File label = new File(RuntimeEnvironment.getApplication().getFilesDir(), "my label.puty");
        Intent next = shadowOf(launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(label)))).getNextStartedActivity();
        assertEquals("File", next.getStringExtra("from"));
        assertEquals(label.getPath(), next.getStringExtra("share"));

        // An .xlsx view starts an activity without the "from" extra and stores the path under
        // excelpath in defaultprinterinfo.
        next = shadowOf(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/data.xlsx")))).getNextStartedActivity();
        assertNull(next.getStringExtra("from"));
        assertEquals("/sdcard/data.xlsx", RuntimeEnvironment.getApplication()
                .getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE).getString("excelpath", ""));
    }

    @Test
    public void theViewFilterOffersTheAppFileUrisOnly() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // A file URI with type application/octet-stream must resolve to SplashActivity. The same
        // type on a content URI from the app's file provider must match no activity.
        Intent file = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/shelf.puty"), "application/octet-stream");
        assertEquals(SplashActivity.class.getName(), pm.resolveActivity(file, 0).activityInfo.name);
        Intent content = new Intent(file).setDataAndType(Uri.parse("content://com.zenvania.app.fileprovider/cache/shelf.puty"), "application/octet-stream");
        assertTrue(pm.queryIntentActivities(content, 0).isEmpty());
    }

    @Test
    public void aSharedLabelFileOpensInTheEditor() throws Exception {
        // Builds a label with two insert-tab picks, then item 5 of the label menu. Its stored
        // content, read back by LabelId, is then saved through Shareuitls as shelf.puty.
        NewActivity maker = EditorScreen.open(null);
        EditorScreen.pick(maker, R.id.tab_2, 0);
        EditorScreen.pick(maker, R.id.tab_2, 2);
        Label made = DrawArea.dragView.lb;
        EditorScreen.pick(maker, R.id.tab_1, 5);
        String path = Shareuitls.savelabel(maker, SqliteHelper.GetLabelInfoById(made.LabelId).content, "shelf.puty");

        SharePreUtil.setFirst(true);
        Intent next = shadowOf(launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path))))).getNextStartedActivity();
        // Opens the editor with the intent the splash started, as happens after viewing the file.
        EditorScreen.open(next);
        Label opened = DrawArea.dragView.lb;
        assertEquals(made.LabelName, opened.LabelName);
        // The name, the element count, the second element's text and its left edge must survive
        // the round trip. left is compared within 0.01.
        assertEquals(2, opened.Elements.size());
        assertEquals(made.Elements.get(1)._content, opened.Elements.get(1)._content);
        assertEquals(made.Elements.get(1).left, opened.Elements.get(1).left, 0.01f);
    }
}
