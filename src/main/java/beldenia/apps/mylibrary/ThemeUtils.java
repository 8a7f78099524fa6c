/*
 * Builds a style name from the dark flag, accent color and material-design flag, then applies the
 * style with that name to a Context. For example, dark, "Blue" and material design give
 * "My_Dark_Blue_Theme_MD".
 */
package beldenia.apps.mylibrary;

import android.content.Context;

public class ThemeUtils
{
	public static String applyTheme(Context c, Boolean materialDesign, String accentColor, Boolean darkTheme)
	{
	return applyThemeName(c, materialDesign, accentColor, darkTheme);
	}
	public static String buildThemeName(Context c, Boolean materialDesign, String accentColor, Boolean darkTheme)
	{
		String themeName = "My";
		if(darkTheme)
		{
			themeName += "_Dark";
		}
		else
		{
			themeName += "_Light";
		}

		themeName += "_" + accentColor + "_Theme";

		if(materialDesign)
		{
			themeName += "_MD";
		}

		return themeName;
	}
	public static String applyThemeName(Context c, Boolean materialDesign, String accentColor, Boolean darkTheme)
	{
		String themeName = buildThemeName(c, materialDesign, accentColor, darkTheme);

		// getIdentifier returns 0 when no style has this name, so an unknown accent color passes 0
		// to setTheme. This must run before the views are inflated for the theme to affect them.
		c.setTheme(c.getResources().getIdentifier(themeName, "style", c.getPackageName()));
		return themeName;
	}
}
