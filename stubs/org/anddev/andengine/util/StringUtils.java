// Stand-in for AndEngine's StringUtils.
package org.anddev.andengine.util;

import java.util.ArrayList;

public class StringUtils {

	/**
	 * Splits at each separator; the given array is reused when it has the right length.
	 */
	public static String[] split(final String pString, final char pSeparator, final String[] pReuse) {
		final ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = pString.indexOf(pSeparator); i >= 0; i = pString.indexOf(pSeparator, start)) {
			parts.add(pString.substring(start, i));
			start = i + 1;
		}
		parts.add(pString.substring(start));
		final String[] result = (pReuse != null && pReuse.length == parts.size()) ? pReuse : new String[parts.size()];
		return parts.toArray(result);
	}
}
