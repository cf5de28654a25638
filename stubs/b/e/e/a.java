package b.e.e;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Stand-in for the obfuscated compat helper class: resource colours and drawables. */
public class a {
    /** The colour of a resource id. */
    public static int a(Context context, int id) {
        return context.getResources().getColor(id, context.getTheme());
    }

    /** The drawable of a resource id. */
    public static Drawable c(Context context, int id) {
        return context.getResources().getDrawable(id, context.getTheme());
    }
}
