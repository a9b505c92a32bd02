/*
 * Drives a full launch under Robolectric. The Game application configures the library from string
 * resources, and Splash chains into the video activity and then the main activity. The test grants
 * permissions and confirms the first alert dialog. It follows each started activity until the main
 * one, then calls its platform entry points in order: init, login, role info, pay, open live
 * stream. show, follow and messages share the printed counter, so each message sent to UnityPlayer
 * is printed once and in order.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Await.await;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;

import com.base.activity.CommonMainActivity;
import com.base.activity.CommonSplashActivity;
import com.base.activity.CommonVideoActivity;
import com.base.app.CommonAPP;
import com.unity3d.player.UnityPlayer;

import d.nd_universal_base.R;
import nd.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start: does the host's part (Android's and the game's) and prints each screen shown and each
 * message the game receives. Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartExample.Game.class)
public class StartExample {

    /** The game's application: hands its settings to the library. */
    public static class Game extends CommonAPP {
        /**
         * super.onCreate runs first so the base application is set up before the API settings are
         * passed in. The game id resource must parse as an integer or parseInt throws.
         */
        @Override
        public void onCreate() {
            super.onCreate();
            initAPI(getString(R.string.API_HEAD), getString(R.string.API_KEY), Integer.parseInt(getString(R.string.ND_GAME_ID)));
            setGoogleKey(getString(R.string.GOOGLE_PUBLIC_KEY));
            CommonVideoActivity.setMainActivity(CommonMainActivity.class);
        }
    }

    /** The game's splash: the launch screen comes next. */
    public static class Splash extends CommonSplashActivity {
        /**
         * Only the next screen is chosen here; the video activity then opens the class given to
         * setMainActivity.
         */
        @Override
        public void setMainVideo() {
            setNextClass(CommonVideoActivity.class);
        }
    }

    /**
     * app is set when the test starts; printed is the index of the next unprinted entry in
     * UnityPlayer.messages.
     */
    Application app;
    int printed;

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The server is started before any activity so the library's requests have somewhere to
        // go.
        GameServer.start(app.getString(R.string.API_HEAD));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity screen = show(Robolectric.buildActivity(Splash.class).setup().get());
        // Three seconds of simulated time let the splash's delayed steps run before the positive
        // button of the latest alert dialog is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (!(screen instanceof CommonMainActivity)) screen = follow();
        // The loop above has followed started activities until the main one was reached.
        CommonMainActivity main = (CommonMainActivity) screen;

        call("PlatformInitND");
        main.PlatformInitND();
        call("PlatformLoginND");
        main.PlatformLoginND();
        // The register button fills in the login name asynchronously, so the test waits for text
        // before logging in. It then waits for the login screen to finish and hands its result to
        // the main activity by hand, because separately built activities do not pass results to
        // each other.
        Activity login = follow();
        login.findViewById(R.id.ugamefun_register_button).performClick();
        await(() -> ((TextInputLayout) login.findViewById(R.id.et_login_name)).getEditText().length() > 0);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        main.onActivityResult(CommonMainActivity.REQUEST_LOGIN, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        messages();

        call("PlatformCreateInfoND, PlatformRoleInfoND");
        main.PlatformCreateInfoND("1");
        main.PlatformRoleInfoND("1", "1001", "Neo", "1", "0", "1", "S1", "");
        call("PlatformPayND (the billing stand-in answers unpaid: nothing is delivered)");
        main.PlatformPayND("1", "60 Diamonds", "", "0.99", "1", "1001", "", "", "", "");
        // Idling lets the payment callbacks posted to the main thread run before their messages
        // are printed.
        shadowOf(Looper.getMainLooper()).idle();
        messages();
        call("PlatformOpenZhiboND");
        main.PlatformOpenZhiboND("");
        // One simulated second lets the live-stream launch post its start, which follow then
        // opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        follow();
    }

    void call(String what) {
        messages();
        System.out.println("game calls " + what);
    }

    Activity show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName());
        messages();
        return screen;
    }

    /**
     * Prints only the entries added since the last call, moving printed forward.
     */
    void messages() {
        while (printed < UnityPlayer.messages.size()) System.out.println("  to Unity: " + UnityPlayer.messages.get(printed++));
    }

    /** Opens the next activity started, as Android would. */
    @SuppressWarnings("unchecked")
    Activity follow() throws Exception {
        // One-element array so the lambda passed to await can store the intent it finds.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The activity class is loaded from the intent's component name and built with that
        // intent, so its extras reach the new screen.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return show(Robolectric.buildActivity(type, next[0]).setup().get());
    }

}
