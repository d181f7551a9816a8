/*
 * Application class used under Robolectric. It switches SoLoader to test mode, runs the app's own
 * start-up, then sets up Fresco again so its image pipeline can run on the JVM.
 */
package com.lormevio.funds;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric, which uses this class in place of LormevioFund: SoLoader can't
 * load native code on the JVM, so it runs in test mode and Fresco works on Java heap buffers.
 */
public class TestLormevioFund extends LormevioFund {
    @Override
    public void onCreate() {
        // Test mode must be set before super.onCreate, which may load native libraries.
        SoLoader.setInTestMode();
        super.onCreate();
        // Shuts down the pipeline that super.onCreate set up, so the following initialize takes
        // the JVM-only configuration.
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build());
    }
}
