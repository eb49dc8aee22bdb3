/*
 * Robolectric tests of the gallery screen, driven the way a user would drive it: open a photo, tap
 * thumbnails, move the slider, switch modes, save and share. Most tests begin with open or save,
 * which write a red 300 x 200 JPEG to a temporary folder, start the screen on it through
 * GallaryStart and wait for background loading. The checks then read the preview's filter chain by
 * reflection, view visibility, icon greying, toasts and started intents. Rendering goes through a
 * shadow that hands back the unfiltered bitmap, so a saved JPEG keeps the photo's own colours.
 */
package com.galnovik.PixCam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.rey.material.widget.Slider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.galnovik.PixCam.GallaryStart.idle;
import static com.galnovik.PixCam.GallaryStart.idleUntil;
import static com.galnovik.PixCam.GallaryStart.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Set by open or by start in each test; the helpers below read views from it.
     */
    private GallaryActivity activity;

    /** Opens a red 300 x 200 JPEG. */
    private void open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = folder.newFile("photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the red close to pure, so the saved-pixel check can use tight
            // bounds.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        activity = start(file.getPath());
        // Loading runs off the main thread, so this polls until the preview is shown, for at most
        // 10 seconds.
        idleUntil(() -> view(R.id.Gallary_Gpu).isShown());
    }

    /** Opens the photo, saves it, and returns the file that the media scanner was told of. */
    private File save() throws Exception {
        open();
        click(R.string.save);
        idleUntil(() -> view(R.id.Gallery_Share_panel).isShown());
        // Saving announces the new file to the media scanner. The first broadcast is taken to be
        // that announcement, and its data path names the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        return new File(scan.getData().getPath());
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by the visible text of a string resource and clicks the first match, so a
        // label shared by two views hits whichever comes first in the view tree.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private Slider slider() {
        return (Slider) view(R.id.GallarySlider);
    }

    private GPUImageFilter filter(int index) {
        // The preview holds a filter group. The tests read index 0 as the chosen look, 1 as
        // contrast, 2 as highlight-shadow and 3 as exposure.
        return ((GPUImageFilterGroup) ((GPUImageView) view(R.id.Gallary_Gpu)).getFilter()).getFilters().get(index);
    }

    /** A field of the filter at index in the preview's chain. */
    private float chain(int index, String field) {
        // Reads a private float field of that filter by reflection, so a renamed field in the
        // library breaks these tests.
        return ReflectionHelpers.<Float>getField(filter(index), field);
    }

    private static boolean grey(View icon) {
        // An icon counts as greyed out whenever any colour filter is set on it.
        return ((ImageView) icon).getColorFilter() != null;
    }

    @Test
    public void opensThePhotoSizedToItsPlaceOnScreen() throws Exception {
        open();
        View buffer = view(R.id.Gallery_Buffer_imgV);
        // The preview takes the buffer image's measured size. That size keeps the photo's 300:200
        // ratio of 1.5 within 0.02.
        assertEquals(buffer.getMeasuredWidth(), view(R.id.Gallary_Gpu).getLayoutParams().width);
        assertEquals(buffer.getMeasuredHeight(), view(R.id.Gallary_Gpu).getLayoutParams().height);
        assertEquals(1.5f, (float) buffer.getMeasuredWidth() / buffer.getMeasuredHeight(), 0.02f);
    }

    @Test
    public void aPhotoThatCannotLoadGivesAToastAndNoExtraLoadsNothing() throws Exception {
        // With no extra at all, nothing loads, the preview stays hidden and no toast appears.
        activity = start(null);
        idle();
        assertFalse(view(R.id.Gallary_Gpu).isShown());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no photo, Save starts nothing, and Back still leaves.
        click(R.string.save);
        idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A path to a file that does not exist ends instead in a toast that names the file.
        start(new File(folder.getRoot(), "missing.jpg").getPath());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("missing.jpg"));
    }

    @Test
    public void aTapOnAThumbnailChoosesThatFilterAndTheSliderSetsItsStrength() throws Exception {
        open();
        RecyclerView strip = (RecyclerView) view(R.id.Gallary_recycler_view);
        // There are 35 cells, positions 0 to 34, one for each case of Filters.ChooseFilter.
        assertEquals(35, strip.getAdapter().getItemCount());
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(GPUImageSepiaFilter.class, filter(0).getClass());
        // A fresh tap applies the look at full strength, so sepia intensity is 1 before the slider
        // moves.
        assertEquals(1f, chain(0, "mIntensity"), 0.001f);

        slider().setValue(30, true);
        // Slider 30 gives intensity 0.3 on the 0..1 sepia range.
        assertEquals(0.3f, chain(0, "mIntensity"), 0.001f);
    }

    @Test
    public void aLookIsThePhotoAsItIsAtStrengthZero() {
        // ChooseFilter is called directly with null Resources, which no look reads. Opacity 0 and
        // 100 hit the two ends of the sepia range, and position 0 gives the plain filter.
        assertEquals(0f, ReflectionHelpers.<Float>getField(Filters.ChooseFilter(1, 0, 50, 50, 50, false, false, false, true, null), "mIntensity"), 0f);
        assertEquals(1f, ReflectionHelpers.<Float>getField(Filters.ChooseFilter(1, 100, 50, 50, 50, false, false, false, true, null), "mIntensity"), 0f);
        assertEquals(GPUImageFilter.class, Filters.ChooseFilter(0, 100, 50, 50, 50, false, false, false, true, null).getClass());
    }

    @Test
    public void theModeButtonsSwapTheStripAndTheAdjustPanel() throws Exception {
        open();
        // Set in filter mode, so the return below can show that the value was kept.
        slider().setValue(70, true);
        view(R.id.Gallary_adjust_btn).performClick();
        idle();
        assertTrue(view(R.id.Gallary_Adjust_panel).isShown() && view(R.id.Gallary_Adjust_reset_btn).isShown());
        assertEquals(View.INVISIBLE, view(R.id.Gallary_recycler_view).getVisibility());
        // Adjust mode starts its slider at 50 rather than keeping 70.
        assertEquals(50f, slider().getValue(), 0f);
        assertTrue(grey(view(R.id.Gallary_filters_btn)) && !grey(view(R.id.Gallary_adjust_btn)));

        view(R.id.Gallary_filters_btn).performClick();
        idle();
        assertEquals(View.INVISIBLE, view(R.id.Gallary_Adjust_panel).getVisibility());
        assertFalse(view(R.id.Gallary_Adjust_reset_btn).isShown());
        assertTrue(view(R.id.Gallary_recycler_view).isShown());
        // Back in filter mode the slider returns to 70, so each mode keeps its own value.
        assertEquals(70f, slider().getValue(), 0f);
        assertTrue(!grey(view(R.id.Gallary_filters_btn)) && grey(view(R.id.Gallary_adjust_btn)));
    }

    @Test
    public void anAdjustToolPutsItsValueOnTheSliderAndTheSliderChangesIt() throws Exception {
        open();
        view(R.id.Gallary_adjust_btn).performClick();
        // Choosing exposure ungreys its icon and greys the other tools, such as contrast.
        view(R.id.Gallary_Exposure_btn).performClick();
        assertTrue(!grey(view(R.id.Gallary_Exposure_btn)) && grey(view(R.id.Gallary_Contrast_btn)));
        slider().setValue(80, true);
        // Slider 80 gives exposure brightness 0.24, while contrast stays at its neutral 1.
        assertEquals(0.24f, chain(3, "mBrightness"), 0.001f);
        assertEquals(1f, chain(1, "mContrast"), 0.001f);

        view(R.id.Gallary_Contrast_btn).performClick();
        // Each tool keeps its own slider value: contrast, left untouched, shows 50, and exposure
        // shows 80 again.
        assertEquals(50f, slider().getValue(), 0f);
        view(R.id.Gallary_Exposure_btn).performClick();
        assertEquals(80f, slider().getValue(), 0f);
    }

    @Test
    public void resetPutsTheAdjustmentsBack() throws Exception {
        open();
        view(R.id.Gallary_adjust_btn).performClick();
        // This moves whichever tool is chosen on entering adjust mode; the shadow tool is then
        // moved too.
        slider().setValue(90, true);
        view(R.id.Gallary_Shadow_btn).performClick();
        slider().setValue(60, true);

        view(R.id.Gallary_Adjust_reset_btn).performClick();
        // After reset the slider reads 0, contrast is back at 1 and shadows are back at 0.
        assertEquals(0f, slider().getValue(), 0f);
        assertEquals(1f, chain(1, "mContrast"), 0.001f);
        assertEquals(0f, chain(2, "mShadows"), 0.001f);
    }

    @Test
    public void saveWritesTheJpegAndATapOnTheSharePanelHidesIt() throws Exception {
        File file = save();
        // The file sits in a folder directly under external storage, and its name begins with that
        // folder's name and an underscore.
        assertEquals(Environment.getExternalStorageDirectory(), file.getParentFile().getParentFile());
        assertTrue(file.getName().startsWith(file.getParentFile().getName() + "_"));
        Bitmap jpeg = BitmapFactory.decodeFile(file.getPath());
        // A ratio of 1.5 within 0.01 shows the saved image kept the photo's shape. The centre
        // pixel stays near pure red, allowing for JPEG error.
        assertEquals(1.5f, (float) jpeg.getWidth() / jpeg.getHeight(), 0.01f);
        int pixel = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        // A tap anywhere on the share panel hides it.
        view(R.id.Gallery_Share_panel).performClick();
        idle();
        assertFalse(view(R.id.Gallery_Share_panel).isShown());

        // A file where the folder should be: the save fails, says so and shows no share panel.
        assertTrue(file.delete() && file.getParentFile().delete() && file.getParentFile().createNewFile());
        click(R.string.save);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Runs the remaining posted work before the panel is checked.
        idle();
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.Gallery_Share_panel).isShown());
        // With no panel shown, Back leaves at once.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShareButtonsSendTheSavedFile() throws Exception {
        Uri saved = Uri.fromFile(save());
        // From here on, startActivity fails for any intent that no registered activity can take,
        // so a missing app behaves as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND, "image/jpeg");
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(whatsapp);
        // Registers a WhatsApp activity that accepts ACTION_SEND of image/jpeg in the default
        // category, which the share intent needs in order to resolve.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(whatsapp, sends);

        click(R.string.share_whatsapp);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        // The stream extra must be the very file the save reported to the media scanner.
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));

        click(R.string.share_fb);
        // Facebook has no registered activity, so nothing starts and the not-installed toast names
        // the app.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());

        // Turned off so the chooser intent can start without a matching activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(R.string.share_more);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The wrapped send intent has no package, so the chooser may offer any app.
        assertNull(send.getPackage());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backHidesTheSharePanelThenLeavesWithTheSlide() throws Exception {
        save();
        // The first Back only hides the share panel.
        activity.onBackPressed();
        idle();
        assertFalse(view(R.id.Gallery_Share_panel).isShown());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Leaving sets the slide-in-left and slide-out-right transition.
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void flipMirrorsAndAnyOtherDirectionKeepsTheBitmap() {
        Bitmap src = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        src.setPixel(0, 0, Color.RED);
        // Red at (0,0) moves to (1,0) when mirrored left to right, and to (0,1) when mirrored top
        // to bottom.
        assertEquals(Color.RED, GallaryActivity.flip(src, GallaryActivity.Direction.HORIZONTAL).getPixel(1, 0));
        assertEquals(Color.RED, GallaryActivity.flip(src, GallaryActivity.Direction.VERTICAL).getPixel(0, 1));
        // A null direction returns the very same bitmap, not a copy.
        assertSame(src, GallaryActivity.flip(src, null));
    }
}
