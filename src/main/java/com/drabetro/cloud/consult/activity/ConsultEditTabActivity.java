/*
 * Shows a one-field form titled by the isConsult extra. On the send tap, it posts the text with
 * the stored member id through the CMS request client. Success shows a sent toast and closes the
 * screen. Failure shows the server's message and keeps the typed text for another try.
 */
package com.drabetro.cloud.consult.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.bozhou.R;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

/**
 * The question form: sends the question for the signed-in member and closes, or shows the error
 * that the server answers. The extra isConsult titles it as a consultation rather than a question.
 */
public class ConsultEditTabActivity extends Activity implements View.OnClickListener {

    private EditText questionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the isConsult extra, the flag reads false and the question title is used.
        setContentView(R.layout.activity_consult_edit);
        ((TextView) findViewById(R.id.consult_edit_title)).setText(getIntent().getBooleanExtra("isConsult", false)
                ? R.string.consult_edit_title_consult : R.string.consult_edit_title_question);
        questionView = findViewById(R.id.consult_edit_question);
        findViewById(R.id.consult_edit_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The member id comes from AccountUtils and is null when nobody is signed in. The text is
        // sent as typed, blank text included.
        CTMediaCloudRequest.getInstance().requestAddConsult(AccountUtils.getMemberId(this), questionView.getText().toString(),
                ConsultNewsItem.class, new CmsSubscriber<ConsultNewsItem>(this) {
                    @Override
                    public void onSuccess(ConsultNewsItem consult) {
                        Toast.makeText(ConsultEditTabActivity.this, R.string.consult_edit_sent, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        Toast.makeText(ConsultEditTabActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
