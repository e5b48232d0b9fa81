// Stand-in for PictureSelector's picking screen: has no UI of its own; opens the system's image picker
// (or the camera), copies the picture into the cache dir and returns it as a PictureBean under
// "picture_result"; nothing picked gives RESULT_CANCELED and no data.
// Needs a manifest entry, e.g. with android:theme="@android:style/Theme.Translucent.NoTitleBar".
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), "选择图片");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            startActivityForResult(chooser, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (resultCode == RESULT_OK && data != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                if (data.getData() != null) {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        byte[] buf = new byte[8192];
                        for (int len; in != null && (len = in.read(buf)) > 0; ) {
                            out.write(buf, 0, len);
                        }
                        saved = in != null;
                    }
                } else if (data.getParcelableExtra("data") instanceof Bitmap) {
                    // a camera photo taken without an output file comes back as a small bitmap
                    saved = ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } catch (IOException e) {
                saved = false;
            }
        }
        if (saved) {
            setResult(RESULT_OK, new Intent().putExtra("picture_result",
                    new PictureBean(file.getAbsolutePath(), Uri.fromFile(file))));
        } else {
            file.delete();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
