/*
 * Binds one video_item row to typed fields: a LinearLayout holding a download button, a thumbnail
 * image, and author and title texts. inflate builds the row without attaching it and passes it to
 * bind. bind resolves the four children in order and either returns a binding or throws
 * NullPointerException with the resource name of the first id not found. Every field is non-null
 * once a binding exists.
 */
package net.galbetia.tytd2025.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetia.tytd2025.R;

public final class VideoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnDownload;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvTitle;

  private VideoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDownload,
      @NonNull ImageView thumb, @NonNull TextView tvAuthor, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.thumb = thumb;
    this.tvAuthor = tvAuthor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false but passing the real parent lets the parent supply layout
    // parameters. attachToParent then decides whether addView adds the row, and true with a null
    // parent fails there.
    View root = inflater.inflate(R.layout.video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Checked first, so if several views are absent, only btnDownload's id reaches the message.
      id = R.id.btnDownload;
      ImageButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new VideoItemBinding((LinearLayout) rootView, btnDownload, thumb, tvAuthor, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
