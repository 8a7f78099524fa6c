/*
 * Small view helpers: set an ImageButton drawable from a resource id, resolve a theme attribute to
 * its raw data or a hex string, fill an EditText or TextView with plain or HTML text, and set
 * visibility. The visibility Boolean means VISIBLE for true and GONE for false, and null leaves
 * visibility unchanged.
 */
package beldenia.apps.mylibrary;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class ViewUtils {
    public static void setButtonDrawable(Context ctx, ImageButton btn, int id) {
        btn.setImageDrawable(ctx.getResources().getDrawable(id));
    }

    public static int resolveThemeAttribute(Context ctx, int id) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ctx.getTheme();
        // With resolveRefs set to true, attribute references are followed to the final value, so
        // for a color attribute data holds the ARGB int.
        theme.resolveAttribute(id, typedValue, true);
        int color = typedValue.data;
        return color;
    }

    public static String getThemeColorHex(Context ctx, int id) {
        // toHexString adds no zero padding, so 0xFF0000FF gives "#ff0000ff" but 0x0000FF00 gives
        // "#ff00".
        return "#" + Integer.toHexString(resolveThemeAttribute(ctx, id));
    }

    public static void setEditTextHtml(EditText edt, String s, Boolean linkMode, Boolean visible) {
        if (edt == null) {
            return;
        }
        // In link mode the string is parsed as HTML and LinkMovementMethod makes its links respond
        // to taps; otherwise the text appears as given, tags included.
        if (linkMode) {
            edt.setText(Html.fromHtml(s));
            edt.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            edt.setText(s);
        }
        if (visible == null)
            return;
        if (visible == true)
            edt.setVisibility(View.VISIBLE);
        else if (visible == false)
            edt.setVisibility(View.GONE);
    }

    public static void setTextViewHtml(TextView edt, String s, Boolean linkMode, Boolean visible) {
        if (edt == null) {
            return;
        }
        if (linkMode) {
            edt.setText(Html.fromHtml(s));
            edt.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            edt.setText(s);
        }
        if (visible == null)
            return;
        if (visible == true)
            edt.setVisibility(View.VISIBLE);
        else if (visible == false)
            edt.setVisibility(View.GONE);
    }

    public static void setVisible(View view, Boolean visible) {
        if (view == null) {
            return;
        }
        if (visible == null)
            return;
        if (visible == true) {
            view.setVisibility(View.VISIBLE);
        } else
            view.setVisibility(View.GONE);
    }
}
