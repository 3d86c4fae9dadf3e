/*
 * The binder sets twelve fields on the fragment: three edit texts, several layouts, a text view,
 * and image and text views. It attaches a click listener to ten views, and each listener forwards
 * the clicked view to target.onClick. Five views are both fields and click targets, so each is
 * found once, cast to its type for the field, and then kept for unbind. The other five clickable
 * views have no field. unbind reverses the work: it sets the fields to null, detaches the
 * listeners, clears target, and throws if it runs twice.
 */
package com.zz.microanswer.core.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

/**
 * Assigns the login fragment's bound views and sends each listed click to its single onClick
 * method.
 */
public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * Holds the fragment while bound, but the anonymous listeners read the captured constructor
   * parameter, not this field, so clearing it in unbind does not by itself stop a click from
   * reaching the fragment; detaching the listeners does that.
   */
  protected T target;
  private View loginCodeView;
  private View loginWxView;
  private View loginQqButView;
  private View loginWxButView;
  private View loginPhoneButView;
  private View loginWeiboButView;
  private View loginButView;
  private View loginPhoneRegisterView;
  private View loginForgetPasswordView;
  private View loginByVerificationView;

  public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Field-only bindings use findRequiredViewAsType, which finds and casts in one call and throws
    // if the id is missing or the view is not an EditText.
    target.edLoginPhone = finder.findRequiredViewAsType(source, R.id.ed_login_phone, "field 'edLoginPhone'", EditText.class);
    target.edLoginPhonePassword = finder.findRequiredViewAsType(source, R.id.ed_login_phone_password, "field 'edLoginPhonePassword'", EditText.class);
    target.edLoginVerification = finder.findRequiredViewAsType(source, R.id.ed_login_verification, "field 'edLoginVerification'", EditText.class);
    // For a view that is both a field and a click target the lookup is split: findRequiredView
    // once, then castView for the field, so the same instance receives the listener.
    view = finder.findRequiredView(source, R.id.login_code, "field 'loginCode' and method 'onClick'");
    target.loginCode = finder.castView(view, R.id.login_code, "field 'loginCode'", ImageView.class);
    loginCodeView = view;
    // All ten listeners go to the one onClick, so the clicked view passed in is its only way to
    // tell the code image, the social buttons and the links apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.loginSelectLayout = finder.findRequiredViewAsType(source, R.id.login_select_layout, "field 'loginSelectLayout'", RelativeLayout.class);
    target.loginPhoneLoginLayout = finder.findRequiredViewAsType(source, R.id.login_phone_login_layout, "field 'loginPhoneLoginLayout'", RelativeLayout.class);
    view = finder.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onClick'");
    target.loginWx = finder.castView(view, R.id.login_wx, "field 'loginWx'", ImageView.class);
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq_but, "field 'qqButton' and method 'onClick'");
    target.qqButton = finder.castView(view, R.id.login_qq_but, "field 'qqButton'", ImageView.class);
    loginQqButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.orText = finder.findRequiredViewAsType(source, R.id.login_select_login_way_notify, "field 'orText'", TextView.class);
    target.loginInputLayout = finder.findRequiredViewAsType(source, R.id.login_input_layout, "field 'loginInputLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.login_wx_but, "field 'loginWxBut' and method 'onClick'");
    target.loginWxBut = finder.castView(view, R.id.login_wx_but, "field 'loginWxBut'", TextView.class);
    loginWxButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_but, "field 'loginPhoneBut' and method 'onClick'");
    target.loginPhoneBut = finder.castView(view, R.id.login_phone_but, "field 'loginPhoneBut'", TextView.class);
    loginPhoneButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // From here on the views are clickable only; the fragment holds no field for them, so the
    // binding's own reference is the only way unbind can reach them.
    view = finder.findRequiredView(source, R.id.login_weibo_but, "method 'onClick'");
    loginWeiboButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_but, "method 'onClick'");
    loginButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_register, "method 'onClick'");
    loginPhoneRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
    loginForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.login_by_verification, "method 'onClick'");
    loginByVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than dereferencing the already-null view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's view fields stops it from keeping the torn-down view tree reachable;
    // fragment code that runs after unbind sees null in these fields.
    target.edLoginPhone = null;
    target.edLoginPhonePassword = null;
    target.edLoginVerification = null;
    target.loginCode = null;
    target.loginSelectLayout = null;
    target.loginPhoneLoginLayout = null;
    target.loginWx = null;
    target.qqButton = null;
    target.orText = null;
    target.loginInputLayout = null;
    target.loginWxBut = null;
    target.loginPhoneBut = null;

    // Each listener is removed before its reference is dropped, because once the reference is null
    // the binding has no other way to reach that view.
    loginCodeView.setOnClickListener(null);
    loginCodeView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    loginQqButView.setOnClickListener(null);
    loginQqButView = null;
    loginWxButView.setOnClickListener(null);
    loginWxButView = null;
    loginPhoneButView.setOnClickListener(null);
    loginPhoneButView = null;
    loginWeiboButView.setOnClickListener(null);
    loginWeiboButView = null;
    loginButView.setOnClickListener(null);
    loginButView = null;
    loginPhoneRegisterView.setOnClickListener(null);
    loginPhoneRegisterView = null;
    loginForgetPasswordView.setOnClickListener(null);
    loginForgetPasswordView = null;
    loginByVerificationView.setOnClickListener(null);
    loginByVerificationView = null;

    // Cleared last, after every view has been reached, so the guard above trips on any later call.
    this.target = null;
  }
}
