/*
 * Gives typed access to the views of the activity_login layout. inflate builds the view tree,
 * optionally adds it to a parent, and passes its root to bind. bind looks up each required child
 * by id and either constructs the binding or throws, naming the first id it could not find. The
 * root is held as a CoordinatorLayout, returned by getRoot and also stored as main.
 */
package net.galbetia.tytd2025.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.galbetia.tytd2025.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText endpoint;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginToTytd2025;

  /**
   * Same object as rootView: bind casts the root for it instead of searching, so it is never a
   * separate child view.
   */
  @NonNull
  public final CoordinatorLayout main;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  private ActivityLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull EditText endpoint,
      @NonNull Button loginButton, @NonNull TextView loginToTytd2025,
      @NonNull CoordinatorLayout main, @NonNull EditText password, @NonNull EditText username) {
    this.rootView = rootView;
    this.endpoint = endpoint;
    this.loginButton = loginButton;
    this.loginToTytd2025 = loginToTytd2025;
    this.main = main;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached tree with no parent to supply layout parameters; the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always deferred here, so the parent only supplies layout parameters. When
    // attachToParent is true, addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.endpoint;
      EditText endpoint = ViewBindings.findChildViewById(rootView, id);
      if (endpoint == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_to_tytd2025;
      TextView loginToTytd2025 = ViewBindings.findChildViewById(rootView, id);
      if (loginToTytd2025 == null) {
        break missingId;
      }

      // The root has no lookup of its own. If the layout's root is not a CoordinatorLayout, this
      // cast throws ClassCastException.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      return new ActivityLoginBinding((CoordinatorLayout) rootView, endpoint, loginButton,
          loginToTytd2025, main, password, username);
    }
    // For example, a missing password field ends the message with its resource name, such as
    // net.galbetia.tytd2025:id/password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
