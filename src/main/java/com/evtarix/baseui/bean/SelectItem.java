/*
 * Parcelable item that can report a name, as ChildBusinessBean does with its company name.
 */
package com.evtarix.baseui.bean;

import android.os.Parcelable;

public interface SelectItem extends Parcelable {

    String getName();

}
