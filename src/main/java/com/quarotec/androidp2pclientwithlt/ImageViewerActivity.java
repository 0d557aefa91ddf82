/*
 * Decodes the file at the ARG_IMG_PATH extra into an ImageView, which also closes the screen when
 * tapped.
 */
package com.quarotec.androidp2pclientwithlt;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

/** Shows one picture file (extra ARG_IMG_PATH) full screen; a tap closes it. */
public class ImageViewerActivity extends BaseActivity {
    public static final String ARG_IMG_PATH = "ARG_IMG_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ImageView image = findViewById(R.id.iv_image);
        String path = getIntent().getStringExtra(ARG_IMG_PATH);
        // With no path, or a file BitmapFactory cannot decode (it then returns null), the view
        // stays empty but a tap still closes.
        if (path != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(path));
        }
        image.setOnClickListener(v -> finish());
    }
}
