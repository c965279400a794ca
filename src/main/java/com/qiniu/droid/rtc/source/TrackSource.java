/*
 * Base for sources that build WebRTC media tracks from the shared context and
 * PeerConnectionFactory; subclasses report their QNSourceType, create a track for a given id and
 * take an ENGINE or PRODUCER owner.
 */
package com.qiniu.droid.rtc.source;

import android.content.Context;

import com.qiniu.droid.rtc.QNSourceType;

import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnectionFactory;

public abstract class TrackSource {

    public enum Owner {
        ENGINE,
        PRODUCER
    }

    public String id;
    public Context context;
    public PeerConnectionFactory factory;

    public TrackSource(String id, Context context, PeerConnectionFactory factory) {
        this.id = id;
        this.context = context;
        this.factory = factory;
    }

    public abstract QNSourceType getType();

    public abstract MediaStreamTrack createTrack(String id);

    public abstract void setOwner(Owner owner);

}
