package com.dordenex.app.view.main.settings.changepassword;

import androidx.lifecycle.ViewModelProvider;

/**
 * Members injection for {@link ChangePasswordDialog}: sets each of its injected fields.
 */
public final class ChangePasswordDialogInjector {

    private ChangePasswordDialogInjector() {
    }

    public static void injectViewModelFactory(ChangePasswordDialog instance, ViewModelProvider.Factory value) {
        instance.setVmFactory(value);
    }
}
