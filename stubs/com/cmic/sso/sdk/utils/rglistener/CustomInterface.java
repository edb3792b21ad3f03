// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk.utils.rglistener.CustomInterface):
// told when a view the app added to the sign-in page is tapped.
package com.cmic.sso.sdk.utils.rglistener;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
