// Stands in for the outside messaging SDK (com.pritanor.android): in-app action listener, written from the callers.
package com.pritanor.android.listeners;

import android.content.Context;

/**
 * Receives the actions an in-app message's HTML asks the app to perform.
 */
public interface InAppActionListener {

    void onAllowClicked(Context context);

    void onDontAllowClicked(Context context);

    void openNotificationSettings(Context context);

    void requestPushPermission(Context context);

    void onInAppShown();
}
