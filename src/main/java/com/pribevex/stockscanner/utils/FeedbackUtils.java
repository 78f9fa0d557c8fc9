package com.pribevex.stockscanner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pribevex.stockscanner.BuildConfig;
import com.pribevex.stockscanner.R;

/**
 * Feedback by mail.
 */
public class FeedbackUtils {

    private static final String FEEDBACK_ADDRESS = "feedback@example.com";

    /**
     * Opens the mail composer addressed to the feedback address, with a subject naming the app and
     * its version, e.g. "Feedback: Penny Stocks 2.8 (10)".
     */
    public static void sendEmail(Context context) {
        String subject = "Feedback: " + context.getString(R.string.app_name)
                + " " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")";
        // A mailto: URI with ACTION_SENDTO limits the choice to mail apps. EXTRA_EMAIL repeats the
        // address for apps that ignore the URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_ADDRESS));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{FEEDBACK_ADDRESS});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Starting an activity from a non-Activity context, such as the application, needs this
        // flag or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // This throws ActivityNotFoundException when no app handles mailto.
        context.startActivity(intent);
    }
}
