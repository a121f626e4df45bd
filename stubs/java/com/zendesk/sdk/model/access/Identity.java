// Stand-in for the Zendesk Support SDK (com.zendesk), which is not served here:
// who the support requests come from.
package com.zendesk.sdk.model.access;

public interface Identity {
}
