/*
 * Handles the feedback dialog's OK button by opening an email draft addressed to the activity's
 * contactEmail, with a subject formatted from appName and an empty body.
 */
package com.oblelio.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblelio.ObleLioResources;

class FeedbackClickListener implements DialogInterface.OnClickListener {

    final CommonActivity activity;

    FeedbackClickListener(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String subject = String.format(activity.getString(ObleLioResources.StringResources.common_option_feed_title) , activity.appName);
        // ACTION_SENDTO with a mailto Uri limits the handlers to email apps.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", activity.contactEmail, null));
        mailIntent.putExtra(Intent.EXTRA_TEXT, "");
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
         
        activity.startActivity(mailIntent);
    }
}
