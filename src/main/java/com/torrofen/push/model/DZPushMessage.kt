/*
 * Describes one push message: what happened to it, its id, the channel it came from, an extras
 * string and a receive time. It travels as a Parcelable, written as int, string, int, string,
 * long. The Parcel constructor and readFromParcel read the values back in that same order, so all
 * three must change together.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class DZPushMessage() : Parcelable {
    /**
     * Besides acting as the Parcelable creator, the companion holds the operation and source
     * codes. The two sets overlap in value, so 1 means notification opened as an operation but Ali
     * push as a source.
     */
    companion object CREATOR : Parcelable.Creator<DZPushMessage> {
        //消息已经到达
        val OPERATION_MESSAGE_RECEIVED = 0

        //消息已打开
        val OPERATION_NOTIFICATION_OPENED = 1

        //消息来源于阿里推送
        val SOURCE_ALI_MESSAGE = 1

        //消息来源于Mqtt
        val SOURCE_MQTT_MESSAGE = 2

        //消息来源于阿里推送的notification
        val SOURCE_ALI_NOTIFYCATION = 3


        override fun createFromParcel(parcel: Parcel): DZPushMessage {
            return DZPushMessage(parcel)
        }

        override fun newArray(size: Int): Array<DZPushMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Defaults describe a just-received Ali push message with no id, no extras and time 0 until a
     * caller sets them.
     */
    var operation: Int = OPERATION_MESSAGE_RECEIVED
    var messageId: String = ""
    var source: Int = SOURCE_ALI_MESSAGE
    var extras: String = ""
    var receivedTime: Long = 0

    /**
     * The no-arg constructor runs first, so the defaults apply, and then every field is
     * overwritten from the parcel. A null string throws through !!.
     */
    constructor(parcel: Parcel) : this() {
        operation = parcel.readInt()
        messageId = parcel.readString()!!
        source = parcel.readInt()
        extras = parcel.readString()!!
        receivedTime = parcel.readLong()
    }

    fun readFromParcel(parcel: Parcel) {
        operation = parcel.readInt()
        messageId = parcel.readString()!!
        source = parcel.readInt()
        extras = parcel.readString()!!
        receivedTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(operation)
        parcel.writeString(messageId)
        parcel.writeInt(source)
        parcel.writeString(extras)
        parcel.writeLong(receivedTime)
    }

    override fun toString(): String {
        return "DZPushMessage(operation=$operation, messageId='$messageId', source=$source, extras='$extras', receivedTime=$receivedTime)"
    }

    override fun describeContents(): Int {
        return 0
    }
}
