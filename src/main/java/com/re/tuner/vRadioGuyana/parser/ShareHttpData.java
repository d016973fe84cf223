package com.re.tuner.vRadioGuyana.parser;

import android.content.Context;

/**
 * Data shared by the parser's listings; it keeps only the context it is made with.
 */
public class ShareHttpData {

	private Context context;

	/**
	 * Keeps the given context as it is, not the application context.
	 */
	public ShareHttpData(Context paramContext) {
		context = paramContext;
	}
}
