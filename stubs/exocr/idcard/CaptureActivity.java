// Stand-in for the EXOCR ID-card SDK's camera scanner (exocr.idcard.CaptureActivity). There is no camera OCR
// here: the screen closes at once with RESULT_CANCELED and no data, and no card image is kept.
// Field names chosen here for the SDK's obfuscated ones: frontBitmap (d), backBitmap (e), portraitBitmap (g).
package exocr.idcard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    /** Images of the last scan: card front, card back, and the portrait cut from the front. */
    public static Bitmap frontBitmap;
    public static Bitmap backBitmap;
    public static Bitmap portraitBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frontBitmap = null;
        backBitmap = null;
        portraitBitmap = null;
        setResult(RESULT_CANCELED);
        finish();
    }
}
