/*
 * Shows a short-duration toast with the given text in the given context.
 */
package com.belrerel.montero.notify;

import android.content.Context;
import android.widget.Toast;

public class Message {

	public static void message(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}

}
