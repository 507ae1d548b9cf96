/*
 * Wraps the add_video_layout view tree, whose LinearLayout root holds the btnAccept button and the
 * url_or_id text field. inflate creates the tree and defers to bind, which resolves both children
 * by id or throws, naming the missing one.
 */
package net.galbetia.tytd2025.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetia.tytd2025.R;

public final class AddVideoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final EditText urlOrId;

  private AddVideoLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull EditText urlOrId) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.urlOrId = urlOrId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddVideoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddVideoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_video_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddVideoLayoutBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so if both views are absent the error names btnAccept, the
      // first one checked.
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.url_or_id;
      EditText urlOrId = ViewBindings.findChildViewById(rootView, id);
      if (urlOrId == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new AddVideoLayoutBinding((LinearLayout) rootView, btnAccept, urlOrId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
