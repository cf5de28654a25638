package b.b.k;

import android.app.Activity;

/** Stand-in for the obfuscated compat activity base class; plain Activity does what is called. */
public class h extends Activity {
}
