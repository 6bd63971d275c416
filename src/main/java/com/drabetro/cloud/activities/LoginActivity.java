/*
 * Reads a name and a password and sends them to the CMS login request when the button is tapped,
 * with a CmsSubscriber handling the answer. On success, the returned account is stored through
 * AccountUtils before the event is posted, so anything reacting to the event already sees the
 * member as signed in. The login type from the starting intent goes along with the event so the
 * receiver can tell what to continue with. On failure, the server's message is shown and the
 * screen stays open for another try.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

import de.greenrobot.event.EventBus;

/**
 * Signs a member in with a name and a password; on success keeps the account, posts a
 * LoginAccountEntity with the login type on EventBus and closes.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * The intent extra key; ActivityUtils.startLoginActivity puts a LoginType under it.
     */
    public static final String LOGIN_TYPE = "loginType";

    private EditText nameView;
    private EditText passwordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        nameView = findViewById(R.id.login_name);
        passwordView = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CTMediaCloudRequest.getInstance().requestLogin(nameView.getText().toString(), passwordView.getText().toString(),
                AccountEntity.class, new CmsSubscriber<AccountEntity>(this) {
                    @Override
                    public void onSuccess(AccountEntity account) {
                        AccountUtils.saveAccountEntity(LoginActivity.this, account);
                        // Without that extra, getSerializableExtra gives null and the event
                        // carries a null type.
                        LoginType type = (LoginType) getIntent().getSerializableExtra(LOGIN_TYPE);
                        EventBus.getDefault().post(new LoginAccountEntity(true, type));
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
