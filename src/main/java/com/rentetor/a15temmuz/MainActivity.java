/*
 * Shows a swipeable gallery of images read from an asset folder, with next and previous buttons
 * that wrap around, a banner ad and a share button. onCreate loads the banner, fills listem with
 * the folder's file names through goruntuleresimleri, builds the pager adapter and wires the
 * buttons. Both navigation buttons share one click counter that triggers a full-screen ad every
 * fifth click. The counter is saved to the "Ayar" preferences on back press and in onDestroy, and
 * read back in onCreate, so it carries over between launches. Sharing goes through IzinKontroEt,
 * which checks storage permissions before paylasfonk copies the current image to the media store
 * and opens a share chooser.
 */
package com.rentetor.a15temmuz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity {
    private ViewPager pager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * File names inside the verileringeldiyer asset folder, in listing order. Index i is the name
     * shown on pager page i, because the adapter receives this same list.
     */
    ArrayList listem = new ArrayList();
    Boolean reklamgoster = false;
    /**
     * Navigation clicks since the last interstitial request. It is persisted under the key
     * "tiklamasayisi", so it survives restarts.
     */
    int tiklamasayisi = 0;
    /**
     * Number of images found. It starts at 1 and is replaced by the folder's file count in
     * goruntuleresimleri.
     */
    int kayitsayisi = 1;
    /**
     * Asset folder name, used both to list the images and to build each asset path as folder + "/"
     * + name.
     */
    String verileringeldiyer = "img01";
    boolean doubleBackToExitPressedOnce = false;
    Boolean izinverildi = false;


    /**
     * Starts the ads SDK with the app id from resources and sends one banner request to the
     * adView. It also assigns mAdView, which the lifecycle methods check for null.
     */
    private void reklamgoruntule() {
        MobileAds.initialize(this, getApplicationContext().getString(R.string.reklamid));
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        reklamgoruntule();

        // The folder must be set before goruntuleresimleri, which lists it. The pager must be
        // looked up first too, because that method attaches the adapter to it.
        verileringeldiyer = "img01";
        pager = findViewById(R.id.viewpager);
        goruntuleresimleri();

        sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
        // Restores the click count saved by onBackPressed or onDestroy, or 0 on the first run.
        tiklamasayisi = sharedPreferences.getInt("tiklamasayisi", 0);
        mInterstitialAd = new InterstitialAd(this);


        mInterstitialAd.setAdUnitId(getString(R.string.reklamidx));
        // Loading and showing are separate steps. A navigation click loads an ad and raises
        // reklamgoster, onAdLoaded shows the ad only while that flag is up, and closing the ad
        // lowers the flag again.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reklamgoster = false;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (reklamgoster) {
                    mInterstitialAd.show();

                }
            }
        });
        Button btnpaylas = findViewById(R.id.xbtn_paylas);
        btnpaylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing runs only once the permission check passes, either right away or later
                // in onRequestPermissionsResult.
                IzinKontroEt();


            }
        });

        final RelativeLayout relativeLayout = findViewById(R.id.anaekran);

        final Button xbtnileri = findViewById(R.id.xbtn_ileri);
        xbtnileri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager.getCurrentItem() >= kayitsayisi - 1) {
                    Toast.makeText(getApplicationContext(), "En Sona Gelniz", Toast.LENGTH_SHORT).show();
                }
                // getitem(1) wraps from the last page to the first. For example, with 10 images on
                // page 9 it returns 9 + -(9) = 0. The toast above only informs; the move still
                // happens.
                pager.setCurrentItem(getitem(1), true);
                tiklamasayisi++;
                Log.i("Tıklama Sayısı", String.valueOf(tiklamasayisi));
                // Every fifth click, counted across launches, requests an interstitial and resets
                // the counter. For example, a restored count of 3 triggers on the second click.
                if (tiklamasayisi >= 5) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    reklamgoster = true;
                    tiklamasayisi = 0;
                }

            }
        });

        final Button xbtngeri = findViewById(R.id.xbtn_geri);
        xbtngeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getitem(-1) <= 0) {
                    Toast.makeText(getApplicationContext(), "En Baaşa Geldiniz", Toast.LENGTH_SHORT).show();
                }
                // Moves to the index getitem(-1) computes. The counter logic below matches the
                // forward button.
                pager.setCurrentItem(getitem(-1), true);
                tiklamasayisi++;
                Log.i("Tıklama Sayısı", String.valueOf(tiklamasayisi));
                if (tiklamasayisi >= 5) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                    reklamgoster = true;
                    tiklamasayisi = 0;
                }
            }
        });

    }


    /**
     * Counts the files in the asset folder, copies each name into listem, records the count in
     * kayitsayisi, then attaches an adapter over that same list.
     */
    private void goruntuleresimleri() {
        int numberOfImages = 1;

        try {
            numberOfImages = getImage(this.getApplicationContext()).size();
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < numberOfImages; i++) {
            try {
                listem.add(getImage(this.getApplicationContext()).get(i));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        kayitsayisi = numberOfImages;
        Log.i("Toplam ", "" + kayitsayisi);
        viewPagerAdapter = new ViewPagerAdapter(this, listem, verileringeldiyer);
        pager.setAdapter(viewPagerAdapter);


        Random rand = new Random();

        // Opens on a random page from 0 to kayitsayisi - 1 instead of always the first one.
        int n = rand.nextInt(kayitsayisi);
        pager.setCurrentItem(n, true);


    }

    /**
     * Returns the names of the entries directly inside the verileringeldiyer asset folder, as
     * AssetManager.list gives them.
     */
    private List<String> getImage(Context context) throws IOException {
        AssetManager assetManager = context.getAssets();
        return Arrays.asList(assetManager.list(verileringeldiyer));
    }

    /**
     * Decodes the image on the current page from assets, inserts it into the device media store
     * and shares the URI string that insertImage returns.
     */
    private void paylasfonk() {

        Bitmap resimizi = getBitmapFromAsset(this.getApplicationContext(), verileringeldiyer + "/" + listem.get(pager.getCurrentItem()));

        String willBeBitmapUri = MediaStore.Images.Media.insertImage(getContentResolver(), resimizi, "title", null);
        Uri path = Uri.parse(willBeBitmapUri);
        startShareDialog(path);

    }

    /**
     * Opens the asset path, decodes it into a bitmap and closes the stream through
     * try-with-resources. Any IOException yields null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        try (InputStream stream = assetManager.open(strName)) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            // a missing asset leaves the bitmap null
        }
        return bitmap;
    }

    /**
     * Computes the target index for a step of +1 or -1. A step forward from the last page goes to
     * 0, a step back from page 0 adds kayitsayisi, and otherwise the step is added to the current
     * index.
     */
    private int getitem(int i) {
        Log.i("Hangi Kayıt", "" + pager.getCurrentItem());
        if (i == 1 && pager.getCurrentItem() >= kayitsayisi - 1) {
            i = -(kayitsayisi - 1);
            return pager.getCurrentItem() + i;
        }
        if (i == -1 && pager.getCurrentItem() <= 0) {
            i = kayitsayisi;
            return pager.getCurrentItem() + i;
        }

        return pager.getCurrentItem() + i;

    }

    /**
     * Builds an ACTION_SEND intent that carries the image URI as EXTRA_STREAM, with empty subject
     * and text, and lets the user pick the receiving app from a chooser.
     */
    private void startShareDialog(Uri path) {


        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("image/*");

        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, "");
        i.putExtra(Intent.EXTRA_STREAM, path);

        startActivity(Intent.createChooser(i, "Share 1"));
    }


    AdView mAdView;

    /**
     * Pauses and resumes the banner along with the activity. The null checks cover the case where
     * the banner was never assigned.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Saves the click count with a synchronous commit, so the next launch continues the
        // interstitial cadence.
        sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("tiklamasayisi", tiklamasayisi);
        editor.commit();
    }


    @Override
    public void onBackPressed() {
        // Exiting needs two back presses within 2000 ms. The first press only raises the flag,
        // shows a toast and schedules the flag's reset.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Press the back again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

        // Each first press also saves the click count, as onDestroy does.
        sharedPreferences = getApplicationContext().getSharedPreferences("Ayar", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putInt("tiklamasayisi", tiklamasayisi);
        editor.commit();
    }

    /**
     * On API 23 and above, shares only when both storage permissions are already granted, and
     * otherwise requests them with code 67. Below 23 it shares directly.
     */
    private void IzinKontroEt() {


        String[] arrPermission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // izin verildi mi kontrol et
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                paylasfonk();

            } else {

                requestPermissions(arrPermission, 67);
            }
        } else {
            // Before M the manifest's permissions are granted at install time.
            paylasfonk();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 67: {
                // Only the first result, the write permission as ordered in arrPermission, decides
                // whether sharing goes ahead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    paylasfonk();
                } else {
                    Toast.makeText(getApplicationContext(), "You cannot use the share picture feature if you do not grant the required permissions", Toast.LENGTH_LONG).show();
                }
            }
            return;
        }

    }
}
