/*
 * Gives typed access to the views of the activity_main layout: the fab button, with the
 * CoordinatorLayout root returned by getRoot and also stored as main.
 */
package net.galbetia.tytd2025.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.galbetia.tytd2025.R;

/**
 * Instances come only from bind, because the constructor is private, so each binding holds views
 * looked up in one inflated tree.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * bind stores the root view, cast to CoordinatorLayout, here, so main and getRoot return the
   * same object.
   */
  @NonNull
  public final CoordinatorLayout main;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull CoordinatorLayout main) {
    this.rootView = rootView;
    this.fab = fab;
    this.main = main;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the XML root's layout params are not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the root is added to parent afterwards, so bind receives the
    // layout's own root and not the parent, which inflate would return if it attached.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the error path below, with id still
    // holding the missing view's id.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type throws ClassCastException here.
      CoordinatorLayout main = (CoordinatorLayout) rootView;

      return new ActivityMainBinding((CoordinatorLayout) rootView, fab, main);
    }
    // getResourceName turns the numeric id into its "package:type/name" form for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
