/*
 * Robolectric tests drive UnityWrapper, the static entry the game calls, against a fresh
 * ZGameActivity. They check platform support, share intents per app, Facebook login through
 * StandInLoginActivity, Graph user and friends data, and the debug screens. Share listener results
 * and SocialCallback results go into one queue, and answer() reads them in order while idling the
 * main looper so posted callbacks can run. startGame clears static state by reflection before each
 * test, and most tests then call init() before using the wrapper. In these tests code 2001 is
 * Facebook, and codes 2003 to 2006 target the four apps listed in
 * shareToPlatformAimsAtTheAppWithTheImage, in that order.
 */
package com.velsavan.social.global.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.facebook.GraphRequest;
import com.facebook.login.StandInLoginActivity;
import com.prirovik.zombie.ZGameActivity;
import com.velsavan.core.ui.ZenCoreDebugActivity;
import com.velsavan.social.global.R;
import com.velsavan.social.global.ui.GlobalShareDebugActivity;
import com.velsavan.social.login.LoginManager;
import com.velsavan.social.login.SocialCallback;
import com.velsavan.social.module.SocialModule;
import com.velsavan.social.share.ShareListener;
import com.velsavan.social.share.ShareManager;
import com.velsavan.social.ui.SocialDebugActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UnityWrapperTest {

    /**
     * Stream URI expected when image() is shared: the app's file provider maps the external cache
     * dir to the external_cache root, so shot.jpg appears under it.
     */
    private static final String IMAGE_URI = "content://com.prirovik.zombie.fileprovider/external_cache/shot.jpg";

    /**
     * Rebuilt in startGame, so each test gets a new activity.
     */
    private ZGameActivity activity;
    /**
     * Holds share listener strings ("shared", "share failed") and callback strings together in
     * arrival order; JUnit makes a new test instance per method, so the queue starts empty in
     * every test.
     */
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
    private final SocialCallback callback = new SocialCallback() {
        @Override
        public void onOperationFinished(boolean success, String retJson) {
            // For example, a successful login yields "true {\"userId\":\"42\",\"token\":\"tok\"}",
            // which tests compare whole.
            answers.add(success + " " + retJson);
        }
    };

    @Before
    public void startGame() throws Exception {
        // Each test starts the app afresh: the singletons forget the previous test's activity.
        Field gameActivity = UnityWrapper.class.getDeclaredField("gameActivity");
        // Static field, so set(null, null) clears it; without this,
        // callsBeforeInitDoNothingAndSaySo would still see the previous test's initialized
        // wrapper.
        gameActivity.setAccessible(true);
        gameActivity.set(null, null);
        // The field is declared on SocialModule but holds per-instance state, so it is cleared on
        // both singletons that extend it.
        Field moduleActivity = SocialModule.class.getDeclaredField("activity");
        moduleActivity.setAccessible(true);
        moduleActivity.set(ShareManager.getInstance(), null);
        moduleActivity.set(LoginManager.getInstance(), null);
        // FileProvider keeps the first test's cache dir as its root.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // setup() takes the activity through create, start and resume, so it can start activities
        // and receive results.
        activity = Robolectric.buildActivity(ZGameActivity.class).setup().get();
    }

    /**
     * The listener turns share outcomes into queue entries that answer() returns like callback
     * results.
     */
    private void init() {
        UnityWrapper.init(activity, true, new ShareListener() {
            @Override
            public void shareSuccessCallback() {
                answers.add("shared");
            }

            @Override
            public void shareFailedCallback() {
                answers.add("share failed");
            }
        });
    }

    /**
     * Returns the oldest queued answer, waiting up to 150 rounds of 100 ms (about 15 seconds)
     * before failing with "no answer".
     */
    private String answer() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            // Runs tasks posted to the main looper first, since callbacks posted there reach the
            // queue only when the looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            // A timed poll also catches answers added from other threads while the test waits.
            String answer = answers.poll(100, TimeUnit.MILLISECONDS);
            if (answer != null) {
                return answer;
            }
        }
        throw new AssertionError("no answer");
    }

    /**
     * Makes a package look installed and able to take a share: for example install("com.whatsapp")
     * adds activity com.whatsapp.Share with an ACTION_SEND filter.
     */
    private void install(String packageName) throws Exception {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packageManager.installPackage(info);
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        packageManager.addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        packageManager.addIntentFilterForActivity(share, filter);
    }

    /**
     * Gives an empty file; if the file already exists, createNewFile leaves it in place, so
     * calling image() twice in one test is fine.
     */
    private File image() throws Exception {
        File image = new File(activity.getExternalCacheDir(), "shot.jpg");
        image.createNewFile();
        return image;
    }

    /**
     * Logs in to Facebook (2001) by answering the started login activity with user_id and token
     * extras.
     */
    private void logIn(String userId, String token) throws Exception {
        UnityWrapper.login(2001, callback);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StandInLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The result goes to the game activity, which must pass it on to the login flow; the
        // callback's answer stays queued for the caller to read.
        activity.onActivityResult(login.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("user_id", userId).putExtra("token", token));
    }

    /**
     * Finds the row whose item text begins with the title plus a colon, for example "isLoggedIn:",
     * and returns the row's second child, its button or checkbox.
     */
    private static View control(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().startsWith(title + ":")) {
                // getView with a null convertView builds a new row each call, so the returned
                // control shows the current state; this is why re-reading the isLoggedIn button
                // after login shows "Logout".
                return ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(1);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf keeps a null log message from throwing.
            if (String.valueOf(item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initSupportsTheShareAndLoginPlatforms() {
        init();
        // 2099 counts as supported along with Facebook and the four share apps.
        for (int code : new int[]{2001, 2003, 2004, 2005, 2006, 2099}) {
            assertTrue(UnityWrapper.isSupport(code));
        }
        // 2002 and 2007 sit just outside the supported ranges, and 0 is rejected too.
        for (int code : new int[]{2002, 2007, 2098, 0}) {
            assertFalse(UnityWrapper.isSupport(code));
        }
        // Only Facebook supports login; 2003 can share but not log in.
        assertTrue(UnityWrapper.isSupportLogin(2001));
        assertFalse(UnityWrapper.isSupportLogin(2003));
    }

    @Test
    public void shareToPlatformAimsAtTheAppWithTheImage() throws Exception {
        init();
        String path = image().getPath();
        String[] apps = {"com.twitter.android", "com.instagram.android", "com.whatsapp", "com.discord"};
        // With activity checking on, starting an intent that nothing resolves throws, so sharing
        // to an app that is not installed reports "share failed".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Index i pairs code 2003 + i with apps[i], so 2005 targets com.whatsapp.
        for (int i = 0; i < apps.length; i++) {
            assertFalse(UnityWrapper.isInstall(2003 + i));
            UnityWrapper.shareToPlatform(2003 + i, "Title", "Hello", path);
            assertEquals("share failed", answer());
            install(apps[i]);
            assertTrue(UnityWrapper.isInstall(2003 + i));
            UnityWrapper.shareToPlatform(2003 + i, "Title", "Hello", path);
            // Only taken after install, because the failed attempt before it starts nothing that
            // resolves.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals("Title", sent.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(IMAGE_URI, sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
            assertEquals("shared", answer());
        }
        // 2002 is unsupported, so sharing to it fails even though an image exists.
        UnityWrapper.shareToPlatform(2002, "Title", "Hello", path);
        assertEquals("share failed", answer());
    }

    /**
     * Activity checking stays off here, so the fallback intent starts even though no Facebook app
     * is installed.
     */
    @Test
    public void facebookShareGoesThroughTheDialogOrFallsBackToAnIntent() throws Exception {
        init();
        UnityWrapper.shareToPlatform(2001, "Title", "Hello", image().getPath());
        // Without the Facebook app, the share is sent as a plain ACTION_SEND aimed at its package
        // instead of through the dialog.
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, fallback.getAction());
        assertEquals("com.facebook.katana", fallback.getPackage());
        assertEquals(IMAGE_URI, fallback.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The fallback's result string is drained, not checked, so it cannot be mistaken for the
        // dialog's answer below.
        answer();

        install("com.facebook.katana");
        assertTrue(UnityWrapper.isInstall(2001));
        UnityWrapper.shareToPlatform(2001, "Title", "Hello", image().getPath());
        // With the app installed the share is started for a result, so its outcome comes back
        // through onActivityResult.
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.katana", dialog.intent.getPackage());
        assertEquals(IMAGE_URI, dialog.intent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        activity.onActivityResult(dialog.requestCode, Activity.RESULT_OK, null);
        assertEquals("shared", answer());
        // Reusing the same request code still reaches the share callback, so it stays registered
        // after the first result.
        activity.onActivityResult(dialog.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("share failed", answer());
    }

    @Test
    public void threeArgumentShareKeepsItsContent() throws Exception {
        init();
        install("com.whatsapp");
        UnityWrapper.shareToPlatform(2005, "Title", "Hello");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Title", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("shared", answer());
        // The three-argument overload does not go through the missing-file path, so no warning is
        // logged.
        assertFalse(logged("Share file doesn't exist."));
    }

    @Test
    public void anImageInTheAppsExternalFilesShares() throws Exception {
        init();
        install("com.twitter.android");
        File image = new File(activity.getExternalFilesDir(null), "shot.png");
        image.createNewFile();
        UnityWrapper.shareToPlatform(2003, "Title", "Hello", image.getPath());
        // Files under getExternalFilesDir map to the external_files root rather than
        // external_cache.
        assertEquals("content://com.prirovik.zombie.fileprovider/external_files/shot.png",
                shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertEquals("shared", answer());
    }

    /**
     * shareToAll sends one chooser, not one intent per app.
     */
    @Test
    public void shareToAllOffersOneChooser() throws Exception {
        init();
        UnityWrapper.shareToAll("Hi", "T", "D", image().getPath());
        // With no app able to take the send intent, shareToAll fails at once, even though activity
        // checking is off.
        assertEquals("share failed", answer());

        install("com.whatsapp");
        UnityWrapper.shareToAll("Hi", "T", "D", image().getPath());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is message, title and description joined by single spaces: "Hi", "T", "D" give
        // "Hi T D".
        assertEquals("Hi T D", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(IMAGE_URI, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // The chooser reports the user's pick through this sender, so success is known only once
        // it is fired.
        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        chosen.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.whatsapp", "com.whatsapp.Share")), null, null);
        // Firing the sender with a chosen component is how the test plays the user's pick; that
        // alone produces "shared".
        assertEquals("shared", answer());
    }

    @Test
    public void facebookLoginComesBackThroughTheGameActivity() throws Exception {
        init();
        logIn("42", "tok");
        // The callback receives only userId and token; getLoginData adds platformType.
        assertEquals("true {\"userId\":\"42\",\"token\":\"tok\"}", answer());
        assertTrue(UnityWrapper.isLoggedIn(2001));
        assertEquals("42", UnityWrapper.getUserId(2001));
        assertEquals("{\"platformType\":\"Facebook\",\"userId\":\"42\",\"token\":\"tok\"}", UnityWrapper.getLoginData(2001));

        UnityWrapper.logout(2001);
        assertFalse(UnityWrapper.isLoggedIn(2001));
        assertNull(UnityWrapper.getUserId(2001));
        // After logout getUserId gives null but getLoginData gives an empty string, not null.
        assertEquals("", UnityWrapper.getLoginData(2001));

        UnityWrapper.login(2001, callback);
        activity.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
        // A cancelled login reports the fixed error "user cancelled." and leaves the user logged
        // out.
        assertEquals("false {\"error\":\"user cancelled.\"}", answer());
        assertFalse(UnityWrapper.isLoggedIn(2001));
    }

    @Test
    public void userAndFriendsComeFromTheGraph() throws Exception {
        init();
        logIn("42", "tok");
        answer();
        // Canned Graph responses are keyed by token and path, so they answer only for token "tok".
        GraphRequest.putGraphData("tok", "/me", new JSONObject(
                "{\"id\":\"42\",\"name\":\"Ann\",\"email\":\"ann@mail.example\",\"picture\":{\"data\":{\"url\":\"https://pic.example/42\"}}}"));
        GraphRequest.putGraphData("tok", "/me/friends", new JSONObject(
                "{\"data\":[{\"id\":\"7\",\"name\":\"Bob\",\"picture\":{\"data\":{\"url\":\"https://pic.example/7\"}}}]}"));

        UnityWrapper.getUserInfo(2001, callback);
        // The nested picture.data.url is flattened into a plain "picture" string in the answer.
        assertEquals("true {\"data\":{\"id\":\"42\",\"name\":\"Ann\",\"email\":\"ann@mail.example\",\"picture\":\"https://pic.example/42\"}}", answer());
        UnityWrapper.getFriendsInfo(2001, callback);
        assertEquals("true {\"data\":[{\"id\":\"7\",\"name\":\"Bob\",\"picture\":\"https://pic.example/7\"}]}", answer());
        // Friends are first fetched through an enhanced server API; when that fails, the Facebook
        // Graph answer is used, as this log shows.
        assertTrue(logged("by enhanced server api) failed, fallback to FB API"));

        // Once logged out, both lookups fail with "Facebook Not Login" instead of reusing the old
        // token.
        UnityWrapper.logout(2001);
        UnityWrapper.getUserInfo(2001, callback);
        assertEquals("false {\"error\":\"Facebook Not Login\"}", answer());
        UnityWrapper.getFriendsInfo(2001, callback);
        assertEquals("false {\"error\":\"Facebook Not Login\"}", answer());
    }

    @Test
    public void shareDebugScreenShowsStatusAndSharesAScreenshot() throws Exception {
        init();
        install("com.twitter.android");
        // The debug view is started from the game activity, so it is built here from that intent.
        UnityWrapper.showDebugView();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalShareDebugActivity.class.getName(), open.getComponent().getClassName());
        GlobalShareDebugActivity screen = Robolectric.buildActivity(GlobalShareDebugActivity.class, open).setup().get();

        // The config text is pretty-printed JSON that contains a login_config object.
        assertTrue(((TextView) screen.findViewById(R.id.social_config)).getText().toString().contains("\"login_config\": {\n"));
        // The first text means not installed or not supported and the second installed or
        // supported; only Twitter is installed, so only it and the all-apps row show the second.
        assertEquals("未安装/支持", ((TextView) screen.findViewById(R.id.fb_desc)).getText().toString());
        assertEquals("已安装/支持", ((TextView) screen.findViewById(R.id.twitter_desc)).getText().toString());
        assertEquals("未安装/支持", ((TextView) screen.findViewById(R.id.instagram_desc)).getText().toString());
        assertEquals("未安装/支持", ((TextView) screen.findViewById(R.id.whatsapp_desc)).getText().toString());
        assertEquals("未安装/支持", ((TextView) screen.findViewById(R.id.discord_desc)).getText().toString());
        assertEquals("已安装/支持", ((TextView) screen.findViewById(R.id.all_desc)).getText().toString());

        // The platform buttons share a parent with the config text; the Twitter button is found by
        // its label.
        ViewGroup column = (ViewGroup) screen.findViewById(R.id.social_config).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i) instanceof Button && ((Button) column.getChildAt(i)).getText().toString().equals("Twitter")) {
                column.getChildAt(i).performClick();
            }
        }
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.twitter.android", sent.getPackage());
        // The debug share writes its own screenshot file, zen_social_test.jpg, and sends it from
        // the game activity.
        assertEquals("content://com.prirovik.zombie.fileprovider/external_cache/zen_social_test.jpg",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // A nonzero length shows the screen wrote real image data, not just an empty file.
        assertTrue(new File(screen.getExternalCacheDir(), "zen_social_test.jpg").length() > 0);
    }

    @Test
    public void loginDebugScreenActsOnItsRows() throws Exception {
        init();
        LoginManager.getInstance().showDebugView();
        Intent open = shadowOf(activity).getNextStartedActivity();
        SocialDebugActivity screen = Robolectric.buildActivity(SocialDebugActivity.class, open).setup().get();
        // The screen's content is a single ListView, and its first row names the platform.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Platform: Facebook", list.getAdapter().getItem(0).toString());

        assertEquals("Login", ((Button) control(list, "isLoggedIn")).getText().toString());
        // When logged out the isLoggedIn control logs in, starting the login from the debug screen
        // itself.
        control(list, "isLoggedIn").performClick();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // receiveResult hands the login result to the debug screen, not the game activity.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("token", "dbg"));
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 then shows the new user id, so the list reflects the login.
        assertEquals("Logout", ((Button) control(list, "isLoggedIn")).getText().toString());
        assertEquals("userId: 42", list.getAdapter().getItem(3).toString());

        // With the enhanced API turned off, getFriendsInfo asks the Graph directly, so no
        // "enhanced server api" log appears.
        GraphRequest.putGraphData("dbg", "/me/friends", new JSONObject("{\"data\":[]}"));
        ((CheckBox) control(list, "apiEnhanceEnabled")).setChecked(false);
        control(list, "getFriendsInfo").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Results appear in an alert dialog as JSON indented by two spaces.
        assertEquals("{\n  \"data\": []\n}", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        assertFalse(logged("by enhanced server api"));

        control(list, "getUserInfo").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No /me data is set for token "dbg", so getUserInfo shows an error in the dialog.
        assertTrue(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString().contains("\"error\""));

        // Clicking the control again while logged in logs out and turns the label back to "Login".
        control(list, "isLoggedIn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Login", ((Button) control(list, "isLoggedIn")).getText().toString());
    }

    /**
     * The core debug screen lists each module by name and version; a row containing "Manager
     * issue" would show a module problem.
     */
    @Test
    public void coreDebugScreenListsTheModulesAndOpensTheirScreens() {
        init();
        ZenCoreDebugActivity core = Robolectric.buildActivity(ZenCoreDebugActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) core.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(list.getAdapter().getItem(i).toString().contains("Manager issue"));
        }

        control(list, "ShareManager 1.0.0").performClick();
        // Module screens are started from the game activity, not from the core debug screen.
        assertEquals(GlobalShareDebugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        control(list, "LoginManager 1.0.0").performClick();
        assertEquals(SocialDebugActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * No init() here, so startGame has left the wrapper without an activity.
     */
    @Test
    public void callsBeforeInitDoNothingAndSaySo() {
        assertFalse(UnityWrapper.isSupport(2001));
        UnityWrapper.shareToPlatform(2003, "Title", "Hello", "");
        UnityWrapper.login(2001, callback);
        // Neither the share nor the login started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(logged("Login failed, UnityWrapper init should be called first."));

        // LoginManager refuses too and logs that it has no activity.
        assertFalse(LoginManager.getInstance().isLoggedIn(2001));
        assertTrue(logged("LoginManager not yet initialized."));
        // No answer reaches the share listener or the callback when the call is refused.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aMissingImageStillShares() throws Exception {
        init();
        install("com.discord");
        // A null path and a path with no file take the same route: a text-only share.
        UnityWrapper.shareToPlatform(2006, "Title", "Hello", null);
        UnityWrapper.shareToPlatform(2006, "Title", "Hello", "/no/such/file.jpg");
        for (int i = 0; i < 2; i++) {
            Intent sent = shadowOf(activity).getNextStartedActivity();
            // Without an image the type is text/plain and no stream is attached, yet the share
            // still reports success.
            assertEquals("text/plain", sent.getType());
            assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
            assertEquals("shared", answer());
        }
        // shareToAll with a null path builds its inner send intent without a stream.
        UnityWrapper.shareToAll("Hi", "T", "D", null);
        assertNull(((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void loginErrorsReachTheCallback() throws Exception {
        init();
        UnityWrapper.login(2001, callback);
        // A RESULT_OK carrying an "error" extra still fails, and that error text goes to the
        // callback.
        activity.onActivityResult(shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("error", "network down"));
        assertEquals("false {\"error\":\"network down\"}", answer());
        assertFalse(UnityWrapper.isLoggedIn(2001));

        logIn("43", "other");
        answer();
        UnityWrapper.getUserInfo(2001, callback);
        // Token "other" has no canned Graph data, so the Graph lookup fails and its error text is
        // passed on.
        assertEquals("false {\"error\":\"Invalid token or unknown path /me\"}", answer());

        // Login on a share-only platform logs a refusal and starts nothing.
        UnityWrapper.login(2003, callback);
        assertTrue(logged("Login platform 2003 not supported."));
    }
}
