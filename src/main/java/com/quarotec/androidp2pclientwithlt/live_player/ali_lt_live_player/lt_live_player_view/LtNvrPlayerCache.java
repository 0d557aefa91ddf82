package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view;

import android.content.Context;

import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.util.HashMap;
import java.util.Map;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.OnVideoSizeChangedListener;
import glnk.media.PreGlnkPlayer;

/**
 * Keeps one video view and renderer per NVR channel while the live screen is open, so paging
 * between channels reuses them. The channel's pre-connected player gets the renderer and starts
 * live view the first time the channel is shown.
 */
public class LtNvrPlayerCache {
    public static class PlayerHolder {
        public AView aView;
        public GlnkAViewRender mGlnkAViewRender;
        PreGlnkPlayer player;
    }

    private static final Map<String, PlayerHolder> HOLDERS = new HashMap<>();

    /**
     * The holder of the device's channel; recreate drops a cached one first. The pre-connected
     * player reports its channel events itself, so dataChannelListener is not attached.
     */
    public static synchronized PlayerHolder getPlayer(Context context, boolean recreate, DeviceManager.Device device,
                                                      DataChannelListener dataChannelListener,
                                                      OnVideoSizeChangedListener sizeListener) {
        String key = device.uid + device.channelNumber;
        PlayerHolder holder = HOLDERS.get(key);
        if (holder != null && recreate) {
            release(holder);
            holder = null;
        }
        if (holder == null) {
            holder = new PlayerHolder();
            holder.aView = new AView(context);
            holder.mGlnkAViewRender = new GlnkAViewRender(context, holder.aView);
            holder.player = DeviceManager.getInstance().getPreGlnkPlayer(device);
            if (holder.player != null) {
                holder.player.setGlnkAViewRender(holder.mGlnkAViewRender);
                holder.player.startLive(device.channelNumber, 1);
            }
            HOLDERS.put(key, holder);
        }
        holder.mGlnkAViewRender.setOnVideoSizeChangedListener(sizeListener);
        return holder;
    }

    /** Stops every cached channel and forgets its view. */
    public static synchronized void release() {
        for (PlayerHolder holder : HOLDERS.values()) {
            release(holder);
        }
        HOLDERS.clear();
    }

    private static void release(PlayerHolder holder) {
        holder.mGlnkAViewRender.setOnVideoSizeChangedListener(null);
        if (holder.player != null) {
            holder.player.stopStream();
            holder.player.detachViewRender(holder.mGlnkAViewRender);
        } else {
            holder.mGlnkAViewRender.release();
        }
    }
}
