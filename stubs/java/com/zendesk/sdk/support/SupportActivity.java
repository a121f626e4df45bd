// Stand-in for the Zendesk Support SDK (com.zendesk), which is not served here:
// the help centre screen. It opens with what it is given and shows it as text built in code:
// the labels from its builder, and the identity and ticket fields from ZendeskConfig. It reaches
// no help desk.
package com.zendesk.sdk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.impl.ZendeskConfig;

public class SupportActivity extends Activity {

    static final String EXTRA_LABEL_NAMES = "extra_label_names";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder("Support\n");
        String[] labels = getIntent().getStringArrayExtra(EXTRA_LABEL_NAMES);
        if (labels != null) {
            for (String label : labels) {
                text.append("\nLabel: ").append(label);
            }
        }
        Identity identity = ZendeskConfig.INSTANCE.getIdentity();
        if (identity instanceof AnonymousIdentity) {
            text.append("\nName: ").append(((AnonymousIdentity) identity).getName());
            text.append("\nEmail: ").append(((AnonymousIdentity) identity).getEmail());
        }
        for (CustomField field : ZendeskConfig.INSTANCE.getCustomFields()) {
            text.append("\nField ").append(field.getId()).append(": ").append(field.getValue());
        }
        TextView view = new TextView(this);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }

    public static class Builder {

        private String[] labelNames;

        public Builder withLabelNames(String... labelNames) {
            this.labelNames = labelNames;
            return this;
        }

        public Intent intent(Context context) {
            Intent intent = new Intent(context, SupportActivity.class);
            intent.putExtra(EXTRA_LABEL_NAMES, labelNames);
            return intent;
        }

        public void show(Context context) {
            Intent intent = intent(context);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
