/*
 * Renders a Bundle, or an Intent with its extras, as text for logging. Values are printed per
 * type, so arrays show their elements and nested Bundles are expanded recursively in the same
 * "Bundle[key=value, ...]" form.
 */
package beldenia.apps.mylibrary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

public class BundleUtils {
    /**
     * For an int 1 under "a" and int[]{2,3} under "b" this gives "Bundle[a=1, b=[2, 3]]"; a null
     * bundle gives "Bundle[null]", an empty one "Bundle[]", and key order follows the key set's
     * iteration.
     */
    public static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bundle[");
        if (bundle == null) {
            sb.append("null");
        } else {
            boolean first = true;
            for (String key : bundle.keySet()) {
                if (!first)
                    sb.append(", ");
                first = false;
                sb.append(key);
                sb.append('=');
                Object value = bundle.get(key);
                String valueString;
                // Arrays need Arrays.toString because their own toString prints only a type and
                // hash; a null value falls through to String.valueOf and prints "null".
                if (value instanceof int[])
                    valueString = Arrays.toString((int[]) value);
                else if (value instanceof byte[])
                    valueString = Arrays.toString((byte[]) value);
                else if (value instanceof boolean[])
                    valueString = Arrays.toString((boolean[]) value);
                else if (value instanceof short[])
                    valueString = Arrays.toString((short[]) value);
                else if (value instanceof long[])
                    valueString = Arrays.toString((long[]) value);
                else if (value instanceof float[])
                    valueString = Arrays.toString((float[]) value);
                else if (value instanceof double[])
                    valueString = Arrays.toString((double[]) value);
                else if (value instanceof String[])
                    valueString = Arrays.toString((String[]) value);
                else if (value instanceof CharSequence[])
                    valueString = Arrays.toString((CharSequence[]) value);
                else if (value instanceof Parcelable[])
                    valueString = Arrays.toString((Parcelable[]) value);
                else if (value instanceof Bundle)
                    valueString = bundleToString((Bundle) value);
                else
                    valueString = String.valueOf(value);
                sb.append(valueString);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public static String intentToString(Intent intent) {
        if (intent == null)
            return null;
        // Extras go on a new line, and an intent without extras ends in "Bundle[null]".
        return intent.toString() + "\n" + bundleToString(intent.getExtras());
    }
}
