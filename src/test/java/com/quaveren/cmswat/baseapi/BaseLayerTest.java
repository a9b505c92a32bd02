/*
 * Robolectric tests for the base activity layer: immersive system UI flags, toasts posted from
 * another thread, the shared loading dialog, the permission helper and the saved account. Each
 * test builds a fresh BaseNDActivity through activity(). tearDown clears the static state in
 * LoadingDialog and NDRxPermitionUtil so an open dialog or cached helper cannot carry over into
 * the next test.
 */
package com.quaveren.cmswat.baseapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.quaveren.cmswat.baseapi.ui.BaseNDActivity;
import com.quaveren.cmswat.baseapi.utils.AccountShareUtil;
import com.quaveren.cmswat.baseapi.utils.LoadingDialog;
import com.quaveren.cmswat.baseapi.windows.CheckDecorView;
import com.quaveren.csmwat.sdks.rxprm.NDRxPermitionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    @After
    public void tearDown() {
        LoadingDialog.clear();
        NDRxPermitionUtil.clear();
    }

    private BaseNDActivity activity() {
        return Robolectric.buildActivity(BaseNDActivity.class).setup().get();
    }

    @Test
    public void immersiveFlagsAreSetOnCreateAndAgainOnFocus() {
        BaseNDActivity act = activity();
        View decor = act.getWindow().getDecorView();
        assertEquals(CheckDecorView.DECOR_VIEW_FLAG, decor.getSystemUiVisibility());

        // The flags are cleared by hand so the test sees the focus callback put them back. The
        // looper is idled in case that reapply is posted.
        decor.setSystemUiVisibility(0);
        act.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CheckDecorView.DECOR_VIEW_FLAG, decor.getSystemUiVisibility());
    }

    @Test
    public void toastFromAnotherThreadIsShown() throws Exception {
        BaseNDActivity act = activity();
        // T runs on a worker thread. The toast appears only after the main looper idles, which
        // shows that T hands the toast to the main thread.
        Thread t = new Thread(() -> act.T("hello"));
        t.start();
        t.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingDialogShowReplacesTheOpenOneAndClearDropsIt() {
        BaseNDActivity act = activity();
        act.startLoading(act);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        // Showing while one is already open dismisses the first and opens a new dialog, so at most
        // one is showing.
        LoadingDialog.show(act);
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        act.endLoading();
        assertFalse(second.isShowing());
        // After clear, dismiss must not reach the old dialog or throw.
        LoadingDialog.clear();
        LoadingDialog.dismiss();
        assertFalse(second.isShowing());
    }

    @Test
    public void permissionGrantedDeniedAndRationale() {
        BaseNDActivity act = activity();
        Application app = RuntimeEnvironment.getApplication();
        String perm = Manifest.permission.READ_PHONE_STATE;
        // Runtime permission checks must be active and the permission not yet granted before the
        // request flow is driven.
        assertTrue(NDRxPermitionUtil.isPermission());
        assertFalse(NDRxPermitionUtil.getInstance(act).isGranted(perm));

        List<Boolean> answers = new ArrayList<>();
        NDRxPermitionUtil.getInstance(act).request(perm).subscribe(answers::add);
        // The request launches the system permission activity through a fragment tagged
        // "RxPermissionsRequest". The denial is fed to that fragment directly, and the subscriber
        // must get exactly one false.
        android.content.Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        android.app.Fragment f = act.getFragmentManager().findFragmentByTag("RxPermissionsRequest");
        f.onRequestPermissionsResult(42, new String[]{perm}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));

        List<Boolean> rationale = new ArrayList<>();
        // With the shadow package manager set to show a rationale, the helper's rationale
        // observable must emit true.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        NDRxPermitionUtil.getInstance(act).shouldShowRequestPermissionRationale(act, perm).subscribe(rationale::add);
        assertTrue(rationale.get(0));

        shadowOf(app).grantPermissions(perm);
        assertTrue(NDRxPermitionUtil.getInstance(act).isGranted(perm));
        // Once granted, the request emits true without passing through the fragment again.
        NDRxPermitionUtil.getInstance(act).request(perm).subscribe(answers::add);
        assertTrue(answers.get(1));
    }

    @Test
    public void accountRoundTrip() {
        Application app = RuntimeEnvironment.getApplication();
        // With nothing recorded yet, both entries are empty strings, not null; after record the
        // name comes back at index 0 and the password at index 1.
        String[] empty = AccountShareUtil.get(app);
        assertEquals("", empty[0]);
        assertEquals("", empty[1]);
        AccountShareUtil.record(app, "player1", "secret");
        String[] got = AccountShareUtil.get(app);
        assertEquals("player1", got[0]);
        assertEquals("secret", got[1]);
    }
}
