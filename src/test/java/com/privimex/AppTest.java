/*
 * Each test starts signed out with an empty users node and moves between screens only through
 * started intents. click or pick fires the action, idle drains the main looper so that posted
 * callbacks and database listeners run, and next builds the activity that the intent named. read
 * and record check what was saved to the database. A GreenMail SMTP server catches the mail, and
 * its port reaches the mail sender through a system property. ShadowToast checks toasts, and
 * awaitToast polls when the toast comes from a callback on another thread.
 */
package com.privimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Date;

import jakarta.mail.internet.MimeMessage;

/** The jobs of the app, each run the way a user runs it: from SignIn, clicking the real views. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Two accounts, so a test can tell users apart in the list and after a sign-out.
     */
    static final String AYESHA = "ayesha.khan@example.com", BILAL = "bilal.ahmed@example.com";
    /**
     * Stays null unless a test calls startSmtp, which is why stopSmtp checks for null.
     */
    GreenMail smtp;

    @Before
    public void signedOutWithNoUsers() {
        FirebaseAuth.getInstance().signOut();
        users().setValue(null);
    }

    @After
    public void stopSmtp() {
        if (smtp != null) {
            smtp.stop();
        }
    }

    static DatabaseReference users() {
        return FirebaseDatabase.getInstance().getReference("users");
    }

    static void idle() {
        // Runs every task that is due on the main looper. Posted callbacks from the ad and mail
        // stubs, and database listeners, land there, and they would not run before the next
        // assertion without this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets everything the click posted finish before the caller checks
        // the result.
        idle();
    }

    /** The activity that `from` started last, checked to be a `type`, created from its intent as Android does. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each start can be taken only
        // once. setup then runs create, start and resume, so an onStart redirect has already
        // happened when the activity is returned.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Activity from, int button, Class<T> type) {
        // The button must start exactly the screen of the given type, or next fails its assertion.
        click(from, button);
        return next(from, type);
    }

    /** Presses 'Sign in with Google' and answers with the picked account (none: cancelled). */
    static SignIn pick(SignIn signIn, String email, String name) {
        click(signIn, R.id.sign_in_button);
        // Takes back the account-picker intent that the click started, so it can be answered as
        // Play services would answer it.
        Intent picker = shadowOf(signIn).getNextStartedActivity();
        // RESULT_OK carries the e-mail and name extras that the GoogleSignIn stub reads.
        // RESULT_CANCELED carries no data, which the stub turns into an ApiException. The idle
        // after the result lets Firebase's completion listener run.
        Intent account = email == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, email)
                .putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, name);
        shadowOf(signIn).receiveResult(picker, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
        idle();
        return signIn;
    }

    static SignIn signIn(String email, String name) {
        // A fresh SignIn, set up all the way, so its onStart check for a signed-in user has run
        // before the picker is used.
        return pick(Robolectric.buildActivity(SignIn.class).setup().get(), email, name);
    }

    /** A new user signs in and gives a JazzCash number on Payment_Details; returns the Home it opens. */
    static WelcomeActivity register(String email, String name, String number) {
        // This works only for a user with no record: the first WelcomeActivity must pass the user
        // on to Payment_Details.
        Payment_Details details = next(next(signIn(email, name), WelcomeActivity.class), Payment_Details.class);
        // The number is split after four digits, so 03001234567 becomes 0300 and 1234567.
        type(details, R.id.phone_number_part_one, number.substring(0, 4));
        type(details, R.id.phone_number_part_two, number.substring(4));
        click(details, R.id.submit_payment_details);
        return next(details, WelcomeActivity.class);
    }

    static DataSnapshot read(Query query) {
        // The one-element array lets the anonymous listener hand its snapshot out. It stays null
        // if the listener has not fired by the time idle returns, or if the read is cancelled.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return snapshot[0];
    }

    static Users_Information record(String email) {
        // Returns the first child whose user_email matches, or null when none does. The loop body
        // runs at most once.
        for (DataSnapshot child : read(users().orderByChild("user_email").equalTo(email)).getChildren()) {
            return child.getValue(Users_Information.class);
        }
        return null;
    }

    static void awaitToast(String text) throws InterruptedException {
        // Polls up to 100 times at 50 ms each, about five seconds in all. It idles each time so
        // that a callback posted from the mail thread can show its toast.
        for (int i = 0; i < 100 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    MimeMessage awaitMail() {
        // Waits up to 5000 ms for one message and fails if none arrives. Only the first message
        // received is returned.
        assertTrue(smtp.waitForIncomingEmail(5000, 1));
        return smtp.getReceivedMessages()[0];
    }

    void startSmtp() {
        // dynamicPort picks a free port, so tests do not clash over a fixed one.
        smtp = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        // Gives the server an account for the SMTP login that the mail sender performs with its
        // username and password.
        smtp.setUser("app-mailer@mail.example", "MAIL_PASSWORD_PLACEHOLDER");
        smtp.start();
        // This is set after start so the bound port is known. BackgroundMail reads the property on
        // each send, and the property lasts for the rest of the JVM.
        System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
    }

    @Test
    public void signInOpensHomeAsThePickedAccountACancelStaysAndASignedInUserSkipsIt() {
        // A null e-mail answers the picker as cancelled, so the Google step fails, SignIn stays
        // open and no Firebase user exists.
        SignIn cancelled = signIn(null, null);
        assertEquals("Google Sign In Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(cancelled.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        SignIn signIn = signIn(AYESHA, "Ayesha Khan");
        assertTrue(signIn.isFinishing());
        // Home shows the display name in upper case.
        assertEquals("AYESHA KHAN", text(next(signIn, WelcomeActivity.class), R.id.textViewName));

        // A new SignIn, with the Firebase user still signed in from before, finishes in onStart
        // and starts Home without any click.
        SignIn signedIn = Robolectric.buildActivity(SignIn.class).setup().get();
        assertTrue(signedIn.isFinishing());
        next(signedIn, WelcomeActivity.class);
    }

    @Test
    public void homeShowsTheUserSendsANewUserToPaymentDetailsAndOpensEachScreen() {
        WelcomeActivity home = register(AYESHA, "Ayesha Khan", "03001234567"); // a new user is sent to Payment_Details
        assertEquals("AYESHA KHAN", text(home, R.id.textViewName));
        // The expected date uses the same default-locale format as the screen, so the check holds
        // in any locale.
        assertEquals(DateFormat.getDateInstance().format(new Date()), text(home, R.id.current_date));
        // A marquee TextView scrolls only while it is selected.
        assertTrue(home.findViewById(R.id.marquee_text).isSelected());
        assertNull("a user with a record stays on Home", shadowOf(home).getNextStartedActivity());
        open(home, R.id.start_work, Start_Work.class);
        open(home, R.id.payment_details, User_Profile_Display.class);
        open(home, R.id.view_earnings, Earnings.class);
        open(home, R.id.about_us, About_us.class);
    }

    @Test
    public void signOutShowsSignInWhereAnotherAccountSignsInAsItself() {
        // After sign-out, Home must finish and start SignIn rather than stay on the stack.
        WelcomeActivity home = next(signIn(AYESHA, "Ayesha Khan"), WelcomeActivity.class);
        click(home, R.id.signout_button);
        assertTrue(home.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        SignIn signIn = next(home, SignIn.class);
        assertFalse(signIn.isFinishing());

        // Building Home with no user signed in must make it close itself and start SignIn.
        WelcomeActivity restored = Robolectric.buildActivity(WelcomeActivity.class).setup().get(); // Home left below
        assertTrue(restored.isFinishing());
        next(restored, SignIn.class);

        // The same SignIn, still open, picks the second account, and Home then shows that account
        // rather than the first one.
        home = next(pick(signIn, BILAL, "Bilal Ahmed"), WelcomeActivity.class);
        assertEquals("BILAL AHMED", text(home, R.id.textViewName));
        assertEquals(BILAL, FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void anAccountWithNoDisplayNameOpensHomeAndProfile() {
        // A null display name must show as empty text on Home, and the profile must still show the
        // e-mail.
        WelcomeActivity home = next(signIn(AYESHA, null), WelcomeActivity.class);
        assertEquals("", text(home, R.id.textViewName));
        assertEquals(AYESHA, text(open(home, R.id.payment_details, User_Profile_Display.class), R.id.textViewEmail));
    }

    @Test
    public void paymentDetailsSavesAFourPlusSevenDigitNumberAndRefusesAShortOne() {
        Payment_Details details = next(next(signIn(AYESHA, "Ayesha Khan"), WelcomeActivity.class), Payment_Details.class);
        assertEquals("Ayesha Khan", text(details, R.id.textViewName));
        assertEquals(AYESHA, text(details, R.id.textViewEmail));
        // 3 and 6 digits: both parts are flagged, nothing is saved and no screen opens.
        type(details, R.id.phone_number_part_one, "030");
        type(details, R.id.phone_number_part_two, "123456");
        click(details, R.id.submit_payment_details);
        assertNotNull(((EditText) details.findViewById(R.id.phone_number_part_one)).getError());
        assertNotNull(((EditText) details.findViewById(R.id.phone_number_part_two)).getError());
        assertNull(record(AYESHA));
        assertNull(shadowOf(details).getNextStartedActivity());

        // 5 and 7 digits: the first part is too long, so it is flagged and still nothing is saved.
        type(details, R.id.phone_number_part_one, "03001");
        type(details, R.id.phone_number_part_two, "1234567");
        click(details, R.id.submit_payment_details);
        assertNotNull("a part that is too long is flagged", ((EditText) details.findViewById(R.id.phone_number_part_one)).getError());
        assertNull(record(AYESHA));

        // 4 and 7 digits make the saved 11-digit number 03001234567.
        type(details, R.id.phone_number_part_one, "0300");
        type(details, R.id.phone_number_part_two, "1234567");
        click(details, R.id.submit_payment_details);
        assertEquals("Your Information is successfully Submitted", ShadowToast.getTextOfLatestToast());
        next(details, WelcomeActivity.class);
        Users_Information saved = record(AYESHA);
        assertEquals("03001234567", saved.user_phone_number);
        assertEquals("Ayesha Khan", saved.user_name);
        assertEquals(0, saved.user_reward_points + saved.user_total_earnings + saved.total_ads_watched);
        // The record is stored under a key equal to its own user_id, so reading that child
        // directly gives the same e-mail.
        assertEquals(AYESHA, read(users().child(saved.user_id)).getValue(Users_Information.class).user_email);
    }

    @Test
    public void profileShowsTheOwnNumberAndAllUsersMasked() {
        // The second account registers and signs out first, so two records exist before the first
        // account opens its profile.
        click(register(BILAL, "Bilal Ahmed", "03111111111"), R.id.signout_button);
        User_Profile_Display profile = open(register(AYESHA, "Ayesha Khan", "03002222222"), R.id.payment_details,
                User_Profile_Display.class);
        assertEquals("AYESHA KHAN", text(profile, R.id.textViewName));
        assertEquals(AYESHA, text(profile, R.id.textViewEmail));
        assertEquals("03002222222", text(profile, R.id.jazz_cash_number));
        ListView list = profile.findViewById(R.id.list_view_users);
        ListAdapter users = list.getAdapter();
        assertEquals(2, users.getCount());
        View first = users.getView(0, null, list);
        assertEquals("BILAL AHMED", ((TextView) first.findViewById(R.id.textView_name)).getText().toString());
        // In the list, the first seven characters of the e-mail are replaced by seven asterisks
        // and the rest is shown.
        assertEquals("*******hmed@example.com", ((TextView) first.findViewById(R.id.textView_email)).getText().toString());
    }

    @Test
    public void eachWatchedRewardedVideoAddsFivePointsThatEarningsShows() {
        WelcomeActivity home = register(AYESHA, "Ayesha Khan", "03001234567");
        // Each rewarded video adds five points, so two videos give 0 + 5 + 5 = 10.
        Start_Work work = open(home, R.id.start_work, Start_Work.class);
        assertTrue(work.findViewById(R.id.watch_rewarded_video).isEnabled());
        click(work, R.id.watch_rewarded_video);
        click(work, R.id.watch_rewarded_video);
        assertEquals(10, record(AYESHA).user_reward_points);
        // The stored value is changed behind the screen's back. The next reward then gives 105, so
        // the add starts from the database value, not from a count kept by Start_Work.
        users().child(record(AYESHA).user_id).child("user_reward_points").setValue(100); // earned on another phone
        click(work, R.id.watch_rewarded_video);
        assertEquals(105, record(AYESHA).user_reward_points);
        // 105 points show as 10%, which fits 1000 points being 100% with the fraction rounded down
        // (10.5 becomes 10).
        assertEquals("10% COMPLETED", text(open(home, R.id.view_earnings, Earnings.class), R.id.text_percentage_completed));
    }

    @Test
    public void watchVideoOpensYouTubeInAWebView() {
        Start_Work work = open(register(AYESHA, "Ayesha Khan", "03001234567"), R.id.start_work, Start_Work.class);
        Youtube_Play_Activity player = open(work, R.id.watch_video, Youtube_Play_Activity.class);
        assertEquals(player.getString(R.string.youtube_url),
                shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void earningsShowsTheRecordAndEnablesRedeemAt1000PointsAndWithdrawAt100Pkr() {
        WelcomeActivity home = register(AYESHA, "Ayesha Khan", "03001234567");
        Earnings earnings = open(home, R.id.view_earnings, Earnings.class);
        assertEquals("PKR0/-", text(earnings, R.id.total_earnings));
        assertEquals("Total Videos Watched:0", text(earnings, R.id.total_video_watched_txt));
        assertEquals("0% COMPLETED", text(earnings, R.id.text_percentage_completed));
        assertFalse(earnings.findViewById(R.id.redeem_reward_points).isEnabled());
        assertFalse(earnings.findViewById(R.id.request_withdraw).isEnabled());

        DatabaseReference record = users().child(record(AYESHA).user_id);
        // 999 points and 99 PKR sit just under the limits: the screen shows 99% and both buttons
        // are off. A new Earnings is opened after each change, so it shows the values just
        // written.
        record.child("user_reward_points").setValue(999);
        record.child("user_total_earnings").setValue(99);
        earnings = open(home, R.id.view_earnings, Earnings.class);
        assertEquals("99% COMPLETED", text(earnings, R.id.text_percentage_completed));
        assertEquals(99, ((ProgressBar) earnings.findViewById(R.id.progress_bar_rewards)).getProgress());
        assertFalse(earnings.findViewById(R.id.redeem_reward_points).isEnabled());
        assertFalse(earnings.findViewById(R.id.request_withdraw).isEnabled());

        // 1000 points and 100 PKR are exactly the limits, and both buttons turn on.
        record.child("user_reward_points").setValue(1000);
        record.child("user_total_earnings").setValue(100);
        earnings = open(home, R.id.view_earnings, Earnings.class);
        assertEquals("PKR100/-", text(earnings, R.id.total_earnings));
        assertEquals("100% COMPLETED", text(earnings, R.id.text_percentage_completed));
        assertTrue(earnings.findViewById(R.id.redeem_reward_points).isEnabled());
        assertTrue(earnings.findViewById(R.id.request_withdraw).isEnabled());
    }

    @Test
    public void redeemAddsATenthOfThePointsToTheEarningsAndZeroesThePoints() {
        WelcomeActivity home = register(AYESHA, "Ayesha Khan", "03001234567");
        // 1255 points redeem to 125 PKR, a tenth rounded down. The 5 left over are dropped and the
        // points go to 0.
        users().child(record(AYESHA).user_id).child("user_reward_points").setValue(1255);
        click(open(home, R.id.view_earnings, Earnings.class), R.id.redeem_reward_points);
        Users_Information redeemed = record(AYESHA);
        assertEquals(125, redeemed.user_total_earnings);
        assertEquals(0, redeemed.user_reward_points);
    }

    @Test
    public void withdrawMailsAPaymentRequest() throws Exception {
        startSmtp();
        WelcomeActivity home = register(AYESHA, "Ayesha Khan", "03001234567");
        String id = record(AYESHA).user_id;
        // 150 PKR is above the 100 that enables withdraw, and the mail body must show this amount.
        users().child(id).child("user_total_earnings").setValue(150);
        click(open(home, R.id.view_earnings, Earnings.class), R.id.request_withdraw);
        MimeMessage mail = awaitMail();
        assertEquals("PAYMENT REQUEST", mail.getSubject());
        String body = (String) mail.getContent();
        for (String part : new String[] {"Name:Ayesha Khan", AYESHA, "Jazz Cash Number: 03001234567",
                "Amount For Transaction: 150", "User ID: " + id}) {
            assertTrue(body, body.contains(part));
        }
        // The toast comes from the send callback, which is posted from the mail thread, so it is
        // polled for.
        awaitToast("Request Sent, Thanks");
    }

    @Test
    public void aboutUsRefusesAnEmptyMessageAndMailsATypedOne() throws Exception {
        startSmtp();
        About_us about = open(register(AYESHA, "Ayesha Khan", "03001234567"), R.id.about_us, About_us.class);
        click(about, R.id.send_email);
        assertEquals("Cannot Send, Your Message is empty", ShadowToast.getTextOfLatestToast());
        // A short wait with no mail arriving shows that nothing was sent for the empty message.
        assertFalse(smtp.waitForIncomingEmail(500, 1));

        type(about, R.id.user_message_txt, "When is my payment due?");
        click(about, R.id.send_email);
        MimeMessage mail = awaitMail();
        assertEquals("USER MESSAGE", mail.getSubject());
        String body = (String) mail.getContent();
        assertTrue(body, body.contains(AYESHA) && body.contains("03001234567") && body.contains("When is my payment due?"));
        awaitToast("Message Sent, Thanks");
        // After a send, both the button and the message box are disabled.
        assertFalse(about.findViewById(R.id.send_email).isEnabled());
        assertFalse(about.findViewById(R.id.user_message_txt).isEnabled());
    }

    @Test
    public void adminScreenIsDeclaredAndOpensWithItsLayout() throws Exception {
        // No test reaches this screen by a click, so it is built directly.
        Admin_Search_Replace_Users admin = Robolectric.buildActivity(Admin_Search_Replace_Users.class).setup().get();
        // getActivityInfo throws if the activity is not declared in the manifest, so the test
        // fails there.
        assertNotNull(admin.getPackageManager().getActivityInfo(admin.getComponentName(), 0));
        // The content root must hold exactly one child, the layout that was set.
        assertEquals(1, ((ViewGroup) admin.findViewById(android.R.id.content)).getChildCount());
    }
}
