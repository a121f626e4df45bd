// Stand-in for the Zendesk Support SDK (com.zendesk), which is not served here:
// the SDK's settings. It keeps the account it is started with, the identity and the ticket
// fields; the support screen shows them.
package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.zendesk.sdk.model.access.Identity;
import com.zendesk.sdk.model.request.CustomField;

import java.util.ArrayList;
import java.util.List;

public enum ZendeskConfig {

    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private Identity identity;
    private List<CustomField> customFields = new ArrayList<>();

    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public Identity getIdentity() {
        return identity;
    }

    public void setCustomFields(List<CustomField> customFields) {
        this.customFields = customFields != null ? customFields : new ArrayList<CustomField>();
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }
}
