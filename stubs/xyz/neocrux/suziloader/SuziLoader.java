package xyz.neocrux.suziloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * Stand-in for the SuziLoader video thumbnail library, which no registry here serves: only the
 * members the app calls. show() makes the video's thumbnail with ThumbnailUtils and puts it in
 * the view; "mini" is MINI_KIND, any other type FULL_SCREEN_KIND.
 */
public class SuziLoader {
    private Context context;
    private String path;
    private ImageView imageView;
    private String type;

    public SuziLoader with(Context context) {
        this.context = context;
        return this;
    }

    public SuziLoader load(String path) {
        this.path = path;
        return this;
    }

    public SuziLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public SuziLoader type(String type) {
        this.type = type;
        return this;
    }

    public void show() {
        int kind = "mini".equals(type) ? MediaStore.Images.Thumbnails.MINI_KIND : MediaStore.Images.Thumbnails.FULL_SCREEN_KIND;
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, kind);
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
        }
    }
}
