package com.garnotor.fireworks;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.robolectric.Robolectric;

import gpu.GpuStandIn;

/**
 * The wallpaper service as the picker starts it, whose libGDX initialize() hands the listener and
 * configuration to the GPU stand-in instead of opening EGL.
 */
public class WallpaperHost extends Fireworks_LiveWallPaperService {
    private ApplicationListener listener;
    private AndroidApplicationConfiguration config;

    @Override
    public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        this.config = config;
    }

    /** Creates the service, lets it create its libGDX application and starts that on the stand-in. */
    static GpuStandIn start(int width, int height) {
        WallpaperHost service = Robolectric.setupService(WallpaperHost.class);
        service.onCreateApplication();
        GpuStandIn gpu = new GpuStandIn(service, service.listener, service.config, width, height);
        gpu.start();
        return gpu;
    }
}
