/*
 * Finds each view of UserRegisterOrModifyFragment in source through Finder, stores it in the
 * fragment's fields and sends eight views' clicks to the fragment's single onClick. The
 * constructor does all binding, and unbind undoes it once by nulling the fields and detaching the
 * listeners. The back button and the three social buttons have no fragment field; only their
 * clickable views are kept here so their listeners can be removed.
 */
package com.zz.microanswer.core.user.login.register;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class UserRegisterOrModifyFragment_ViewBinding<T extends UserRegisterOrModifyFragment>
        implements Unbinder {
  /**
   * The bound fragment; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each of these fields holds a clicked view only so that unbind can remove its listener.
   */
  private View registerForgetPasswordView;
  private View registerLoginByVerificationView;
  private View registerSendVerificationView;
  private View registerConfirmView;
  private View backRegisterOrModifyView;
  private View registerLoginQqButView;
  private View registerLoginWeiboButView;
  private View registerLoginWxButView;

  /**
   * The quoted strings describe each binding for Finder's error reporting when a view cannot be
   * found or cast.
   */
  public UserRegisterOrModifyFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.registerPhoneInputLayout = finder.findRequiredViewAsType(source, R.id.register_phone_input_layout, "field 'registerPhoneInputLayout'", TextInputLayout.class);
    target.registerVerificationInputLayout = finder.findRequiredViewAsType(source, R.id.register_verification_input_layout, "field 'registerVerificationInputLayout'", TextInputLayout.class);
    target.registerPasswordInputLayout = finder.findRequiredViewAsType(source, R.id.register_password_input_layout, "field 'registerPasswordInputLayout'", TextInputLayout.class);
    target.edPhone = finder.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", TextInputEditText.class);
    target.edVerification = finder.findRequiredViewAsType(source, R.id.ed_verification, "field 'edVerification'", TextInputEditText.class);
    target.edPassword = finder.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", TextInputEditText.class);
    View view;
    // The view is looked up once, cast for the fragment field and kept for unbind, because it is
    // both a field and a click target.
    view = finder.findRequiredView(source, R.id.register_forget_password, "field 'registerForgetPassword' and method 'onClick'");
    target.registerForgetPassword = finder.castView(view, R.id.register_forget_password, "field 'registerForgetPassword'", TextView.class);
    registerForgetPasswordView = view;
    // DebouncingOnClickListener filters rapid repeated taps before passing the view to the
    // fragment's onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_by_verification, "field 'registerLoginByVerification' and method 'onClick'");
    target.registerLoginByVerification = finder.castView(view, R.id.register_login_by_verification, "field 'registerLoginByVerification'", TextView.class);
    registerLoginByVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.register_send_verification, "field 'registerSendVerification' and method 'onClick'");
    target.registerSendVerification = finder.castView(view, R.id.register_send_verification, "field 'registerSendVerification'", TextView.class);
    registerSendVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.register_confirm, "field 'registerConfirm' and method 'onClick'");
    target.registerConfirm = finder.castView(view, R.id.register_confirm, "field 'registerConfirm'", TextView.class);
    registerConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These views only get fields and no click listener.
    target.registerPassword = finder.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", TextView.class);
    target.registerTitle = finder.findRequiredViewAsType(source, R.id.register_title, "field 'registerTitle'", TextView.class);
    // No cast is needed, because the field is a plain View.
    target.line2 = finder.findRequiredView(source, R.id.line_2, "field 'line2'");
    // The back button is bound for clicks only, so no fragment field is set.
    view = finder.findRequiredView(source, R.id.back_register_or_modify, "method 'onClick'");
    backRegisterOrModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_qq_but, "method 'onClick'");
    registerLoginQqButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_weibo_but, "method 'onClick'");
    registerLoginWeiboButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_wx_but, "method 'onClick'");
    registerLoginWxButView = view;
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
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the view tree.
    target.registerPhoneInputLayout = null;
    target.registerVerificationInputLayout = null;
    target.registerPasswordInputLayout = null;
    target.edPhone = null;
    target.edVerification = null;
    target.edPassword = null;
    target.registerForgetPassword = null;
    target.registerLoginByVerification = null;
    target.registerSendVerification = null;
    target.registerConfirm = null;
    target.registerPassword = null;
    target.registerTitle = null;
    target.line2 = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // fragment.
    registerForgetPasswordView.setOnClickListener(null);
    registerForgetPasswordView = null;
    registerLoginByVerificationView.setOnClickListener(null);
    registerLoginByVerificationView = null;
    registerSendVerificationView.setOnClickListener(null);
    registerSendVerificationView = null;
    registerConfirmView.setOnClickListener(null);
    registerConfirmView = null;
    backRegisterOrModifyView.setOnClickListener(null);
    backRegisterOrModifyView = null;
    registerLoginQqButView.setOnClickListener(null);
    registerLoginQqButView = null;
    registerLoginWeiboButView.setOnClickListener(null);
    registerLoginWeiboButView = null;
    registerLoginWxButView.setOnClickListener(null);
    registerLoginWxButView = null;

    // Marks this binding as cleared for the check at the top.
    this.target = null;
  }
}
