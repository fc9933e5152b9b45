package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.net.URL;

/**
 * Loads a model through the wrapped loader: a {@link String} is turned into a {@link Uri} first
 * (paths and strings without a scheme as files), a {@link URL} is wrapped before it is handed on.
 */
public final class StringUrlModelLoader implements ModelLoader {
  public final int kind;
  public final ModelLoader loader;

  public StringUrlModelLoader(ModelLoader loader, int kind) {
    this.kind = kind;
    this.loader = loader;
  }

  /**
   * Every model is accepted, whatever the kind.
   */
  @Override
  public final boolean handles(Object model) {
    switch (kind) {
      case 1:
        return true;
      default:
        return true;
    }
  }

  @Override
  public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
    // Kind 0 takes Strings and any other kind takes URLs. A model of the wrong type throws
    // ClassCastException.
    switch (kind) {
      case 0:
        {
          String model1 = (String) model;
          Uri uri = null;
          if (!TextUtils.isEmpty(model1)) {
            // A leading slash always means a file path. Any other string without a scheme is also
            // treated as a file.
            if (model1.charAt(0) == '/') {
              uri = Uri.fromFile(new File(model1));
            } else {
              uri = Uri.parse(model1);
              if (uri.getScheme() == null) {
                uri = Uri.fromFile(new File(model1));
              }
            }
          }
          // A null or empty string, or a URI the wrapped loader rejects, gives null.
          return uri == null || !loader.handles(uri)
              ? null : loader.buildLoadData(uri, width, height, options);
        }
      default:
        {
          URL url = (URL) model;
          return loader.buildLoadData(new GlideUrl(url), width, height, options);
        }
    }
  }
}
