package cms.tv.streaming.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cms.tv.streaming.MainActivity;
import cms.tv.streaming.R;
import cms.tv.streaming.utils.ConfirmDialog;

/**
 * Screen between the app and the exit screen, opened by back on MainActivity: Start goes back into
 * the app, the link opens the privacy policy, Exit asks through ConfirmDialog, and back opens
 * AdActivityLast.
 */
public class AdActivityFirst extends Activity implements View.OnClickListener {

    Button btnStart, btnExit;
    TextView txt_privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, otherwise Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_first);

        btnStart = (Button) findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);
        btnExit = (Button) findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this);
        txt_privacyPolicy = (TextView) findViewById(R.id.txt_privacyPolicy);
        txt_privacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // CLEAR_TOP with SINGLE_TOP brings back the MainActivity below this screen as it
                // was, instead of creating a new one.
                Intent intent = new Intent(AdActivityFirst.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.txt_privacyPolicy:
                startActivity(new Intent(AdActivityFirst.this, ActivityPrivacyPolicy.class));
                break;
            case R.id.btn_exit:
                new ConfirmDialog(AdActivityFirst.this).show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // This screen stays below the exit screen, whose "No" comes back here with CLEAR_TOP.
        startActivity(new Intent(AdActivityFirst.this, AdActivityLast.class));
    }
}
