/*
 * Asks the user to accept the privacy statement before entering the app. Accepting records the
 * STATEMENT once-flag, opens MainActivity and closes this screen. Declining only closes it, and
 * the underlined link opens the privacy policy.
 */
package xdt.statussaver.downloadstatus.savestatus.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.share.Navigator;
import jonathanfinerty.once.Once;

import xdt.statussaver.downloadstatus.savestatus.R;
import xdt.statussaver.downloadstatus.savestatus.base.BaseActivity;

public class StatementActivity extends BaseActivity {

    public TextView policyLink;
    public Button acceptButton;
    public Button declineButton;

    private void onLinkClick(View view) {
        Navigator.openPrivacyPolicy(this);
    }

    private void onAcceptClick(View view) {
        // Recorded only on accept and before navigating; declining leaves STATEMENT unmarked.
        Once.markDone("STATEMENT");
        Navigator.openMainActivity(this, null);
        finish();
    }

    private void onDeclineClick(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement);

        policyLink = findViewById(R.id.tv_term_way);
        acceptButton = findViewById(R.id.fg_leftbt);
        declineButton = findViewById(R.id.fg_rightbt);

        // The underline marks the text as a link, and its clicks go to onLinkClick.
        policyLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        policyLink.setOnClickListener(this::onLinkClick);
        acceptButton.setOnClickListener(this::onAcceptClick);
        declineButton.setOnClickListener(this::onDeclineClick);
    }
}
