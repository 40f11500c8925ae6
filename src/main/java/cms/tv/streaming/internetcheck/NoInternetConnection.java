/*
 * Shows a dialog with the no-connection layout that the user can't cancel; its retry button only
 * dismisses it, and any further check is up to the code that showed it.
 */
package cms.tv.streaming.internetcheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.Window;

import cms.tv.streaming.R;

public class NoInternetConnection extends AlertDialog implements View.OnClickListener {

        public FloatingActionButton retry;
        public Activity conctext;

        public NoInternetConnection(Activity con) {
                super(con);
                // Back presses and outside touches don't close the dialog, so retry is the only
                // way out.
                setCancelable(false);
                this.conctext = con;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // Has to be requested before setContentView, or the title area can't be removed.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                super.onCreate(savedInstanceState);
                setContentView(R.layout.no_internet_connection);
                retry = (FloatingActionButton) findViewById(R.id.btn_Retry);
                retry.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
                dismiss();

        }
}
