/*
 * Base activity that adds a shared options menu with two actions: a feedback dialog that leads to
 * an email draft, and opening a fixed web address. onCreate reads the app's label once into
 * appName, which FeedbackClickListener later puts in the mail subject.
 */
package com.oblelio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.oblelio.ObleLioResources;

public class CommonActivity extends Activity{
    
    private final String tag = getClass().getSimpleName();
    
    String appName = "";
    
    /**
     * This is package-visible so FeedbackClickListener can read it alongside appName.
     */
    String contactEmail = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The method returns the superclass result, not anything from the inflation.
        boolean val = super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(ObleLioResources.MenuResources.common, menu);
        return val;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set application name
        super.onCreate(savedInstanceState);
        try {
            PackageManager pManager = getPackageManager();
            // If the lookup fails, the error is only logged and appName keeps its previous value.
            appName = pManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES)
                .applicationInfo.loadLabel(pManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(tag, "AppName can't retrieve from PackageManager");
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Because this starts true, an item matching neither id is still reported as handled.
        boolean handled = true;
        if(ObleLioResources.IdResources.menu_select_feed == item.getItemId())
            handled = showFeedbackDialog();
        else if(ObleLioResources.IdResources.menu_select_portal == item.getItemId())
            handled = openWebsite();
        return handled;
    }
    
    public boolean showFeedbackDialog() {
        final String mailTo = contactEmail;
        String message = String.format(
                getString(ObleLioResources.StringResources.common_option_dialog_body), mailTo);
        // setTitle receives the raw resource id and the builder resolves it. OK hands over to
        // FeedbackClickListener, while Cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle(
                ObleLioResources.StringResources.common_option_dialog_title)
                .setMessage(message)
                .setIcon(ObleLioResources.DrawableResources.common_option_ic_tab_feed)                
                .setPositiveButton(getString(ObleLioResources.StringResources.common_option_dialog_bt_ok), 
                        new FeedbackClickListener(this))
                .setNegativeButton(getString(ObleLioResources.StringResources.common_option_dialog_bt_cancel), null)
                .show();
        return true;
    }
    
    public boolean openWebsite() {
        // startActivity throws if no installed app handles ACTION_VIEW for this address.
        Uri siteUri = Uri.parse("http://portal.example/");
        Intent intent = new Intent(Intent.ACTION_VIEW, siteUri);
        startActivity(intent);
        return true;
    }

}
