/*
 * Holds the string settings for one MQTT connection (credentials, endpoint, instance and two topic
 * names) and makes them a Parcelable so they can be passed through Android parcels. The Parcel
 * constructor and readFromParcel both read the seven strings in exactly the order writeToParcel
 * writes them. Changing, adding or reordering a field therefore means editing all three together.
 */
package com.torrofen.push.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DZMqttConfig(
    var accessKey: String,
    var clientId: String,
    var endPoint: String,
    var instanceId: String,
    var token: String,
    var gpsUploadTopic: String,
    var heartBeatTopic: String
) : Parcelable {
    /**
     * Every field starts as an empty string here, and readFromParcel can later overwrite them in
     * place.
     */
    constructor() : this("", "", "", "", "", "", "")

    /**
     * A null string in the parcel makes the matching !! throw NullPointerException, so only
     * parcels written by writeToParcel with non-null fields can be read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    fun readFromParcel(`in`: Parcel) {
        accessKey = `in`.readString()!!
        clientId = `in`.readString()!!
        endPoint = `in`.readString()!!
        instanceId = `in`.readString()!!
        token = `in`.readString()!!
        gpsUploadTopic = `in`.readString()!!
        heartBeatTopic = `in`.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessKey)
        parcel.writeString(clientId)
        parcel.writeString(endPoint)
        parcel.writeString(instanceId)
        parcel.writeString(token)
        parcel.writeString(gpsUploadTopic)
        parcel.writeString(heartBeatTopic)
    }

    override fun toString(): String {
        return "DZMqttConfig(accessKey='$accessKey', clientId='$clientId', endPoint='$endPoint', instanceId='$instanceId', token='$token', gpsUploadTopic='$gpsUploadTopic', heartBeatTopic='$heartBeatTopic')"
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so the contents flags are 0.
        return 0
    }

    /**
     * Because the companion is named CREATOR, it becomes the static CREATOR field that the
     * Parcelable framework looks up. Each createFromParcel call builds a fresh instance through
     * the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<DZMqttConfig> {
        override fun createFromParcel(parcel: Parcel): DZMqttConfig {
            return DZMqttConfig(parcel)
        }

        override fun newArray(size: Int): Array<DZMqttConfig?> {
            return arrayOfNulls(size)
        }
    }
}
