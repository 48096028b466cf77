/*
 * Caches one typeface from the fonts asset folder. The first call's name decides the font that all
 * later calls get, whatever name they pass.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Font utility
 */
public class FontUtil {

	private static Typeface font;
	public static String DefaultFonts="naskh_bold.ttf";
	
	public static Typeface getfont(Context context,String Fontname){
		
		if(font==null){
			 font = Typeface.createFromAsset(context.getAssets(),
					"fonts/"+Fontname);
		}
		
		return font;
	}
}
