/*
 * Builds AlertDialogs whose buttons open the download link, run NetworkUtil.upgrade again, or send
 * a message code to a Handler the caller owns. The upgrade, retry and anti-addiction dialogs are
 * not cancelable, so the back key cannot close them. The exit dialog can be cancelled.
 */
package com.valtavo.msdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.startobj.util.common.SOCommonUtil;
import com.valtavo.msdk.model.UpgradeModel;

/**
 * The SDK's dialogs. Each returns the Dialog; the caller shows it.
 */
public class DialogUtil {

	/**
	 * A newer version: its button opens the download. Not cancelable, as init does not go on.
	 */
	public static Dialog createUpgradeDialog(final Activity activity, final UpgradeModel model) {
		return new AlertDialog.Builder(activity).setTitle(model.getTitle()).setMessage(model.getDescription())
				.setCancelable(false)
				.setPositiveButton(SOCommonUtil.S(activity, "xp_upgrade_download"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The system picks the app for the link, and like any AlertDialog button
						// this one also closes the dialog.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getDownloadUrl())));
					}
				}).create();
	}

	/**
	 * The upgrade check failed: its button checks again with the same handler.
	 */
	public static Dialog createCheckUpgradeDialog(final Activity activity, final Handler handler) {
		return new AlertDialog.Builder(activity).setMessage(SOCommonUtil.S(activity, "xp_upgrade_check_failed"))
				.setCancelable(false)
				.setPositiveButton(SOCommonUtil.S(activity, "xp_retry"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Hands on the same activity and handler, so a repeated check reports to
						// whoever handled the first one.
						NetworkUtil.upgrade(activity, handler);
					}
				}).create();
	}

	/**
	 * Shows the anti-addiction text; when isQuit is 1 its button sends 4008 (quit) to the handler.
	 */
	public static Dialog createAntiAddictionDialog(Activity activity, String text, final int isQuit, final Handler handler) {
		return new AlertDialog.Builder(activity).setMessage(text).setCancelable(false)
				.setPositiveButton(SOCommonUtil.S(activity, "xp_ok"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For any other value, such as 0, the button only closes the dialog.
						if (isQuit == 1) {
							handler.sendEmptyMessage(4008);
						}
					}
				}).create();
	}

	/**
	 * Confirm sends 4004 (exit) to the handler; cancel only closes the dialog.
	 */
	public static Dialog createExitDialog(Activity activity, final Handler handler) {
		// No setCancelable call here, so the back key also closes this dialog without sending
		// anything.
		return new AlertDialog.Builder(activity).setMessage(SOCommonUtil.S(activity, "xp_exit_message"))
				.setPositiveButton(SOCommonUtil.S(activity, "xp_exit_confirm"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						handler.sendEmptyMessage(4004);
					}
				})
				.setNegativeButton(SOCommonUtil.S(activity, "xp_cancel"), null).create();
	}
}
