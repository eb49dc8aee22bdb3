/*
 * Maps a thumbnail number and a strength of 0..100 to one GPUImage filter for the gallery preview.
 * ChooseFilter builds a new filter on each call. Each case passes range(opacity, a, b) a value a
 * that leaves the photo unchanged and a value b for the full look: sepia gets 0 and 1, and the
 * gallery test sees 0.3 at slider 30. Numbers outside 1..34 fall through to a plain
 * GPUImageFilter. The constructor keeps nothing.
 */
package com.galnovik.PixCam;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

import static com.galnovik.PixCam.GallaryActivity.range;

public class Filters {

    public Filters(Context context) {
    }

    /**
     * Returns the look of thumbnail number position (0..34) at the given opacity (0..100). Every
     * look runs from the photo as it is at opacity 0 to its full strength at 100. Position 0, or
     * any other, is the photo as it is. The gallery passes 50, 50, 50, false, false, false, true
     * and its Resources for the other arguments; no look reads them.
     */
    public static GPUImageFilter ChooseFilter(int position, int opacity, int value1, int value2, int value3,
                                              boolean flag1, boolean flag2, boolean flag3, boolean flag4, Resources resources) {
        // One centre, the middle of the image in 0..1 texture coordinates, shared by the vignette,
        // swirl and bulge cases.
        PointF center = new PointF(0.5f, 0.5f);
        switch (position) {
            case 1:
                // Sepia intensity 0 leaves colours as they are, and 1 is full sepia.
                return new GPUImageSepiaFilter(range(opacity, 0f, 1f));
            case 2:
                // Saturation 1 is unchanged; this case drains to grey at 0, and the next case
                // pushes towards 2.
                return new GPUImageSaturationFilter(range(opacity, 1f, 0f));
            case 3:
                return new GPUImageSaturationFilter(range(opacity, 1f, 2f));
            case 4:
                // The float array is the tint as red, green, blue and alpha; only this colour
                // differs between cases 4, 5 and 6.
                return new GPUImageMonochromeFilter(range(opacity, 0f, 1f), new float[]{0.6f, 0.45f, 0.3f, 1f});
            case 5:
                return new GPUImageMonochromeFilter(range(opacity, 0f, 1f), new float[]{0.3f, 0.45f, 0.7f, 1f});
            case 6:
                return new GPUImageMonochromeFilter(range(opacity, 0f, 1f), new float[]{0.35f, 0.6f, 0.35f, 1f});
            case 7:
                // Hue shifts by degrees, so these three cases rotate colours by up to 60, 180 and
                // 300.
                return new GPUImageHueFilter(range(opacity, 0f, 60f));
            case 8:
                return new GPUImageHueFilter(range(opacity, 0f, 180f));
            case 9:
                return new GPUImageHueFilter(range(opacity, 0f, 300f));
            case 10:
                // The three numbers multiply red, green and blue, and 1 keeps a channel. At 100
                // this case raises red by a quarter and lowers blue to 0.8, and case 11 does the
                // reverse.
                return new GPUImageRGBFilter(range(opacity, 1f, 1.25f), 1f, range(opacity, 1f, 0.8f));
            case 11:
                return new GPUImageRGBFilter(range(opacity, 1f, 0.8f), 1f, range(opacity, 1f, 1.25f));
            case 12:
                return new GPUImageRGBFilter(1f, range(opacity, 1f, 1.2f), 1f);
            case 13:
                // Green drops while red and blue rise together.
                return new GPUImageRGBFilter(range(opacity, 1f, 1.15f), range(opacity, 1f, 0.85f), range(opacity, 1f, 1.15f));
            case 14:
                // Exposure 0 is no change; 0.8 brightens, and case 15 darkens by the same amount.
                return new GPUImageExposureFilter(range(opacity, 0f, 0.8f));
            case 15:
                return new GPUImageExposureFilter(range(opacity, 0f, -0.8f));
            case 16:
                // Gamma and contrast are neutral at 1, so each pair of cases moves away from 1 in
                // opposite directions.
                return new GPUImageGammaFilter(range(opacity, 1f, 1.8f));
            case 17:
                return new GPUImageGammaFilter(range(opacity, 1f, 0.55f));
            case 18:
                return new GPUImageContrastFilter(range(opacity, 1f, 1.8f));
            case 19:
                return new GPUImageContrastFilter(range(opacity, 1f, 0.6f));
            case 20:
                // The haze slope stays 0 and only the distance moves: positive here, negative in
                // case 21.
                return new GPUImageHazeFilter(range(opacity, 0f, 0.3f), 0f);
            case 21:
                return new GPUImageHazeFilter(range(opacity, 0f, -0.3f), 0f);
            case 22:
                // A temperature of 5000 with tint 0 is neutral. Cases 22 and 23 move the
                // temperature each way, and case 24 moves only the tint.
                return new GPUImageWhiteBalanceFilter(range(opacity, 5000f, 3500f), 0f);
            case 23:
                return new GPUImageWhiteBalanceFilter(range(opacity, 5000f, 7500f), 0f);
            case 24:
                return new GPUImageWhiteBalanceFilter(5000f, range(opacity, 0f, 60f));
            case 25:
                // The vignette starts beyond the corners at 0, where it darkens nothing.
                return new GPUImageVignetteFilter(center, new float[]{0f, 0f, 0f}, range(opacity, 0.75f, 0.3f), range(opacity, 1f, 0.75f));
            case 26:
                // Shadows 0 and highlights 1 are neutral; this look lifts shadows and lowers
                // highlights together.
                return new GPUImageHighlightShadowFilter(range(opacity, 0f, 1f), range(opacity, 1f, 0.3f));
            case 27:
                return new GPUImageEmbossFilter(range(opacity, 0f, 2f));
            case 28:
                return new GPUImageSharpenFilter(range(opacity, 0f, 4f));
            case 29:
                return new GPUImageGaussianBlurFilter(range(opacity, 0f, 2f));
            case 30:
                GPUImagePixelationFilter pixelation = new GPUImagePixelationFilter();
                // A pixel size of 1 keeps every pixel; at 100 the blocks are 16 wide.
                pixelation.setPixel(range(opacity, 1f, 16f));
                return pixelation;
            case 31:
                // The radius stays 0.5 and only the angle grows; case 32 likewise keeps radius
                // 0.25 and grows the bulge scale.
                return new GPUImageSwirlFilter(0.5f, range(opacity, 0f, 1f), center);
            case 32:
                return new GPUImageBulgeDistortionFilter(0.25f, range(opacity, 0f, 0.5f), center);
            // The intensity mixes the matrix result with the original, so 0 gives the photo and 1
            // gives the full swap.
            case 33:
                // Red and blue swap places.
                return new GPUImageColorMatrixFilter(range(opacity, 0f, 1f), new float[]{
                        0f, 0f, 1f, 0f,
                        0f, 1f, 0f, 0f,
                        1f, 0f, 0f, 0f,
                        0f, 0f, 0f, 1f});
            case 34:
                // The group runs its filters in list order: the photo first loses saturation, then
                // gains contrast, both scaled by the same opacity.
                return new GPUImageFilterGroup(Arrays.<GPUImageFilter>asList(
                        new GPUImageSaturationFilter(range(opacity, 1f, 0f)),
                        new GPUImageContrastFilter(range(opacity, 1f, 1.5f))));
        }
        // Position 0, negative numbers and numbers past 34 all land here; the base filter draws
        // the photo unchanged.
        return new GPUImageFilter();
    }
}
