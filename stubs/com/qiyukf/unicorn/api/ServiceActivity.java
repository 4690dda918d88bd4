// Stand-in for the Qiyu customer service SDK (unicorn, not served by any registry here): a plain service screen that
// shows its title, the user the app set and where the chat came from; no agent can be reached.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        TextView text = new TextView(this);
        YSFUserInfo user = Unicorn.getUserInfo();
        text.setText(getTitle() + "\n" + getIntent().getStringExtra(EXTRA_SOURCE)
                + "\n" + (user == null ? "" : user.userId));
        setContentView(text);
    }
}
