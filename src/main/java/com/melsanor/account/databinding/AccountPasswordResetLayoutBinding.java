/*
 * Declares the typed view references for the password reset layout, which the activity reads
 * through mViewBinding. Each field is public final and is set once in the constructor. The
 * constructor passes the binding component, root view and local field count on to ViewDataBinding.
 * The concrete subclass supplies the views it collects from the inflated hierarchy.
 */
package com.melsanor.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melsanor.view.PasswordEditText;
import com.melsanor.widget.atomic.button.UmuButton;

public abstract class AccountPasswordResetLayoutBinding extends ViewDataBinding {
  public final TextView accountModify;
  public final UmuButton btSubmit;
  public final PasswordEditText confirmPassword;
  public final ImageView enterpriseLogo;
  public final ImageView ivConfirmPasswordDelete;
  public final ImageView ivConfirmPasswordWatch;
  public final ImageView ivPasswordDelete;
  public final ImageView ivPasswordWatch;
  public final PasswordEditText newPassword;
  public final LinearLayout root;
  public final ScrollView svRoot;
  public final TextView tvTitleTips;
  /**
   * The argument order must match the subclass's call, which casts each slot of its bindings array
   * to the type expected here. A mismatched slot fails with ClassCastException.
   */
  public AccountPasswordResetLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountModify, UmuButton btSubmit,
      PasswordEditText confirmPassword, ImageView enterpriseLogo, ImageView ivConfirmPasswordDelete,
      ImageView ivConfirmPasswordWatch, ImageView ivPasswordDelete, ImageView ivPasswordWatch,
      PasswordEditText newPassword, LinearLayout root, ScrollView svRoot, TextView tvTitleTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountModify = accountModify;
    this.btSubmit = btSubmit;
    this.confirmPassword = confirmPassword;
    this.enterpriseLogo = enterpriseLogo;
    this.ivConfirmPasswordDelete = ivConfirmPasswordDelete;
    this.ivConfirmPasswordWatch = ivConfirmPasswordWatch;
    this.ivPasswordDelete = ivPasswordDelete;
    this.ivPasswordWatch = ivPasswordWatch;
    this.newPassword = newPassword;
    this.root = root;
    this.svRoot = svRoot;
    this.tvTitleTips = tvTitleTips;
  }
}
