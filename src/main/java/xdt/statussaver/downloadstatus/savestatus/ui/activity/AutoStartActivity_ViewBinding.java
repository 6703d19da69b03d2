/*
 * Wires AutoStartActivity to its layout. The constructor finds the brand label and the five guide
 * images by id, stores them in the activity's fields, and routes clicks on the label and three
 * buttons to onViewClicked through debouncing listeners. It keeps its own references to the four
 * clickable views so unbind can remove their listeners. unbind clears the target, nulls the
 * activity's view fields and detaches the listeners; a second call throws IllegalStateException.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import xdt.statussaver.downloadstatus.savestatus.R;

public class AutoStartActivity_ViewBinding implements Unbinder {
  public AutoStartActivity target;

  public View viewSelectPhone;

  public View viewBack;

  public View viewOpenAutoStart;

  public View viewOpenSettings;

  @UiThread
  public AutoStartActivity_ViewBinding(final AutoStartActivity target, View source) {
    this.target = target;

    View view;
    // The brand label is both a bound field and a click target, so one lookup serves both; the
    // cast fails with an exception if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.f2, "field 'tvSelectPhone' and method 'onViewClicked'");
    target.tvSelectPhone = Utils.castView(view, R.id.f2, "field 'tvSelectPhone'", TextView.class);
    viewSelectPhone = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGuideOne = Utils.findRequiredViewAsType(source, R.id.et, "field 'ivGuideOne'", ImageView.class);
    target.ivGuideTwo = Utils.findRequiredViewAsType(source, R.id.ev, "field 'ivGuideTwo'", ImageView.class);
    target.ivGuideThree = Utils.findRequiredViewAsType(source, R.id.eu, "field 'ivGuideThree'", ImageView.class);
    target.ivGuideFour = Utils.findRequiredViewAsType(source, R.id.es, "field 'ivGuideFour'", ImageView.class);
    target.ivGuideFive = Utils.findRequiredViewAsType(source, R.id.er, "field 'ivGuideFive'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.e6, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e4, "method 'onViewClicked'");
    viewOpenAutoStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dx, "method 'onViewClicked'");
    viewOpenSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoStartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the check above.
    this.target = null;

    target.tvSelectPhone = null;
    target.ivGuideOne = null;
    target.ivGuideTwo = null;
    target.ivGuideThree = null;
    target.ivGuideFour = null;
    target.ivGuideFive = null;

    viewSelectPhone.setOnClickListener(null);
    viewSelectPhone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOpenAutoStart.setOnClickListener(null);
    viewOpenAutoStart = null;
    viewOpenSettings.setOnClickListener(null);
    viewOpenSettings = null;
  }
}
