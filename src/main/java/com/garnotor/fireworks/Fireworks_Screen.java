/*
 * Draws an animated fireworks scene with libGDX: a background image, then up to five independent
 * rocket-and-burst cycles each frame. setquantities builds every texture, sprite, size and speed
 * from the screen size and stored preferences. render calls it again when
 * Settings_Activity.newSettings is set, and resize calls it after disposeAll when the dimensions
 * change. Each frame, time_diff measures the clamped elapsed milliseconds, and fireworks_engine
 * moves each slot through a wait, launch, rise and burst state machine, sharing one rocket sprite
 * and five burst sprites. A quick double tap opens Settings_Activity when the showThis preference
 * allows it.
 */
package com.garnotor.fireworks;

import android.content.Intent;
import android.os.Environment;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.Random;

public class Fireworks_Screen implements Screen, InputProcessor{

    private SpriteBatch batch;
    private Sound boom, whistle;
    private Sprite back, rocket;
    /**
     * One sprite per burst image in fireworkPics; slots pick one at random and may share it, which
     * works because scale, position and alpha are set right before each draw.
     */
    private Sprite[] fireworks = new Sprite[5];
    /**
     * Screen-derived sizes, all recomputed in setquantities; rocketSpeed is in pixels per
     * millisecond and spreadWidth bounds the random part of the explosion height.
     */
    private float originX, originY, spreadWidth, degreesToRadians, rocketSpeed, halfRocketHeight, halfRocketWidth, halfFireworkSize;
    /**
     * Wall-clock milliseconds: initialTime anchors the staggered first launch, lastFrameTime feeds
     * time_diff, and timeDiff holds the clamped gap of the current frame.
     */
    private long initialTime, timeDiff, lastFrameTime = System.currentTimeMillis();
    /**
     * Touch times for double-tap detection; previousTouch becomes -1 after a double tap so the
     * next tap starts a new pair.
     */
    private long previousTouch, currentTouch;
    /**
     * Number of firework slots; the per-slot arrays below are sized from it, so it has to be
     * declared before them.
     */
    private int nr_max_fire = 5;
    /**
     * Every per-firework array is indexed by the slot number and is nr_max_fire long, like state.
     */
    private float []fireworkScale = new float[nr_max_fire], tangent = new float[nr_max_fire], rocketPos= new float[nr_max_fire],
            lastRocketCoord[] = new float[nr_max_fire][2],
            fireworkAlpha = new float[nr_max_fire];
    private boolean landscape;
    /**
     * state holds each slot's stage: 0 waiting, 1 choosing random values, 2 rocket rising, 3 burst
     * fading; randAngle is the tilt in degrees and randY the distance below the top of the screen
     * where the rocket bursts.
     */
    private int [] randAngle = new int[nr_max_fire], randBitmap = new int[nr_max_fire], randY = new int[nr_max_fire], state = new int[nr_max_fire];
    private boolean sound, showThis;
    int  backgroundIndex;
    /**
     * Indexed by backgroundIndex from preferences, which has to stay within 0 to 11 to match the
     * permasat and vlerat tables in setquantities.
     */
    private String[] backgroundPics ={"bgn1.png","bgn2.png","bgn3.PNG","bgn4.PNG","bgn5.png",
            "bgn6.png","bgn7.png","bgn8.png","bgn9.PNG","bgn10.PNG","bgn11.jpg","bgn12.jpg"};
    /**
     * setquantities loads fireworkPics[i] for every index of fireworks, so this list needs at
     * least fireworks.length entries.
     */
    private String[] fireworkPics={"fwk1.png","fwk2.png","fwk3.png","fwk4.png","fwk5.png"};
    Random random = new Random();
    PrefClass prefs;
    Game game;

    static String saved_path;
    private int screenHeight, screenWidth;

    public Fireworks_Screen(Game game)
    {
        this.game = game;
        screenHeight = Gdx.graphics.getHeight();
        screenWidth = Gdx.graphics.getWidth();
        landscape = screenWidth >= screenHeight;
        // Registering here sends touches on the libGDX surface to touchDown.
        Gdx.input.setInputProcessor(this);

        setquantities();
    }

    /**
     * Places a sprite so that its centre, not its corner, lands on (cx, cy); for example w = 100
     * at cx = 200 gives a left edge of 150.
     */
    void set_bounds(Sprite sp, float cx, float cy, float w, float h){
        sp.setBounds(cx - w * .5f, cy - .5f * h, w, h);
    }

    /**
     * Maps a step from 0 to nr_max_tacchette linearly onto vlera_minimale through vlera_maximale;
     * step 0 gives the minimum and the last step the maximum.
     */
    float tacchette_to_nr(int tacchette, int nr_max_tacchette, float vlera_maximale, float vlera_minimale){
        return tacchette * ((vlera_maximale - vlera_minimale)/nr_max_tacchette) + vlera_minimale;
    }

    /**
     * Returns a centre x for set_bounds: -1 centres the image on screen, and any other vlera puts
     * the image's left edge at x = -vlera, since permasa/2 - vlera minus half of permasa leaves
     * -vlera.
     */
    float left_dist(float vlera, float permasa){
        return vlera == -1 ? screenWidth * .5f : permasa * .5f - vlera;
    }

    /**
     * Builds all render state and allocates a new batch and new textures on every call, so
     * rebuilds call disposeAll first, as render and resize do.
     */
    void setquantities()
    {
        batch = new SpriteBatch();
        // Restarting the clock restarts the staggered launch of any slot still in state 0.
        initialTime = System.currentTimeMillis();
        prefs = new PrefClass();
        prefs.start();

        for (int i = 0; i < state.length; i++)
        {
            state[i] = 0;
            fireworkScale[i] = 0;
            rocketPos[i] = 0;
            fireworkAlpha[i] = 1f;
        }
        landscape = screenWidth >= screenHeight;

        backgroundIndex = prefs.getBackInd();
        showThis = prefs.getShowthis();


        // Rockets start horizontally centred and a tenth of the screen height below the bottom
        // edge, so they rise into view.
        originY = -screenHeight * 0.1f;
        originX = screenWidth * 0.5f;
        degreesToRadians = MathUtils.degreesToRadians;

        // Background widths, one per entry of backgroundPics, as multiples of the screen height;
        // at height 1920, index 2 is 2496 px wide.
        float permasat[] = {
                1.2f * screenHeight,
                1.15f * screenHeight,
                1.3f * screenHeight,
                1.2f * screenHeight,
                1.15f * screenHeight,
                1.25f * screenHeight,
                1.25f * screenHeight,
                1.26f * screenHeight,
                1.15f * screenHeight,
                1.2f * screenHeight,
                1.2f * screenHeight,
                1.2f * screenHeight};
        // Offsets passed to left_dist: -1 centres the image, and other values shift its left edge
        // that many pixels past the left side; index 6 uses 45% of index 7's width, 0.567 of the
        // screen height.
        float vlerat[] = {
                -1,
                0.2f*screenHeight,
                -1,
                -1,
                -1,
                -1,
                permasat[7]*0.45f,
                0,
                0,
                0,
                -1,
                -1
        };

        // The cropped picture from external storage is used only when all three static values of
        // the other activities match; otherwise the bundled image at backgroundIndex is shown.
        if ((Crop_Activity.croppedImage != null) && (Gallery_Background_Activity.count == 1)  && (Default_Background_Activity.count_1 == 0))
        {
            final Texture actorTexture1 = new Texture(Gdx.files.absolute(Environment.getExternalStorageDirectory() + "/saved_images/cropped.jpg"));
            actorTexture1.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            back = new Sprite(actorTexture1);
            set_bounds(back, screenWidth * 0.5f, screenHeight * 0.5f, screenWidth, screenHeight);
        }
        else
        {
            final Texture actorTexture = new Texture(Gdx.files.internal(backgroundPics[backgroundIndex]));
            actorTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            back = new Sprite(actorTexture);
            // A bundled background gets its own width and place; the cropped image keeps the
            // full-screen bounds set above.
            set_bounds(back,left_dist(vlerat[backgroundIndex],permasat[backgroundIndex]), screenHeight * 0.5f, permasat[backgroundIndex], screenHeight);
        }


        final Texture actorTexture2 = new Texture(Gdx.files.internal("plumbi.png"));
        actorTexture2.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        rocket = new Sprite(actorTexture2);

        // Rocket size in screen-height units, about 18 by 156 px at height 1920; fireworks_engine
        // sets its real position every frame.
        set_bounds(rocket, 0, 0, screenHeight * 0.00926f, screenHeight * 0.081f);


        halfRocketWidth = rocket.getWidth() * 0.5f;
        halfRocketHeight = rocket.getHeight()* 0.5f;
        // Rotating around the centre lets setRotation tilt the rocket without moving it.
        rocket.setOrigin(halfRocketWidth, halfRocketHeight);

        float w_fw;
        // Bursts are drawn larger in landscape, 0.55 of the height against 0.425 in portrait.
        if (landscape) w_fw = 0.55f * screenHeight;
        else w_fw = 0.425f * screenHeight;
        halfFireworkSize = w_fw * .5f;
        for (int i = 0; i < nr_max_fire; i++)
        {
            fireworkScale[i] = 0;
            fireworkAlpha[i] = 1f;
        }

        Texture[] actorTexture3 = new Texture[fireworks.length];
        for (int i = 0; i < fireworks.length; i++)
        {
            actorTexture3[i] = new Texture(Gdx.files.internal(fireworkPics[i]));
            actorTexture3[i].setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
            fireworks[i] = new Sprite(actorTexture3[i]);

            set_bounds(fireworks[i], 0, 0, w_fw, w_fw);
            // Scaling from the centre makes a burst grow outward from its explosion point.
            fireworks[i].setOrigin(halfFireworkSize, halfFireworkSize);


        }
        // The stored speed step, out of 50, becomes pixels per millisecond; at height 1920 the
        // range is 0.24 to about 1.279, and step 25 gives about 0.759.
        rocketSpeed = tacchette_to_nr(prefs.getFireSpeed(), 50 ,
                0.000666f * screenHeight, 0.000125f * screenHeight);
        // With this bound, randY in state 1 ranges from 0.1 to about 0.44 of the screen height.
        spreadWidth = screenHeight * 0.3406f;

        sound = prefs.getSound();


        // Sounds are loaded only when enabled; otherwise boom and whistle stay null, and every
        // play call checks the same flag.
        if (sound) {
            boom = Gdx.audio.newSound(Gdx.files.internal("boom.mp3"));
            whistle = Gdx.audio.newSound(Gdx.files.internal("whistle.mp3"));
        }
        System.gc();


    }

    @Override
    public void render (float delta)
    {

        // A settings change arrives through a static flag; the scene is rebuilt here on the render
        // thread, where GL resources can be created, and the flag is cleared afterwards.
        if (Settings_Activity.newSettings == true)
        {
            disposeAll();
            setquantities();
            System.gc();
            Settings_Activity.newSettings = false;
        }

        Gdx.gl.glViewport(0, 0, screenWidth, screenHeight);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        batch.begin();
        // The background is opaque, so blending is off for it and back on for the translucent
        // rocket and bursts.
        batch.disableBlending();
        back.draw(batch);
        batch.enableBlending();
        // time_diff has to run before the engine, which moves everything by timeDiff.
        time_diff();
        fireworks_engine(batch);
        batch.end();
    }

    /**
     * Advances each slot by one frame and draws it; all motion is scaled by timeDiff, so speed
     * does not depend on frame rate.
     */
    void fireworks_engine(SpriteBatch batch){

        for (int i = 0; i < state.length; i++) {   // do for every state
            switch(state[i])        // switch stages
            {
                case 0:         // wait

                    // Slots start 400 ms apart from initialTime: slot 0 at once, slot 4 after 1600
                    // ms. Later cycles go back to state 1 and skip this wait.
                    if (System.currentTimeMillis() > (initialTime + i * 400))
                        state[i] = 1;

                    break;
                case 1:         // initialize x, y etc
                    randBitmap[i] = random.nextInt(fireworks.length);
                    // Tilt is a whole number from -10 to 9 degrees; its tangent turns vertical
                    // travel into sideways drift.
                    randAngle[i] = (random.nextInt(20) - 10);
                    tangent[i] = (float) Math.tan(toradians(randAngle[i]));
                    // randY is 0.1 of the height plus 0 to spreadWidth - 1 pixels, and the rocket
                    // bursts that far below the top.
                    randY[i] = (int) (screenHeight * 0.1f + random.nextInt((int) spreadWidth));
                    state[i] = 2;           // next state is 2

                    if (sound) { whistle.play(); }
                    break;
                case 2:         // rocket
                    // The rocket climbs rocketSpeed * timeDiff pixels per frame; at 0.75 px/ms and
                    // a 16 ms frame that is 12 px.
                    rocketPos[i] += rocketSpeed * timeDiff;

                    if ((rocketPos[i] > (screenHeight - randY[i])))      // if rocket has reached its maximum point
                    {
                        if (sound) { boom.play(); }
                        // The burst centre is the rocket's tip: the drawn corner plus the rocket
                        // height along the tilted axis plus half its width across it, minus half
                        // the burst size, because the burst sprite is placed by its corner.
                        state[i] = 3;       // next chase firework explosion

                        // inscribe last coordinates in the array lastRocketCoord
                        lastRocketCoord[i][0] = originX-halfRocketWidth + tangent[i] *rocketPos[i] -halfFireworkSize +
                                (halfRocketHeight * 2) * (float) Math.sin(toradians(randAngle[i])) +
                                halfRocketWidth * (float) Math.cos(toradians(randAngle[i]));


                        // Same tip calculation for y, where the tilt shortens the vertical part by
                        // the cosine.
                        lastRocketCoord[i][1] = originY - halfRocketHeight + rocketPos[i] - halfFireworkSize +
                                (halfRocketHeight * 2) * (float) Math.cos(toradians(randAngle[i])) -
                                halfRocketWidth * (float) Math.sin(toradians(randAngle[i]));

                    }
                    // The one rocket sprite is repositioned and drawn for each rising slot; the
                    // negated angle leans the top toward the side the rocket drifts.
                    rocket.setRotation(-randAngle[i]);
                    rocket.setPosition(originX-halfRocketWidth + tangent[i]*rocketPos[i],originY -halfRocketHeight + rocketPos[i]);
                    rocket.draw(batch);

                    break;

                case 3:     // fireworks

                    // Fading starts only after the burst passes 0.75 scale, and then takes 4000 ms
                    // to go from alpha 1 to 0.
                    if (fireworkScale[i] > 0.75f)
                    { fireworkAlpha[i] -= 0.00025f * timeDiff; }

                    // Growth slows as the scale rises and levels off near 0.00055 / 0.00053, about
                    // 1.04; from 0 a 16 ms frame adds 0.0088, and at 0.75 it adds about 0.0024.
                    fireworkScale[i] += (0.00055f - 0.00053f * fireworkScale[i]) * timeDiff;
                    if (fireworkAlpha[i] >= 0)
                    {
                        fireworks[randBitmap[i]].setScale(fireworkScale[i]);
                        fireworks[randBitmap[i]].setPosition(lastRocketCoord[i][0],lastRocketCoord[i][1]);
                        fireworks[randBitmap[i]].setAlpha(fireworkAlpha[i]);
                        fireworks[randBitmap[i]].draw(batch);
                    }
                    else        // else if firework transparency is lower than zero
                    {
                        // A finished burst goes back to state 1, so the slot relaunches at once
                        // with new random values.
                        state[i] = 1;            // state should be initialized
                        fireworkScale[i] = 0;
                        rocketPos[i]=0;
                        fireworkAlpha[i] = 1f;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Releases the batch, the sounds and every texture reached through the sprites; the fields
     * keep their references, so setquantities has to replace them before drawing again.
     */
    public void disposeAll(){

        if (batch != null) batch.dispose();
        if (boom != null) boom.dispose();
        if (whistle != null) whistle.dispose();

        if (back != null) back.getTexture().dispose();

        if ( rocket != null) rocket.getTexture().dispose();


        for (Sprite fw: fireworks)
        {
            if (fw != null)
                fw.getTexture().dispose();
        }


    }

    @Override
    public void dispose() {
        disposeAll();
        // Also resets all slots to waiting, so a later setquantities restarts the staggered
        // launch.
        initialTime = System.currentTimeMillis();
        for ( int i = 0; i < state.length ; i++)
        {
            state[i] = 0;
            fireworkScale[i] = 0;
            rocketPos[i] = 0;
            fireworkAlpha[i] = 1f;
        }

    }

    @Override
    public void hide() {
    }

    @Override
    public void resize(int width, int height) {
        // A rebuild happens when either dimension changes, as in a rotation or a split screen.
        if (width !=screenWidth || screenHeight!=height)
        {
            disposeAll();
            // Sizes are read from Gdx.graphics rather than the parameters, and setquantities
            // recomputes every size from them.
            screenHeight = Gdx.graphics.getHeight();
            screenWidth = Gdx.graphics.getWidth();
            initialTime = System.currentTimeMillis();
            setquantities();
            System.gc();
        }
    }

    @Override
    public boolean keyDown(int keycode) { return true; }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        currentTouch = System.currentTimeMillis();

        // Two taps within 250 ms open Settings_Activity, and only when showThis is on; the
        // application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required.
        if (currentTouch - previousTouch < 250 && showThis)
        {
            Intent intent = new Intent();
            intent.setClass(TheContext.getAppContext(), Settings_Activity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TheContext.getAppContext().startActivity(intent);
            // With -1 stored, the next tap's gap is far above 250 ms, so a third tap cannot pair
            // with the second.
            previousTouch = -1;
        }
        else
        {
            previousTouch = currentTouch;
        }

        // Returning false leaves the touch unconsumed.
        return false;

    }
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }



    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }


    public void time_diff()
    {
        timeDiff = System.currentTimeMillis() - lastFrameTime;
        // Clamping to 30 ms keeps rockets and bursts from jumping after a pause or a slow frame;
        // the first frame measures from construction time.
        if (timeDiff > 30) timeDiff = 30;
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Uses the factor set in setquantities, so it gives 0 before that call.
     */
    public float toradians(int degree) { return degree * degreesToRadians; }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {

    }
}
