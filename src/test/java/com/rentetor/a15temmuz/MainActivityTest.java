package com.rentetor.a15temmuz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Granted in this order, and reused as the permission array passed to
     * onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * All clicks run first, and the looper is drained once afterwards, so anything posted during
     * the clicks runs only after the last one.
     */
    private static void tap(MainActivity activity, int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /**
     * Returns -1 when the key was never written, so a missing save is not mistaken for a stored
     * zero.
     */
    private static int savedTaps(MainActivity activity) {
        return activity.getSharedPreferences("Ayar", Context.MODE_PRIVATE).getInt("tiklamasayisi", -1);
    }

    @Test
    public void launchShowsEveryAssetImageAsAPage() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String[] files = activity.getAssets().list("img01");
        ViewPager pager = pager(activity);
        assertEquals(files.length, pager.getAdapter().getCount());

        int current = pager.getCurrentItem();
        Bitmap expected = BitmapFactory.decodeStream(activity.getAssets().open("img01/" + files[current]));
        ImageView shown = null;
        // The page on screen is the one whose left edge equals the pager's scroll offset;
        // neighbouring pages sit at other offsets.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                shown = page.findViewById(R.id.ivresim);
            }
        }
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // Only the top-left pixel is compared, which is enough to tell the decoded asset from a
        // different image.
        assertEquals(expected.getPixel(0, 0), bitmap.getPixel(0, 0));
    }

    @Test
    public void nextAndBackWrapAround() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = pager(activity);
        int last = pager.getAdapter().getCount() - 1;

        // Passing false skips smooth scrolling, so the current item changes at once.
        pager.setCurrentItem(last, false);
        tap(activity, R.id.xbtn_ileri, 1);
        assertEquals(0, pager.getCurrentItem());

        tap(activity, R.id.xbtn_geri, 1);
        assertEquals(last, pager.getCurrentItem());

        // Starting from page 1, a back tap lands on page 0 and shows the toast checked below.
        pager.setCurrentItem(1, false);
        tap(activity, R.id.xbtn_geri, 1);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("En Baaşa Geldiniz", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyFifthTapShowsTheInterstitial() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Two forward taps and two back taps make four, and no dialog may appear yet.
        tap(activity, R.id.xbtn_ileri, 2);
        tap(activity, R.id.xbtn_geri, 2);
        assertNull(ShadowDialog.getLatestDialog());

        // The fifth tap opens the interstitial and resets the counter to 0.
        tap(activity, R.id.xbtn_ileri, 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(0, activity.tiklamasayisi);

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.reklamgoster);
    }

    @Test
    public void tapCountCarriesOverToTheNextLaunch() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        tap(first.get(), R.id.xbtn_ileri, 3);
        // The first back press only shows a toast, but the count of 3 must already be saved by
        // then.
        first.get().onBackPressed();
        assertEquals(3, savedTaps(first.get()));
        tap(first.get(), R.id.xbtn_geri, 1);
        // After one more tap, tearing the activity down must save 4.
        first.pause().stop().destroy();
        assertEquals(4, savedTaps(first.get()));

        // The new launch starts from the saved 4, so its first tap is the fifth and opens the
        // dialog.
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        tap(second, R.id.xbtn_ileri, 1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertSharedImage(MainActivity activity) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream image = activity.getContentResolver().openInputStream(stream)) {
            assertNotNull(BitmapFactory.decodeStream(image));
        }
    }

    @Test
    public void shareWithPermissionsStartsTheChooser() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Granting both permissions before the tap means no request is made and sharing starts at
        // once.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        tap(activity, R.id.xbtn_paylas, 1);
        assertSharedImage(activity);
    }

    @Test
    public void shareWithoutPermissionsAsksAndObeysTheAnswer() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        tap(activity, R.id.xbtn_paylas, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 67 and ask for both storage permissions.
        assertEquals(67, request.requestCode);
        assertEquals(2, request.requestedPermissions.length);
        assertFalse(Intent.ACTION_CHOOSER.equals(shadowOf(activity).getNextStartedActivity().getAction()));

        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(67, STORAGE, new int[]{denied, denied});
        // With both permissions denied, no activity is started and a toast explains why.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You cannot use the share picture feature"));

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(67, STORAGE, new int[]{granted, granted});
        assertSharedImage(activity);
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.onBackPressed();
        assertEquals("Press the back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Waiting 2001 ms runs past the two-second window, so the next press counts as a fresh
        // first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // This press comes within two seconds of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsWhileTheActivityLives() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup banner = controller.get().findViewById(R.id.adView);
        // Setup loads the banner, which adds one placeholder child; destroy removes all of its
        // children.
        assertEquals(1, banner.getChildCount());
        controller.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }
}
