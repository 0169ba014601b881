/*
 * Builds a non-cancellable progress dialog in code, with no layout file: a spinner beside a line
 * of text whose default wait message setLoadText can replace.
 */
package pvlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A "please wait" dialog: a spinner and a line of text. */
public class PictureDialog extends Dialog {
    private final TextView mText;

    public PictureDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        // 16 dp in pixels, e.g. 32 at density 2.0; the text uses it as its left gap from the
        // spinner.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        mText = new TextView(context);
        mText.setText("请稍候...");
        mText.setPadding(padding, 0, 0, 0);
        layout.addView(mText);
        setContentView(layout);
        setCancelable(false);
    }

    public void setLoadText(String text) {
        mText.setText(text);
    }
}
