// Stand-in for NineGridView's image preview (ninegrid, not served by any registry here). No image
// loader is in the build, so it shows the current image's address and its position ("2/3").
package com.lzy.ninegrid.preview;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;

import java.util.List;

public class ImagePreviewActivity extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<ImageInfo> images = (List<ImageInfo>) getIntent().getSerializableExtra("IMAGE_INFO");
        int current = getIntent().getIntExtra("CURRENT_ITEM", 0);
        TextView text = new TextView(this);
        text.setText(images.get(current).bigImageUrl + "\n" + (current + 1) + "/" + images.size());
        setContentView(text);
    }
}
