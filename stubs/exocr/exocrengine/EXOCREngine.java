// Stand-in for the EXOCR ID-card SDK's engine (obfuscated exocr.exocrengine.a in the callers): loading and
// releasing the recognition dictionary. There is no recognition engine on this host, so there is nothing
// to load or release; scans report no result (see exocr.idcard.CaptureActivity).
package exocr.exocrengine;

import android.content.Context;

public class EXOCREngine {

    public static void init(Context context) {
    }

    public static void release() {
    }
}
