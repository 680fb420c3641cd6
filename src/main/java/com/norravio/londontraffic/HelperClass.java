/*
 * Shared UI helpers bound to one Context: alert dialogs, an e-mail chooser, and UK post code
 * checking that alerts on failure. The Yes branch of alertDialogue goes through eMailer, and a
 * failed postCodeValidation goes through alertWindow. alertDialogue builds its dialog on its
 * context argument, while every string, e-mail and other dialog uses mContext.
 */
package com.norravio.londontraffic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Dialogs and e-mails shared by the screens.
 */
public class HelperClass {
	Context mContext;

	public HelperClass(Context context) {
		this.mContext = context;
	}

	/**
	 * Asks the question in title; Yes e-mails the detail as an error report, No closes the dialog.
	 */
	public void alertDialogue(final String detail, String title, Context context) {
		new AlertDialog.Builder(context).setTitle(title)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The report body is the stored mail text, a newline, then detail. There is no
				// attachment, so it is sent as plain e-mail.
				eMailer(mContext.getString(R.string.CrashReport_MailBody) + "\n" + detail,
						mContext.getString(R.string.CrashReport_MailSubject), mContext.getString(R.string.eMailLink), "");
			}
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Opens the e-mail chooser; a non-empty attachmentPath is attached as a JPEG.
	 */
	public void eMailer(String body, String subject, String recipient, String attachmentPath) {
		Intent email = new Intent(Intent.ACTION_SEND);
		// message/rfc822 narrows the chooser to e-mail apps. An attachment replaces the type with
		// image/jpeg, so the chooser then offers apps that accept a JPEG.
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, body);
		if (attachmentPath != null && attachmentPath.length() > 0) {
			email.setType("image/jpeg");
			// The attachment is passed as a file Uri built from the path; whether the file exists
			// is not checked.
			email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachmentPath)));
		}
		Intent chooser = Intent.createChooser(email, "Send mail...");
		// Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK,
		// or startActivity throws.
		if (!(mContext instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(chooser);
	}

	/**
	 * A UK post code such as "SW1A 1AA" or "N1 9GU", in capitals, the space optional. Anything
	 * else shows an alert and returns false.
	 */
	public boolean postCodeValidation(Context context, String postCode) {
		// The input is trimmed but not upper-cased, so sw1a 1aa fails. The outward part is one or
		// two letters, a digit and an optional digit or letter; then comes an optional single
		// space, a digit and two letters. So N19GU passes and N1  9GU, with two spaces, fails. A
		// null postCode throws.
		if (postCode.trim().matches("[A-Z]{1,2}[0-9][0-9A-Z]? ?[0-9][A-Z]{2}")) {
			return true;
		}
		// The alert quotes the input as typed, untrimmed.
		alertWindow(postCode + " is not a valid post code.");
		return false;
	}

	public void alertWindow(String message) {
		new AlertDialog.Builder(mContext).setTitle(R.string.app_name).setMessage(message)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
}
