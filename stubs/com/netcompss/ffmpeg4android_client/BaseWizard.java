// Replaces the ffmpeg client library's BaseWizard, which no registry serves here: an activity that
// runs an ffmpeg command with the ffmpeg binary that ws.schild:jave-nativebin serves, behind a
// progress dialog and notifications.
package com.netcompss.ffmpeg4android_client;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

public class BaseWizard extends Activity {
    private static final String CHANNEL = "transcoding";
    private static final int NOTIFICATION_ID = 1;

    private String[] command;
    private String outputFilePath, progressDialogTitle, progressDialogMessage;
    private String notificationMessage, notificationTitle, finishedMessageTitle, finishedMessageDesc,
            stoppedMessage;
    private int notificationIcon;
    private volatile boolean stopped;
    private volatile Process process;

    public void setCommandComplex(String[] command) {
        this.command = command;
    }

    public void setOutputFilePath(String outputFilePath) {
        this.outputFilePath = outputFilePath;
    }

    public void setProgressDialogTitle(String title) {
        progressDialogTitle = title;
    }

    public void setProgressDialogMessage(String message) {
        progressDialogMessage = message;
    }

    public void setNotificationIcon(int icon) {
        notificationIcon = icon;
    }

    public void setNotificationMessage(String message) {
        notificationMessage = message;
    }

    public void setNotificationTitle(String title) {
        notificationTitle = title;
    }

    public void setNotificationfinishedMessageTitle(String title) {
        finishedMessageTitle = title;
    }

    public void setNotificationfinishedMessageDesc(String desc) {
        finishedMessageDesc = desc;
    }

    public void setNotificationStoppedMessage(String message) {
        stoppedMessage = message;
    }

    /** Runs the command off the main thread; cancelling the progress dialog stops it. */
    public void runTranscoing() {
        Prefs.transcodingIsRunning = true;
        stopped = false;
        notifyUser(notificationTitle, notificationMessage, null);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(progressDialogTitle);
        dialog.setMessage(progressDialogMessage);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                stopped = true;
                Process running = process;
                if (running != null) {
                    running.destroy();
                }
            }
        });
        dialog.show();

        final String[] args = command.clone();
        args[0] = new DefaultFFMPEGLocator().getExecutablePath();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    process = new ProcessBuilder(args).redirectErrorStream(true)
                            .redirectInput(new File("/dev/null")).start();
                    if (stopped) {
                        process.destroy();
                    }
                    InputStream out = process.getInputStream();
                    byte[] buffer = new byte[8192];
                    while (out.read(buffer) != -1) {
                    }
                    ok = process.waitFor() == 0 && !stopped;
                } catch (Exception e) {
                    ok = false;
                }
                final boolean succeeded = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finished(succeeded, dialog);
                    }
                });
            }
        }).start();
    }

    private void finished(boolean succeeded, ProgressDialog dialog) {
        Prefs.transcodingIsRunning = false;
        dialog.dismiss();
        onTranscodingEnded();
        if (succeeded) {
            Intent play = new Intent(Intent.ACTION_VIEW);
            play.setDataAndType(Uri.fromFile(new File(outputFilePath)), "audio/*");
            notifyUser(finishedMessageTitle, finishedMessageDesc,
                    PendingIntent.getActivity(this, 0, play, PendingIntent.FLAG_IMMUTABLE));
        } else {
            notifyUser(notificationTitle, stoppedMessage, null);
        }
    }

    /** Called on the main thread once the command has run through or been stopped. */
    protected void onTranscodingEnded() {
    }

    private void notifyUser(String title, String text, PendingIntent tap) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL, notificationTitle, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(notificationIcon).setContentTitle(title).setContentText(text)
                .setContentIntent(tap).setAutoCancel(tap != null);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
