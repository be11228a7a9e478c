/*
 * Positions and styles Buttons, TextViews and ImageViews that sit in a RelativeLayout, and loads
 * asset images for them. start() reads the screen height once into screenHeight, and rel uses it
 * to scale text sizes and margins, while widths and heights pass through unscaled. The crView
 * overloads that take text go through setText. The image overload gets its bitmap from
 * getScaledBitmap, which rebuilds the shared ImageLoader singleton on every call.
 */
package com.garnotor.fireworks;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Sizes widgets inside a RelativeLayout, scaling text and margins by screen height. start() must
 * run first: before it screenHeight is 0, so rel returns 0 for every text size and margin.
 */
public class Buttons_Layout {


    /**
     * Display height in pixels as it was when start() last ran; after a rotation, rel keeps using
     * the old value until start() runs again.
     */
    private int screenHeight;
    public void start(){
        // Metrics come from the application context held by TheContext, so heightPixels matches
        // the orientation at the moment of this call.
        DisplayMetrics metrics = TheContext.getAppContext().getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
    }
    //=====button===========
    public void crView(Button b, String text, float textsize, int color, int gravity, float sizex, float sizey,
                       float mrgleft, float mrgtop, float mrgright, float mrgbottom, boolean visible){
        // The text size goes through rel here and setText applies it as raw pixels, so a textsize
        // of 10 on a 1920 px tall screen gives 28 px.
        setText(b, rel(textsize), color, text, gravity);
        // The cast requires the view's parent to be a RelativeLayout, otherwise a
        // ClassCastException is thrown. Width and height are raw pixels and are not passed through
        // rel.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();
        lp.width = (int)sizex;
        lp.height = (int)sizey;

        lp.topMargin = (int)rel(mrgtop);
        lp.leftMargin = (int)rel(mrgleft);
        lp.rightMargin = (int)rel(mrgright);
        lp.bottomMargin = (int)rel(mrgbottom);

        b.setLayoutParams(lp);
        // This only hides the view: with visible true the view keeps whatever visibility it
        // already had, so it cannot show again a view hidden earlier.
        if(!visible){
            b.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Runs the same layout steps as the overload above but leaves the button's text, colour,
     * gravity and typeface as they are.
     */
    public void crView(Button b, float sizex, float sizey, float mrgleft, float mrgtop, float mrgright, float mrgbottom,
                       boolean visible){

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();
        lp.width = (int)sizex;
        lp.height = (int)sizey;
        lp.topMargin = (int)rel(mrgtop);
        lp.leftMargin = (int)rel(mrgleft);
        lp.rightMargin = (int)rel(mrgright);
        lp.bottomMargin = (int)rel(mrgbottom);

        b.setLayoutParams(lp);
        if(!visible){
            b.setVisibility(View.INVISIBLE);
        }

    }

    //======= textview==============
    public void crView(TextView b, String text, float textsize, int color, float sizex, float sizey,
                       float mrgleft, float mrgtop, float mrgright, float mrgbottom, boolean visible){
        // TextViews are always centred here; unlike the Button overload, there is no gravity
        // argument.
        setText(b, rel(textsize), color, text, Gravity.CENTER);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();
        lp.width = (int)sizex;
        lp.height = (int)sizey;
        lp.topMargin = (int)rel(mrgtop);
        lp.leftMargin = (int)rel(mrgleft);
        lp.rightMargin = (int)rel(mrgright);
        lp.bottomMargin = (int)rel(mrgbottom);
        b.setLayoutParams(lp);
        if(!visible){
            b.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Layout-only variant for TextViews; any text styling set elsewhere is kept.
     */
    public void crView(TextView b, float sizex, float sizey, float mrgleft, float mrgtop, float mrgright, float mrgbottom,
                       boolean visible){

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();
        lp.width = (int)sizex;
        lp.height = (int)sizey;
        lp.topMargin = (int)rel(mrgtop);
        lp.leftMargin = (int)rel(mrgleft);
        lp.rightMargin = (int)rel(mrgright);
        lp.bottomMargin = (int)rel(mrgbottom);
        b.setLayoutParams(lp);
        if(!visible){
            b.setVisibility(View.INVISIBLE);
        }

    }

    //=============ImageView======================


    public void crView(ImageView b, float sizex, float sizey, float mrgleft, float mrgtop, float mrgright, float mrgbottom,
                       boolean visible){

        // ImageView layout variant; the image content is left alone, and only size, margins and
        // visibility change.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) b.getLayoutParams();
        lp.width = (int)sizex;
        lp.height = (int)sizey;
        lp.topMargin = (int)rel(mrgtop);
        lp.leftMargin = (int)rel(mrgleft);
        lp.rightMargin = (int)rel(mrgright);
        lp.bottomMargin = (int)rel(mrgbottom);

        b.setLayoutParams(lp);
        if(!visible){
            b.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Decodes the asset at initSizex by initSizey, then resizes the view with scale transforms
     * rather than a larger bitmap: initSizex 100 and scaletox 250 give scaleX 2.5. Scale and
     * translation do not change layout, so margins and neighbouring views still see the initial
     * size.
     */
    public void crView(ImageView img, String png, float initSizex, float initSizey, float scaletox, float scaletoy,
                       float tx, float ty, boolean visible){

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        lp.width = (int)initSizex;
        lp.height = (int)initSizey;
        img.setLayoutParams(lp);

        img.setImageBitmap(getScaledBitmap(png,initSizex, initSizey, false));

        img.setScaleX(scaletox/initSizex);
        img.setScaleY(scaletoy/initSizey);
        // Translations are raw pixels and, like the sizes, do not go through rel.
        img.setTranslationX(tx);
        img.setTranslationY(ty);

        if(!visible){
            img.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Any singleton that is already inited is destroyed and initialised again on every call. That
     * drops its earlier configuration and memory cache for every other user of
     * ImageLoader.getInstance().
     */
    Bitmap getScaledBitmap(String resourceid, float desW, float desH, boolean rotate) {
        ImageLoader imageLoader;
        if(ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(new ImageLoaderConfiguration.Builder(TheContext.getAppContext()).memoryCacheSize
                (204800)
                .memoryCacheSizePercentage(13).build());

        return imageLoader.loadImageSync("assets://" + resourceid, new ImageSize((int)desW, (int)desH),
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build());

    }
//===========================end bitmap==================================
    void setText(TextView text, float size, int color, String string, int gravity){
        // Loading Font Face
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);

        // The size is in pixels, because rel has already scaled it to the screen.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        text.setText(string);
        text.setTextColor(color);
        text.setGravity(gravity);
        // Passing Typeface.NORMAL as the style keeps the light face without synthetic bold or
        // italic.
        text.setTypeface(typeface, Typeface.NORMAL);
    }
    /**
     * Scales a length designed for a 1920 px tall screen and multiplies it by 2.8: on a 960 px
     * screen, 10 becomes 10*2.8*960/1920 = 14. Callers cast the float to int, which drops the
     * fraction, so 14.9 becomes 14.
     */
    float rel(float old_values) {
        float new_values;
        // scale relative to a 1920 px tall screen
        new_values = old_values * 2.8f*screenHeight/1920;
        return new_values;
    }
}
