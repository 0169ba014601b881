/*
 * Builds its layout in code rather than from a resource. A vertical LinearLayout holds a TextView
 * with the url, and an ImageView is added below it only when isPictureType reports 1 for the type
 * derived from the file name.
 */
package pvlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pvlib.config.PictureMimeType;
import pvlib.tools.PictureFileUtils;

/** Shows the media of the "url" extra: its path, and the picture itself when it is one. */
public class PicturePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView path = new TextView(this);
        path.setText(url);
        layout.addView(path);
        if (url != null && PictureMimeType.isPictureType(PictureMimeType.fileToType(url)) == 1) {
            ImageView image = new ImageView(this);
            // The image is loaded at the screen width in pixels; a null url never reaches this
            // line.
            PictureFileUtils.displayImage(image, url, getResources().getDisplayMetrics().widthPixels);
            layout.addView(image);
        }
        setContentView(layout);
    }
}
