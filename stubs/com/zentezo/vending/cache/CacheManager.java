/*
 * Stand-in for a part of the operator billing SDK (not rebuilt here): its license cache, which
 * the stand-in does not keep.
 */
package com.zentezo.vending.cache;

import android.content.Context;

public class CacheManager {
	public CacheManager(Context context) {
	}

	public void clear() {
	}
}
