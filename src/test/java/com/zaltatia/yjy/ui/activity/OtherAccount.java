package com.zaltatia.yjy.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

/** Another seeded account taking over the phone: logged in through LoginActivity, as a person does. */
final class OtherAccount {

    private OtherAccount() {
    }

    /** Logs the account in through LoginActivity; the screens the login opens are left unopened. */
    static Application loggedIn(String phone, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String before = String.valueOf(PreferenceStore.getInstance(app).getLoginData() == null ? null
                : PreferenceStore.getInstance(app).getLoginData().getBase().getAccess_token());
        LoginActivity login = AppHost.launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("flag", 0));
        AccountHost.type(login, R.id.loging_text_tel, phone);
        AccountHost.type(login, R.id.loging_text_pwd, password);
        login.findViewById(R.id.login_btn_ok).performClick();
        AppHost.await(() -> PreferenceStore.getInstance(app).getLoginData() != null
                && !before.equals(PreferenceStore.getInstance(app).getLoginData().getBase().getAccess_token()));
        AppHost.settle();
        while (shadowOf(app).getNextStartedActivity() != null | shadowOf(app).getNextStartedActivityForResult() != null) {
            // the login's way on to MainActivity is not taken
        }
        return app;
    }

    /** The second seeded account, 王五. */
    static Application second() throws Exception {
        return loggedIn("13911112222", "654321");
    }
}
