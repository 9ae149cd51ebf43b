/*
 * Shows an upsell dialog for the pro edition. Its OK button opens the pro app's store page, and
 * its other button saves false under "prodialogshowagain" in the "bbmf_hyman" preferences; each
 * button then closes the dialog.
 */
package cn.brirovia.systemoptimize.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.brirovia.systemoptimize.R;

public class ProDialog extends AlertDialog {
	private Context context;
	/**
	 * Created once in the constructor; the "notip" listener commits through this outer instance's
	 * editor.
	 */
	private SharedPreferences.Editor editor;

	public ProDialog(Context context) {
		super(context);
		this.context = context;
		editor = context.getSharedPreferences("bbmf_hyman",
				Context.MODE_PRIVATE).edit();
	}

	public void showDialog() {
		// A fresh ProDialog is the one shown, so the instance showDialog is called on stays
		// hidden.
		final ProDialog dialog = new ProDialog(context);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.proremind, null);
		Button ok = (Button) layout.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri
						.parse("market://details?id=cn.brirovia.systemoptimize.pro");
				context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
				dialog.cancel();
				dialog.dismiss();
			}
		});

		Button notip = (Button) layout.findViewById(R.id.notip);
		notip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously before the dialog closes.
				editor.putBoolean("prodialogshowagain", false).commit();
				dialog.cancel();
				dialog.dismiss();
			}
		});
		dialog.setIcon(R.drawable.proicon);
		dialog.setTitle(context.getString(R.string.app_name) + "(No Ads)");
		dialog.setView(layout);
		dialog.show();
	}
}
