// A stand-in for OpenGL ES rendering, which is not rebuilt here. Robolectric has no EGL, so
// GPUImage.getBitmapWithFilterApplied() answers with the image that setImage was given, unfiltered.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(GPUImage.class)
public class ShadowGPUImage {

    @RealObject
    private GPUImage realGPUImage;

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return ReflectionHelpers.getField(realGPUImage, "mCurrentBitmap");
    }
}
