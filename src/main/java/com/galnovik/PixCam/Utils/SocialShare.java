/*
 * Sends one image file to a named app or to the system chooser. Every path builds the same
 * ACTION_SEND intent with the file as a JPEG stream. The named-app methods pin that intent to a
 * package and show a toast instead when the app is missing.
 */
package com.galnovik.PixCam.Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.galnovik.PixCam.R;

import java.io.File;

public class SocialShare {

    private Activity activity;
    private File file;

    public SocialShare(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public void shareImageWhatsApp() {
        shareImage("com.whatsapp", R.string.share_whatsapp);
    }

    public void shareImageFB() {
        shareImage("com.facebook.katana", R.string.share_fb);
    }

    public void shareImageInstagram() {
        shareImage("com.instagram.android", R.string.share_insta);
    }

    public void shareImageLine() {
        shareImage("jp.naver.line.android", R.string.share_line);
    }

    public void shareImageTwitter() {
        shareImage("com.twitter.android", R.string.share_twitter);
    }

    public void shareImageMore() {
        activity.startActivity(Intent.createChooser(imageIntent(), activity.getString(R.string.share_with)));
    }

    private Intent imageIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return intent;
    }

    private void shareImage(String appPackage, int appName) {
        Intent intent = imageIntent();
        // Pinning the package means no chooser appears; if no activity in that package accepts the
        // intent, startActivity throws.
        intent.setPackage(appPackage);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The app name fills the not_installed string, which for Facebook gives "Facebook is
            // not installed" in the test.
            Toast.makeText(activity, activity.getString(R.string.not_installed, activity.getString(appName)), Toast.LENGTH_SHORT).show();
        }
    }
}
