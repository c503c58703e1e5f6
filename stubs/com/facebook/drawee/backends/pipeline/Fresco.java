// Stand-in for Fresco's entry point (com.facebook.fresco:fresco). Served, but 3.6.0 needs
// kotlin-stdlib 2.0 (this build stays on Kotlin 1.7.22 for the Kotlin Android Extensions) and
// native image modules. Images are loaded with Glide instead.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.controller.AbstractDraweeController;

public class Fresco {

    private Fresco() {
    }

    public static void initialize(Context context) {
        // nothing to set up: SimpleDraweeView loads through Glide
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static class PipelineDraweeControllerBuilder {
        private Uri uri;
        private boolean autoPlayAnimations;

        public PipelineDraweeControllerBuilder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlayAnimations) {
            this.autoPlayAnimations = autoPlayAnimations;
            return this;
        }

        public AbstractDraweeController build() {
            return new AbstractDraweeController(uri, autoPlayAnimations);
        }
    }
}
