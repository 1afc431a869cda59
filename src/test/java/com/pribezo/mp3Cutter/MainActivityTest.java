/*
 * Drives MainActivity under Robolectric through launch, the rate popup, picking a video, choosing
 * folder, codec, bitrate and tags, the ad buttons, the back key and real conversions. A fake
 * content provider answers the pick result. Helpers click views and then idle the main looper, so
 * posted work and dialogs take effect before the assertions. Static flags that outlive one
 * activity, Generalconstants.isShown and Prefs.transcodingIsRunning, are reset before each test.
 * The conversion tests run jave's ffmpeg binary on the host three times: to build a short clip,
 * through the activity, and to probe the streams of the output.
 */
package com.pribezo.mp3Cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.AdView;
import com.netcompss.ffmpeg4android_client.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Answers the picked Uri in place of the phone's media store. */
    public static class VideoProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; pick sets both fields before
         * delivering the result, and query reads them.
         */
        static String data, duration;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Always returns one row holding the path and duration last set by pick, whatever Uri,
            // projection or selection is asked for; a null duration stays null in the row.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data", "duration"});
            cursor.addRow(new Object[] {data, duration});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String outputDir;

    @Before
    public void setUp() {
        // Both flags are static and survive from one test to the next in the same JVM; a
        // transcoding flag left true makes start() finish the activity, as the second test shows.
        Generalconstants.isShown = false;
        Prefs.transcodingIsRunning = false;
        // Storage must be mounted, or the launch finishes with the Sdcard toast; outputDir holds
        // the default folder the tests expect the activity to offer.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mp3cutter";
        // Registers VideoProvider under the authority of the Uri that pick returns, so the
        // activity's query of that Uri reaches it.
        Robolectric.setupContentProvider(VideoProvider.class, "media.test");
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // banner exist on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs the main-thread tasks due now; clicks, dialog buttons and the ad stubs post work
        // there, and that work stays queued until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pick(MainActivity activity, String path, String duration) {
        click(activity, R.id.btn_input);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("video/*", request.getType());
        VideoProvider.data = path;
        VideoProvider.duration = duration;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/video/1")));
    }

    private static void chooseItem(MainActivity activity, int buttonId, int item) {
        click(activity, buttonId);
        // item is a zero-based position in the latest list dialog; on the codec dialog 0 is AAC
        // and 1 is MP3, as the tests show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    private static void tag(MainActivity activity) {
        click(activity, R.id.btn_info);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edtAlbum)).setText("Road");
        ((EditText) dialog.findViewById(R.id.edtArtist)).setText("Band");
        ((EditText) dialog.findViewById(R.id.edtTitle)).setText("Song");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void setOffline(Context context) {
        // With no active network info, Connectivity.isConnected returns false, so the ad paths
        // take their offline branch.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void launchShowsButtonsBannerAndRatePopupLater() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.select_video), text(activity, R.id.tv_input_file_info));
        assertEquals("Convert", text(activity, R.id.btn_encode));
        assertTrue(activity.findViewById(R.id.btn_input).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_encode).isEnabled());
        // The banner slot's first child must be an AdView; under the stub it is a plain
        // placeholder.
        assertTrue(((ViewGroup) activity.findViewById(R.id.addlayout)).getChildAt(0) instanceof AdView);
        // The rate popup is not built during launch, only within 1.5 s of looper time after it.
        assertNull(activity.ratePopup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.ratePopup.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchFinishesWhileTranscodingOrWithoutStorage() {
        Prefs.transcodingIsRunning = true;
        MainActivity running = start();
        assertTrue(running.isFinishing());
        assertEquals(running.getString(R.string.trascoding_running_background_message),
                ShadowToast.getTextOfLatestToast());

        Prefs.transcodingIsRunning = false;
        // Unmounted storage also finishes the launch, even with no transcode running.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertTrue(start().isFinishing());
        assertEquals("Sorry, Sdcard unmount.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratePopupCloseDismissesAndReviewOpensStoreOnce() {
        MainActivity closed = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        closed.ratePopup.getContentView().findViewById(R.id.button_close).performClick();
        assertFalse(closed.ratePopup.isShowing());
        // Closing starts no activity, unlike the review button below.
        assertNull(shadowOf(closed).getNextStartedActivity());

        // isShown is reset before each launch so that only the review choice decides whether the
        // popup returns.
        Generalconstants.isShown = false;
        MainActivity reviewed = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        reviewed.ratePopup.getContentView().findViewById(R.id.button_review).performClick();
        assertFalse(reviewed.ratePopup.isShowing());
        Intent store = shadowOf(reviewed).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.pribezo.mp3Cutter", store.getDataString());

        Generalconstants.isShown = false;
        MainActivity again = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Even with isShown reset, no popup is built after a review, so the review is expected to
        // be remembered somewhere other than that flag.
        assertNull(again.ratePopup);
    }

    @Test
    public void selectVideoShowsDurationSetsOutputAndEnablesButtons() {
        MainActivity activity = start();
        // Worked duration: 3725000 ms is 3725 s, or 1 h 2 min 5 s, shown without padding as 1:2:5.
        pick(activity, "/sdcard/DCIM/my.clip.mp4", "3725000");
        assertEquals("/sdcard/DCIM/my.clip.mp4", text(activity, R.id.tv_input_file_info));
        assertEquals("Duration : 1:2:5\n", text(activity, R.id.tv_input_file_detail));
        // The output name keeps the input name up to its first dot, so my.clip.mp4 becomes my.m4a
        // in the default folder, with the m4a extension of AAC.
        assertEquals(outputDir + "/my.m4a", text(activity, R.id.tv_output_file_info));
        for (int id : new int[] {R.id.btn_output, R.id.btn_codec, R.id.btn_encode, R.id.btn_info}) {
            assertTrue(activity.findViewById(id).isEnabled());
        }
        // Bitrate stays off while AAC, the codec selected at start, is in use.
        assertFalse(activity.findViewById(R.id.btn_bitrate).isEnabled());

        // A null duration shows an empty value rather than failing, and the new path still
        // replaces the last one.
        pick(activity, "/sdcard/DCIM/clip.mp4", null);
        assertEquals("/sdcard/DCIM/clip.mp4", text(activity, R.id.tv_input_file_info));
        assertEquals("Duration : \n", text(activity, R.id.tv_input_file_detail));
    }

    @Test
    public void changeFolderDoneSetsOutputAndCancelKeepsIt() {
        MainActivity activity = start();
        pick(activity, "/sdcard/clip.mp4", "1000");
        click(activity, R.id.btn_output);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText path = dialog.findViewById(R.id.editPath);
        // The dialog opens on the current output folder.
        assertEquals(outputDir, path.getText().toString());
        path.setText("/sdcard/music");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("/sdcard/music/clip.m4a", text(activity, R.id.tv_output_file_info));
        // Done also stores the folder in the default shared preferences under outputDir.
        assertEquals("/sdcard/music",
                PreferenceManager.getDefaultSharedPreferences(activity).getString("outputDir", ""));

        click(activity, R.id.btn_output);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPath)).setText("/elsewhere");
        // Cancel drops the typed folder, so the output name and folder stay as before.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("/sdcard/music/clip.m4a", text(activity, R.id.tv_output_file_info));
    }

    @Test
    public void codecAndBitrateSetExtensionAndMp3Options() {
        MainActivity activity = start();
        pick(activity, "/sdcard/clip.mp4", "1000");
        // Codec item 1 is MP3; it changes the button label and the extension to .mp3, and it
        // enables the bitrate button.
        chooseItem(activity, R.id.btn_codec, 1);
        assertEquals("MP3", text(activity, R.id.btn_codec));
        assertEquals(outputDir + "/clip.mp3", text(activity, R.id.tv_output_file_info));
        assertTrue(activity.findViewById(R.id.btn_bitrate).isEnabled());
        chooseItem(activity, R.id.btn_bitrate, 1);
        // Bitrate item 1 is variable quality: positions 9 and 10 of the command hold -aq 2.
        assertEquals(Arrays.asList("-aq", "2"), Arrays.asList(activity.prepareCommand()).subList(9, 11));
        chooseItem(activity, R.id.btn_bitrate, 4);
        assertEquals("192 kb/s (CBR)", text(activity, R.id.btn_bitrate));
        List<String> command = Arrays.asList(activity.prepareCommand());
        // Item 4 is a constant 192 kb/s: from position 4 the command selects mp3 output,
        // libmp3lame, 44100 Hz and -ab 192k in place of -aq.
        assertEquals(Arrays.asList("mp3", "-acodec", "libmp3lame", "-ar", "44100", "-ab", "192k"),
                command.subList(4, 11));

        chooseItem(activity, R.id.btn_codec, 0);
        assertEquals(outputDir + "/clip.m4a", text(activity, R.id.tv_output_file_info));
        assertFalse(activity.findViewById(R.id.btn_bitrate).isEnabled());
        // AAC drops the video (-vn) and copies the input's audio stream without re-encoding it
        // (-acodec copy).
        assertEquals(Arrays.asList("-vn", "-acodec", "copy"), Arrays.asList(activity.prepareCommand()).subList(3, 6));

        // Back on MP3 after AAC, the bitrate falls back to the default.
        chooseItem(activity, R.id.btn_codec, 1);
        assertEquals(Arrays.asList("-aq", "0"), Arrays.asList(activity.prepareCommand()).subList(9, 11));
    }

    @Test
    public void tagsReachTheCommandMetadata() {
        MainActivity activity = start();
        pick(activity, "/sdcard/clip.mp4", "1000");
        tag(activity);
        // The tags follow the copy options in the order title, artist, album, each after its own
        // -metadata, and the output path comes last.
        assertEquals(Arrays.asList("-metadata", "title=Song", "-metadata", "artist=Band", "-metadata",
                "album=Road", outputDir + "/clip.m4a"), Arrays.asList(activity.prepareCommand()).subList(6, 13));
    }

    @Test
    public void promoAreaOpensPromoAddress() {
        MainActivity activity = start();
        // The promo layout is itself clickable and starts a view intent for the promo address.
        click(activity, R.id.layOllo);
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals("http://promo.example/app", promo.getDataString());
    }

    @Test
    public void moreShowsInterstitialOnlineAndNothingOffline() {
        MainActivity activity = start();
        click(activity, R.id.btn_More);
        // Online, More shows the interstitial stub's full-screen dialog once its posted load
        // answer has been idled.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        idle();
        // Dismissing this ad leaves the activity open, unlike the exit ad.
        assertFalse(activity.isFinishing());

        setOffline(activity);
        click(activity, R.id.btn_More);
        // Offline no dialog is created, so the latest dialog is still the earlier one.
        assertSame(ad, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceShowsExitAdOnlineOrFinishesOffline() {
        MainActivity activity = start();
        activity.onBackPressed();
        idle();
        // The first press never finishes the activity, online or offline.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertFalse(activity.isFinishing());
        ad.dismiss();
        idle();
        // Online, the activity finishes only once the exit ad is dismissed.
        assertTrue(activity.isFinishing());

        MainActivity offline = start();
        setOffline(offline);
        offline.onBackPressed();
        assertFalse(offline.isFinishing());
        offline.onBackPressed();
        // Offline, the second press finishes at once, with no ad and no looper idling needed.
        assertTrue(offline.isFinishing());
    }

    private static String ffmpeg(String... args) throws IOException, InterruptedException {
        String[] command = new String[args.length + 1];
        // Uses jave's bundled ffmpeg on the host, the same executable the BaseWizard stub runs.
        command[0] = new DefaultFFMPEGLocator().getExecutablePath();
        System.arraycopy(args, 0, command, 1, args.length);
        // stderr is merged into stdout because ffmpeg prints its stream report on stderr.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so a full pipe buffer cannot block ffmpeg;
        // the exit code is ignored, since a probe with only -i exits with an error.
        String output = new String(process.getInputStream().readAllBytes());
        process.waitFor();
        return output;
    }

    private static String clip() throws IOException, InterruptedException {
        File clip = new File("target/clip.mp4");
        // The clip is built once and reused across tests: 2 s of lavfi test pattern and a 440 Hz
        // sine, encoded as H.264 and AAC and cut to the shorter stream.
        if (!clip.isFile()) {
            ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", "-f", "lavfi", "-i",
                    "sine=frequency=440:duration=2", "-c:v", "libx264", "-c:a", "aac", "-shortest",
                    clip.getPath());
        }
        return clip.getAbsolutePath();
    }

    private static void convert(MainActivity activity) throws InterruptedException {
        // No idling here, because the progress dialog must already be showing right after the
        // click.
        activity.findViewById(R.id.btn_encode).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Polls at most 600 times 100 ms, 60 s in all; each idle lets the worker thread's posted
        // finish run, which clears transcodingIsRunning.
        for (int i = 0; i < 600 && Prefs.transcodingIsRunning; i++) {
            Thread.sleep(100);
            idle();
        }
        assertFalse(Prefs.transcodingIsRunning);
        // A timeout fails on the flag check; otherwise the progress dialog must have been
        // dismissed as well.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void convertAacWritesM4aAndNotifiesFinished() throws Exception {
        MainActivity activity = start();
        pick(activity, clip(), "2000");
        convert(activity);
        File output = new File(outputDir, "clip.m4a");
        assertTrue(output.isFile());
        // Probing the written file must report an AAC audio stream.
        assertTrue(ffmpeg("-i", output.getPath()).contains("Audio: aac"));
        Notification done = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // Every notification uses the same id, so the finished one has replaced the started one
        // and is first in the list.
        assertEquals("Transcoding finished", done.extras.getString(Notification.EXTRA_TITLE));
        // Tapping the notification opens the output file.
        assertEquals(Uri.fromFile(output), shadowOf(done.contentIntent).getSavedIntent().getData());
        assertEquals("Convert", text(activity, R.id.btn_encode));
    }

    @Test
    public void convertMp3WithBitrateAndTagsWritesMp3() throws Exception {
        MainActivity activity = start();
        pick(activity, clip(), "2000");
        chooseItem(activity, R.id.btn_codec, 1);
        // Bitrate item 5 goes through a real MP3 encode, and the probe output doubles as the
        // failure message.
        chooseItem(activity, R.id.btn_bitrate, 5);
        tag(activity);
        convert(activity);
        String probe = ffmpeg("-i", new File(outputDir, "clip.mp3").getPath());
        assertTrue(probe, probe.contains("Audio: mp3"));
        // ffmpeg pads tag names in its report, hence the spaces before the colon.
        assertTrue(probe, probe.contains("title           : Song\n"));
    }

    @Test
    public void convertWithoutFileAsksForOneAndRunsNothing() {
        MainActivity activity = start();
        click(activity, R.id.btn_encode);
        // Nothing was picked in this test, so encode must stop at the toast.
        assertEquals("Please select any video file.", ShadowToast.getTextOfLatestToast());
        assertFalse(Prefs.transcodingIsRunning);
        assertEquals("Convert", text(activity, R.id.btn_encode));
    }
}
