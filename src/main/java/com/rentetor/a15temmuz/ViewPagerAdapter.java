/*
 * Supplies ViewPager pages from a list of asset file names inside the folder yer. Each page
 * inflates viewpagerlayout, decodes the matching asset into its ImageView and adds the view to the
 * container. The view itself is returned as the page key, which is why isViewFromObject compares
 * by identity and destroyItem removes that same view.
 */
package com.rentetor.a15temmuz;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    Activity activity;
    ArrayList images;
    LayoutInflater layoutInflater;
    String yer;

    public ViewPagerAdapter(Activity activity, ArrayList images, String yer) {
        this.activity = activity;
        this.images = images;
        this.yer = yer;
    }

    @Override
    public int getCount() {
      // The page count follows the list passed to the constructor, which the activity fills before
      // it creates the adapter.
      return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
          layoutInflater=activity.getLayoutInflater();
          View view=layoutInflater.inflate(R.layout.viewpagerlayout,container,false);
          ImageView imageView = view.findViewById(R.id.ivresim);
          // The path is folder + "/" + name, for example "img01/" followed by the file name. A
          // failed decode sets a null bitmap on the ImageView.
          imageView.setImageBitmap(getBitmapFromAsset(activity,yer+"/"+images.get(position)));

          container.addView(view);
          return  view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View)object);
    }

    /**
     * Same decoding as the activity's helper: it returns null when the asset cannot be opened.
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
}
