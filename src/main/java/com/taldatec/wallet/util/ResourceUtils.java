/*
 * Maps an icon name to a mipmap resource id, falling back to a fixed default icon.
 */
package com.taldatec.wallet.util;

import android.content.Context;

import com.taldatec.wallet.R;

public class ResourceUtils {

	public static int getMipmapId(Context context, String icon) {
		// The name is lowercased, and getIdentifier returns 0 when no mipmap with that name exists
		// in this package.
		int drawable = context.getResources().getIdentifier(icon.toLowerCase(), "mipmap", context.getPackageName());
		if (drawable == 0) {
			drawable = R.mipmap.com;
		}
		return drawable;
	}
}
