/*
 * Loads a photo whose path arrives in the "Gallery" intent extra and previews it in a
 * GPUImageView. The user picks one of 35 filter entries from a horizontal list and tunes contrast,
 * brightness, saturation, sharpness, highlight, shadow and white balance, all with one shared
 * slider. slider_mode decides which percentage field the slider writes, and every change rebuilds
 * the whole filter chain through getFilters. Saving runs SaveTask, which renders that same chain
 * onto the loaded bitmap, writes a JPEG and then opens a share panel that hands the file to
 * SocialShare. save_screen_backed decides whether Back leaves the screen or only closes that
 * panel.
 */
package com.galnovik.PixCam;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Slider;
import com.galnovik.PixCam.Utils.SocialShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class GallaryActivity extends AppCompatActivity {

    HorizontalScrollView Adjust_layout;
    private ProgressView progressBar;
    /**
     * Chooses which of the percentage fields below the slider writes to, and which value is pushed
     * back into the slider when the mode changes.
     */
    SLIDER_MODE slider_mode;
    private GPUImageView imageView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private Filters_Adapter mAdapter;
    private List<Filters_attributes> filtersList = new ArrayList<>();
    private Slider opacitySlider;
    /**
     * Adapter position of the chosen filter, passed to Filters.ChooseFilter; list clicks set it
     * and it starts at entry 0.
     */
    private int FILTER_POSITION = 0;
    private Filters filters = new Filters(GallaryActivity.this);
    private float x1;
    private float x2;

    /**
     * Each value is a 0–100 slider percentage that range maps into the filter's own units. The
     * defaults are neutral: contrast 50 gives 1.0, saturation 50 gives 1.0, brightness 50 gives 0,
     * white balance 50 gives 5000, shadow 0 gives 0, highlight 0 gives 1.0 and sharpness 0 gives
     * 0.
     */
    private int FilterOpacity = 100;
    private int ContrastOpacity = 50;
    private int SaturationOpacity = 50;
    private int SharpnessOpacity = 0;
    private int ShadowOpacity = 0;
    private int HightlightOpacity = 0;
    private int WBOpacity = 50;
    private int BrightnessOpacity = 50;

    private ImageView contrast_btn, brightness_btn, saturation_btn, sharpen_btn, hightlight_btn, shadow_btn, wb_btn;
    /**
     * The array order fixes the 1-based IDs used by AdjButtonsSelected and by the click switch in
     * onCreate: 1 contrast, 2 brightness, 3 saturation, 4 sharpen, 5 highlight, 6 shadow, 7 white
     * balance.
     */
    private ImageView[] Adjbtns = new ImageView[7];

    private ImageView filters_btn;
    private ImageView adjust_btn;

    /**
     * A saturation-0 color matrix filter that greys out whichever icons are not selected; clearing
     * it shows an icon in full color.
     */
    private ColorMatrixColorFilter iconMatrix;
    private ColorMatrix matrix = new ColorMatrix();

    /**
     * True means Back leaves the activity. It is false from the moment a save starts until the
     * share panel is dismissed or the save fails.
     */
    private boolean save_screen_backed = true;
    //Image
    private Bitmap SavedImg;
    /**
     * Set by SaveTask to the written file, or to null when JPEG compression reports failure; every
     * share button passes it to SocialShare.
     */
    private File ShareFile;
    /**
     * Hidden ImageView that holds the same bitmap only so layout can measure its fitted size for
     * the GPU view.
     */
    private ImageView BG_imgV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);

        progressBar = findViewById(R.id.Gallery_loadingBar);

        contrast_btn = findViewById(R.id.Gallary_Contrast_btn);
        brightness_btn = findViewById(R.id.Gallary_Exposure_btn);
        saturation_btn = findViewById(R.id.Gallary_Saturation_btn);
        hightlight_btn = findViewById(R.id.Gallary_Highlight_btn);
        sharpen_btn = findViewById(R.id.Gallary_Sharpen_btn);
        shadow_btn = findViewById(R.id.Gallary_Shadow_btn);
        wb_btn = findViewById(R.id.Gallary_WB_btn);
        // The reset button applies only to adjustments, so it starts hidden in filter mode and
        // GallaryAdjustBtnClick shows it.
        findViewById(R.id.Gallary_Adjust_reset_btn).setVisibility(View.INVISIBLE);
        // Saturation 0 turns the matrix into a greyscale filter for the unselected icons.
        matrix.setSaturation(0);
        iconMatrix = new ColorMatrixColorFilter(matrix);


        filters_btn = findViewById(R.id.Gallary_filters_btn);
        adjust_btn = findViewById(R.id.Gallary_adjust_btn);
        adjust_btn.setColorFilter(iconMatrix);

        Adjbtns[0] = contrast_btn;
        Adjbtns[1] = brightness_btn;
        Adjbtns[2] = saturation_btn;
        Adjbtns[3] = sharpen_btn;
        Adjbtns[4] = hightlight_btn;
        Adjbtns[5] = shadow_btn;
        Adjbtns[6] = wb_btn;
        // Contrast, at ID 1, is the adjustment highlighted by default, matching the mode
        // GallaryAdjustBtnClick selects.
        AdjButtonsSelected(1);
        Adjust_layout = findViewById(R.id.Gallary_Adjust_panel);
        Adjust_layout.setVisibility(View.INVISIBLE);

        imageView = findViewById(R.id.Gallary_Gpu);
        // Stays hidden until FetchImage's pre-draw listener has sized it to the photo and faded it
        // in.
        imageView.setVisibility(View.INVISIBLE);


        recyclerView = findViewById(R.id.Gallary_recycler_view);
        opacitySlider = findViewById(R.id.GallarySlider);

        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // A tapped filter only changes FILTER_POSITION; FilterOpacity is kept, so the new filter
        // appears at the current strength.
        mAdapter = new Filters_Adapter(filtersList, new Filters_Adapter.FiltersAdapterListener() {
            @Override
            public void FilterOnClick(View v, int position) {
                FILTER_POSITION = position;
                RefreshFilters();
                recyclerView.smoothScrollToPosition(position);
            }
        },GallaryActivity.this);

        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Glide loads asynchronously, so the list is filled and the listeners are wired before the
        // photo arrives.
        FetchImage();

        PrepareFiltersData();


        // Stays hidden until SaveTask succeeds.
        findViewById(R.id.Gallery_Share_panel).setVisibility(View.INVISIBLE);
        //Consume the Click
        findViewById(R.id.Gallery_Share_panel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the panel closes it the same way Back does and restores Back's normal
                // exit.
                LayoutAnimations.SlideBarHide(findViewById(R.id.Gallery_Share_panel));
                v.setClickable(false);
                save_screen_backed = true;
            }
        });


        // The screen opens with the filter list showing, so the slider starts out controlling
        // FilterOpacity.
        slider_mode = SLIDER_MODE.FILTER;
        opacitySlider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                // Stores the new value only in the field for the current mode, then re-renders the
                // full chain. For example, in CONTRAST mode moving to 75 stores 75, and range
                // turns that into a contrast of 1.25.
                switch (slider_mode) {
                    case FILTER:
                        FilterOpacity = newValue;
                        break;
                    case CONTRAST:
                        ContrastOpacity = newValue;
                        break;
                    case SATURATION:
                        SaturationOpacity = newValue;
                        break;
                    case SHARPNESS:
                        SharpnessOpacity = newValue;
                        break;
                    case SHADOW:
                        ShadowOpacity = newValue;
                        break;
                    case HIGHLIGHT:
                        HightlightOpacity = newValue;
                        break;
                    case WB:
                        WBOpacity = newValue;
                        break;
                    case BRIGHTNESS:
                        BrightnessOpacity = newValue;
                        break;

                }

                RefreshFilters();

            }
        });
        // set adj buttons listener

        for (int x = 0; x < Adjbtns.length; x++) {
            // The loop index is shifted to the 1-based ID, so Adjbtns[3] (sharpen) yields b = 4,
            // which selects SHARPNESS.
            final int b = x + 1;
            Adjbtns[x].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdjButtonsSelected(b);
                    switch (b) {
                        case 1:
                            slider_mode = SLIDER_MODE.CONTRAST;
                            opacitySlider.setValue(ContrastOpacity, true);
                            break;
                        case 2:
                            slider_mode = SLIDER_MODE.BRIGHTNESS;
                            opacitySlider.setValue(BrightnessOpacity, true);
                            break;
                        case 3:
                            slider_mode = SLIDER_MODE.SATURATION;
                            opacitySlider.setValue(SaturationOpacity, true);
                            break;
                        case 4:
                            slider_mode = SLIDER_MODE.SHARPNESS;
                            opacitySlider.setValue(SharpnessOpacity, true);
                            break;
                        case 5:
                            slider_mode = SLIDER_MODE.HIGHLIGHT;
                            opacitySlider.setValue(HightlightOpacity, true);
                            break;
                        case 6:
                            slider_mode = SLIDER_MODE.SHADOW;
                            opacitySlider.setValue(ShadowOpacity, true);
                            break;
                        case 7:
                            slider_mode = SLIDER_MODE.WB;
                            opacitySlider.setValue(WBOpacity, true);
                            break;
                    }
                }
            });
        }


        // Applies the default chain at once, before the photo may have loaded, so later updates
        // only swap the filter.
        RefreshFilters();
    }

    /**
     * Fills the adapter with 35 default entries, so list positions and therefore FILTER_POSITION
     * run from 0 to 34.
     */
    private void PrepareFiltersData() {
        for (int x = 0; x < 35; x++) {
            filtersList.add(new Filters_attributes());
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a fresh filter group on each call rather than changing filters already in the view.
     */
    private void RefreshFilters() {
        imageView.setFilter(getFilters());
    }

    /**
     * Chains the selected preset at FilterOpacity, then contrast, highlight/shadow, brightness,
     * saturation, sharpen and white balance, each working on the output of the one before.
     * SaveTask calls the same method, so the saved JPEG gets the same chain as the preview.
     */
    private GPUImageFilterGroup getFilters() {

        GPUImageFilterGroup filtersGroup = new GPUImageFilterGroup();
        // Only the position and the opacity vary here; the other arguments to ChooseFilter are
        // fixed for this screen.
        filtersGroup.addFilter(Filters.ChooseFilter(FILTER_POSITION, FilterOpacity, 50, 50, 50, false, false, false, true, getResources()));
        filtersGroup.addFilter(new GPUImageContrastFilter(range(ContrastOpacity, .5f, 1.5f)));
        // The highlight range runs backwards: 0% gives 1.0 and 100% gives 0.0, while shadow goes
        // from 0.0 up to 1.0.
        filtersGroup.addFilter(new GPUImageHighlightShadowFilter(range(ShadowOpacity, 0.0f, 1.0f), range(HightlightOpacity, 1f, 0f)));
        filtersGroup.addFilter(new GPUImageBrightnessFilter(range(BrightnessOpacity, -.4f, .4f)));
        filtersGroup.addFilter(new GPUImageSaturationFilter(range(SaturationOpacity, 0.0f, 2.0f)));
        filtersGroup.addFilter(new GPUImageSharpenFilter(range(SharpnessOpacity, 0.0f, 2.0f)));

        GPUImageWhiteBalanceFilter whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
        // Maps the percentage onto a 3000–7000 temperature, so the default 50 gives 5000.
        whiteBalanceFilter.setTemperature(range(WBOpacity, 3000.0f, 7000.0f));
        filtersGroup.addFilter(whiteBalanceFilter);

        return filtersGroup;
    }


    /**
     * Linear map from a percentage onto start..end, with no clamping. For example, range(25, -.4f,
     * .4f) = 0.8 × 25 / 100 − 0.4 = −0.2. Values outside 0–100 extrapolate past either end.
     */
    protected static float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }


    /**
     * Restores every adjustment default but leaves the chosen filter and FilterOpacity alone. It
     * then pushes the current mode's value back into the slider so the control matches the reset
     * state before re-rendering.
     */
    public void GallaryAdjustResetClick(View v) {
        ContrastOpacity = 50;
        BrightnessOpacity = 50;
        SaturationOpacity = 50;
        SharpnessOpacity = 0;
        HightlightOpacity = 0;
        ShadowOpacity = 0;
        WBOpacity = 50;
        switch (slider_mode) {
            case FILTER:
                opacitySlider.setValue(FilterOpacity, true);
                break;
            case CONTRAST:
                opacitySlider.setValue(ContrastOpacity, true);
                break;
            case SATURATION:
                opacitySlider.setValue(SaturationOpacity, true);
                break;
            case SHARPNESS:
                opacitySlider.setValue(SharpnessOpacity, true);
                break;
            case SHADOW:
                opacitySlider.setValue(ShadowOpacity, true);
                break;
            case HIGHLIGHT:
                opacitySlider.setValue(HightlightOpacity, true);
                break;
            case WB:
                opacitySlider.setValue(WBOpacity, true);
                break;
            case BRIGHTNESS:
                opacitySlider.setValue(BrightnessOpacity, true);
                break;
        }
        RefreshFilters();
    }


    /**
     * One constant for each percentage field the shared slider can drive.
     */
    private enum SLIDER_MODE {
        FILTER, SATURATION, CONTRAST, BRIGHTNESS, SHARPNESS, SHADOW, HIGHLIGHT, WB;
    }

    @Override
    public void onBackPressed() {
        // With the share panel closed, Back leaves with a slide transition; otherwise it only
        // hides the panel and re-arms the normal exit.
        if (save_screen_backed) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            LayoutAnimations.SlideBarHide(findViewById(R.id.Gallery_Share_panel));
            findViewById(R.id.Gallery_Share_panel).setClickable(false);
            save_screen_backed = true;

        }
    }

    /**
     * ID must be 1–7; it greys every adjustment icon, then restores color on Adjbtns[ID - 1]. Any
     * other ID indexes outside the array and throws.
     */
    public void AdjButtonsSelected(int ID) {

        for (int x = 0; x < Adjbtns.length; x++) {
            Adjbtns[x].setColorFilter(iconMatrix);
        }

        Adjbtns[ID - 1].clearColorFilter();

    }

    /**
     * Swaps the filter list for the adjustment panel and always reopens on contrast, loading its
     * stored value into the slider.
     */
    public void GallaryAdjustBtnClick(View v) {
        findViewById(R.id.Gallary_Adjust_reset_btn).setVisibility(View.VISIBLE);
        filters_btn.setColorFilter(iconMatrix);
        adjust_btn.clearColorFilter();

        LayoutAnimations.toolBarShow(findViewById(R.id.Gallary_Adjust_panel));
        LayoutAnimations.toolBarHide(findViewById(R.id.Gallary_recycler_view));
        slider_mode = SLIDER_MODE.CONTRAST;
        opacitySlider.setValue(ContrastOpacity, true);
        AdjButtonsSelected(1);
    }

    /**
     * Returns to the filter list and puts FilterOpacity back into the slider so it again controls
     * filter strength.
     */
    public void GallaryFiltersBtnClick(View v) {
        findViewById(R.id.Gallary_Adjust_reset_btn).setVisibility(View.INVISIBLE);
        adjust_btn.setColorFilter(iconMatrix);
        filters_btn.clearColorFilter();

        LayoutAnimations.toolBarHide(findViewById(R.id.Gallary_Adjust_panel));
        LayoutAnimations.toolBarShow(findViewById(R.id.Gallary_recycler_view));
        slider_mode = SLIDER_MODE.FILTER;
        opacitySlider.setValue(FilterOpacity, true);

    }

    /**
     * Takes the loaded bitmap, renders the current filter chain onto it away from the UI thread,
     * and writes a JPEG. It returns the file, or null when compression or any file I/O fails.
     */
    private class SaveTask extends AsyncTask<Bitmap, Void, File> {
        @Override
        protected void onPreExecute() {
            progressBar.start();
        }

        @Override
        protected void onPostExecute(File result) {
            // A failed save shows a message instead of the share panel, so Back leaves again.
            if (result == null) {
                save_screen_backed = true;
                Toast.makeText(GallaryActivity.this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            } else {
                LayoutAnimations.SlideBarShow(findViewById(R.id.Gallery_Share_panel));
                findViewById(R.id.Gallery_Share_panel).setClickable(true);
            }
            progressBar.stop();
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected File doInBackground(Bitmap... params) {
            // Renders with a separate GPUImage so the on-screen preview is left untouched.
            GPUImage gpuimage = new GPUImage(GallaryActivity.this);
            gpuimage.setImage(params[0]);
            gpuimage.setFilter(getFilters());
            // The quoted parts of the pattern are literal, so the name is the prefix plus the date
            // and time down to milliseconds, then ".jpg"; the milliseconds keep quick repeat saves
            // apart.
            String timestamp = new SimpleDateFormat("'ShoCandy_'yyyy-MM-dd_HH-mm-ss.S'.jpg'").format(new Date());
            File result = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/ShoCandy", timestamp);
            File check = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/ShoCandy");
            // Creates the folder on first save; if it still doesn't exist, opening the stream
            // throws an IOException and the task returns null.
            if (!check.exists()) {
                check.mkdirs();
            }


            FileOutputStream stream = null;
            try {
                try {
                    stream = new FileOutputStream(result);
                    // Quality 100 is the highest JPEG setting. A successful write asks the media
                    // scanner to index the file so it shows up in the device gallery; a false
                    // result from compress turns the return value into null.
                    if (gpuimage.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                        //Add it to Gallery
                        GallaryActivity.this.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                .fromFile(result)));
                    } else {
                        result = null;
                    }
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
                // Stores the outcome for the share buttons before handing it to onPostExecute on
                // the UI thread.
                ShareFile = result;
                return result;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * The back flag is cleared before the task starts, so Back during or after the save closes the
     * panel instead of leaving. onPostExecute sets it back to true if the save fails.
     */
    public void GallerySaveClick(View v) {
        // Nothing to save until the photo has loaded.
        if (SavedImg == null) {
            return;
        }
        save_screen_backed = false;
        new SaveTask().execute(SavedImg);
    }

    /**
     * Each share button wraps the last saved file in SocialShare and calls the method for one
     * target; the panel they sit on appears only after a successful save.
     */
    public void GalleryWhatsappClick(View v) {
        SocialShare socialShare = new SocialShare(GallaryActivity.this, ShareFile);
        socialShare.shareImageWhatsApp();
    }

    public void GalleryFBClick(View v) {
        SocialShare socialShare = new SocialShare(GallaryActivity.this, ShareFile);
        socialShare.shareImageFB();
    }

    public void GalleryInstaClick(View v) {
        SocialShare socialShare = new SocialShare(GallaryActivity.this, ShareFile);
        socialShare.shareImageInstagram();
    }

    public void GalleryLineClick(View v) {
        SocialShare socialShare = new SocialShare(GallaryActivity.this, ShareFile);
        socialShare.shareImageLine();
    }

    public void GalleryTwitterClick(View v) {
        SocialShare socialShare = new SocialShare(GallaryActivity.this, ShareFile);
        socialShare.shareImageTwitter();

    }

    public void GalleryMoreClick(View v) {
        SocialShare socialShare = new SocialShare(GallaryActivity.this, ShareFile);
        socialShare.shareImageMore();
    }

    /**
     * Forces the flag to true first, so the toolbar back button always leaves, even while the
     * share panel is open.
     */
    public void GalleryBackClick(View v) {
        save_screen_backed = true;
        onBackPressed();
    }


    /**
     * Runs only when the intent carries a "Gallery" path. Without one nothing loads, SavedImg
     * stays null and saving does nothing. Glide decodes the image scaled to fit within 1800×1800.
     */
    private void FetchImage() {
        if(getIntent().hasExtra("Gallery"))
        {
            File f = new File(getIntent().getStringExtra("Gallery"));
            Glide.with(GallaryActivity.this).load(f)
                    .asBitmap()
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>(1800,1800) {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // Shows the loader's exception message; the GPU view stays hidden.
                            Toast.makeText(GallaryActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
                            // Kept so SaveTask can re-render the full-size decoded bitmap rather
                            // than the on-screen preview.
                            SavedImg = bitmap;
                            imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                            imageView.setImage(bitmap);
                            // The hidden ImageView lays out the bitmap at its fitted size. The
                            // pre-draw listener removes itself so it runs once, then copies that
                            // measured width and height to the GPU view, centered, so the preview
                            // keeps the photo's shape. The fade-in plays only if the view is not
                            // already shown.
                            BG_imgV = findViewById(R.id.Gallery_Buffer_imgV);
                            BG_imgV.setVisibility(View.INVISIBLE);
                            BG_imgV.setImageBitmap(bitmap);
                            ViewTreeObserver vto = BG_imgV.getViewTreeObserver();
                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    BG_imgV.getViewTreeObserver().removeOnPreDrawListener(this);
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(BG_imgV.getMeasuredWidth(),
                                            BG_imgV.getMeasuredHeight(), Gravity.CENTER);
                                    imageView.setLayoutParams(params);
                                    if(!imageView.isShown())
                                    {
                                        YoYo.with(Techniques.FadeInDown)
                                                .duration(300)
                                                .playOn(imageView);
                                        imageView.setVisibility(View.VISIBLE);
                                    }
                                    return true;
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Mirrors src through a negative scale about one axis: VERTICAL scales y by −1, HORIZONTAL
     * scales x by −1. Any other value, including null, returns src unchanged; otherwise
     * Bitmap.createBitmap produces the flipped copy with filtering on.
     */
    public static Bitmap flip(Bitmap src, Direction type) {
        Matrix matrix = new Matrix();
        if (type == Direction.VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == Direction.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return src;
        }

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }


    public enum Direction {
        VERTICAL,
        HORIZONTAL
    }
}
