/*
 * Supplies the layout resource id that the base activity and fragment inflate for their content.
 */
package com.evtarix.baseui.base;

import android.support.annotation.LayoutRes;

public interface ContentViewProvider {

    @LayoutRes
    int getContentView();

}
