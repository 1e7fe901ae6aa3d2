/*
 * Loads guitar samples into Android SoundPools, plays and stops them per string, and frees them
 * again, keeping all shared state in static fields of Globals, MainActivity and FretActivity.
 * initMainSounds or initFretSounds must run first: each stores the context, reads the volume, sets
 * Globals.activityTAG and queues every sample, updating a progress fraction that
 * getLoadingProgress reports. playSound and stopSound route by that tag to the main or fret
 * handlers. The release methods clear the tag, unload every sample and null the shared arrays.
 * Bitmap sampling and heap logging helpers sit alongside.
 */
package pl.weldevo.bestelectricguitarfree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Debug;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;

import java.text.DecimalFormat;

/**
 * Holds no fields of its own; every method reads or writes Globals or the activities' static
 * tables, so calls from different screens share one set of pools.
 */
public class  Statics{
    public static void initMainSounds(Context context){
        // Six rows, one per string, each with a single sample, so the only column index that
        // mainSounds holds is 0.
        MainActivity.guitarSound = new int[][]{
                {R.raw.el_e4},
                {R.raw.el_b3},
                {R.raw.el_g3},
                {R.raw.el_d3},
                {R.raw.el_a2},
                {R.raw.el_e2}
        };


        int[][] tab = MainActivity.guitarSound;
        // Stored before changeVolume, which reads Globals.context to reach the audio service;
        // initGrips also loads through this context.
        Globals.context = context;

        changeVolume();
        Globals.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Setting the tag to "main" makes playSound and stopSound use the main handlers, and makes
        // getLoadingProgress average sound and grip progress.
        Globals.activityTAG = "main";

        // One pool per string with a single stream each, so one string never plays over itself
        // while other strings still sound together.
        Globals.mainSoundPool = new SoundPool[tab.length];
        for (int i = 0; i< tab.length; i++){
            Globals.mainSoundPool[i] = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        Globals.mainSounds = new int[tab.length][tab[0].length];


        // Total number of load calls, 6 × 1 = 6 here, used as the progress denominator.
        int maxValue = tab.length*tab[0].length;


        int sProgress = 0; // current sound progress
        int i;
        for( i = 0; i< tab.length; i ++){
            for (int y = 0; y< tab[0].length; y++){
                // SoundPool.load returns an id at once and decodes in the background, so progress
                // counts queued loads, not finished ones.
                Globals.mainSounds[i][y] = Globals.mainSoundPool[i].load(Globals.context, tab[i][y], 1);

                sProgress++;
                // After the third of six loads this is 3 / 6 = 0.5.
                Globals.soundsProgress = (double)sProgress/ maxValue;
            }
        }
    }

    public static void releaseBitmap(ImageView img){
        if (img!=null){
            // The shown bitmap is taken before the view is cleared, so it can be recycled once
            // the view no longer draws it.
            Bitmap bmp = img.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) img.getDrawable()).getBitmap() : null;
            img.setImageBitmap(null);
            // A drawable that is not a BitmapDrawable is still cleared from the view but nothing
            // is recycled.
            if (bmp!=null)
                bmp.recycle();
        }
    }

    /**
     * Picks a decode divisor from the screen width relative to 1920. Width 1440 gives 0.75 and
     * returns 1; 1080 gives 0.5625 and returns 2; 720 gives 0.375 and returns 4.
     */
    public static int calculateSampleSize (int displayWidth){
        return (displayWidth/1920f > 0.7f) ? 1 : (displayWidth/1920f > 0.4f) ? 2 : 4;
    }


    public static void initGrips() {
        // Rows are grips and the six columns are strings, in the same order as the main table. An
        // entry of -1 means the string plays its plain sound, 0 means it stays silent, and
        // anything else is a sample to load.
        MainActivity.gripSound = new int[][]{
                { -1, -1,      R.raw.el_g_3, R.raw.el_e3, R.raw.el_b2, -1   },
                { -1, -1,      -1,           R.raw.el_e3, R.raw.el_b2, -1   },
                { -1, R.raw.el_c_4, R.raw.el_a3, R.raw.el_e3, -1,           -1   },
                { -1, R.raw.el_c4, R.raw.el_a3, R.raw.el_e3, -1,           -1   },
                { R.raw.el_f_4, R.raw.el_d4,  R.raw.el_a3, -1,           -1,        0 },
                { R.raw.el_f4,  R.raw.el_d4,  R.raw.el_a3, -1,           -1,        0 },
                { R.raw.el_g4,  -1,           -1      ,    -1,           R.raw.el_b2, R.raw.el_g2   },
                { R.raw.el_g4,  R.raw.el_d4,  R.raw.el_a_3, R.raw.el_g3, R.raw.el_d3, R.raw.el_g2 },
                { -1,           R.raw.el_c4,  -1      ,     R.raw.el_e3, R.raw.el_c3, R.raw.el_g2 },
                { R.raw.el_g4,  R.raw.el_d_4, R.raw.el_c4, R.raw.el_g3, R.raw.el_c3, R.raw.el_g2 },
                { R.raw.el_f4,  R.raw.el_c4,  R.raw.el_a3, R.raw.el_f3, R.raw.el_c3, R.raw.el_f2 },
                { R.raw.el_f4,  R.raw.el_c4,  R.raw.el_g_3, R.raw.el_f3, R.raw.el_c3, R.raw.el_f2 },
                { R.raw.el_f4,  R.raw.el_d4,  R.raw.el_a_3, R.raw.el_f3, R.raw.el_a_2, R.raw.el_f2 },
                { R.raw.el_f4,  R.raw.el_c_4, R.raw.el_a_3, R.raw.el_f3, R.raw.el_a_2, R.raw.el_f2 },
                { R.raw.el_a_4, R.raw.el_g4,  R.raw.el_d_4, R.raw.el_a_3, R.raw.el_d_3, R.raw.el_a_2 },
                { R.raw.el_a_4, R.raw.el_f_4, R.raw.el_d_4, R.raw.el_a_3, R.raw.el_d_3, R.raw.el_a_2 },
                { R.raw.el_g_4, R.raw.el_d_4, R.raw.el_c4, R.raw.el_g_3, R.raw.el_d_3, R.raw.el_g_2 },
                { R.raw.el_g_4, R.raw.el_d_4, R.raw.el_b3, R.raw.el_g_3, R.raw.el_d_3, R.raw.el_g_2 },
                { R.raw.el_g_4, R.raw.el_f4, R.raw.el_c_4, R.raw.el_g_3, R.raw.el_c_3, R.raw.el_g_2 },
                { R.raw.el_g_4, R.raw.el_e4, R.raw.el_c_4, R.raw.el_g_3, R.raw.el_c_3, R.raw.el_g_2 },
                { R.raw.el_f_4, R.raw.el_c_4, R.raw.el_a_3, R.raw.el_f_3, R.raw.el_c_3, R.raw.el_f_2 },
                { R.raw.el_f_4, R.raw.el_c_4, R.raw.el_a3, R.raw.el_f_3, R.raw.el_c_3, R.raw.el_f_2 },
                { R.raw.el_f_4, R.raw.el_d_4, R.raw.el_b3, R.raw.el_f_3, R.raw.el_b2, R.raw.el_f_2 },
                { R.raw.el_f_4, R.raw.el_d4, R.raw.el_b3, R.raw.el_f_3, R.raw.el_b2, R.raw.el_f_2 },
        };

        int[][] newGripTab = MainActivity.gripSound;
        // Pools here are per column, that is per string, unlike the row-indexed main pools, so
        // playMainSound indexes gripPool by string number.
        Globals.gripPool = new SoundPool[newGripTab[0].length];

        for(int i = 0; i< newGripTab[0].length; i++){
            Globals.gripPool[i] = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        Globals.gripSounds = new int[newGripTab.length][newGripTab[0].length];
        int maxValue = newGripTab.length*newGripTab[0].length;
        int sProgress=0;

        for(int i=0; i< Globals.gripSounds.length; i++) {
            for (int y = 0; y < Globals.gripSounds[0].length; y++) {
                // The -1 and 0 markers are copied as-is into gripSounds instead of being loaded,
                // so playMainSound can still tell the three cases apart.
                if(newGripTab[i][y] == -1){
                    Globals.gripSounds[i][y] = -1;
                } else if (newGripTab[i][y] == 0){
                    Globals.gripSounds[i][y]= 0;
                } else {
                    // Uses Globals.context, which initMainSounds or initFretSounds must have set
                    // beforehand.
                    Globals.gripSounds[i][y] = Globals.gripPool[y].load(Globals.context, newGripTab[i][y], 1);
                }
                sProgress++;
                // With 24 rows × 6 strings the denominator is 144; after 72 entries this reads
                // 0.5.
                Globals.gripsProgress = (double)sProgress/(double)maxValue;
            }
        }

        // Lets stopMainSound pause the grip pools; before this they may not exist.
        Globals.isGripInit = true;

        }

    static void playMainSound(int soundID, int stringNr){
        try{
            // A grip entry of -1 falls through to the plain string sound, and a 0 entry plays
            // nothing, so that string stays silent in the chosen grip.
            if (Globals.isGripSet && Globals.gripSounds[Globals.gripNr][stringNr] != -1){
                // A nonzero entry is a loaded grip sample and plays on that string's grip pool at
                // the current volume, priority 1, no loop, normal rate.
                if (Globals.gripSounds[Globals.gripNr][stringNr] != 0){
                    Globals.gripPool[stringNr].play( Globals.gripSounds[Globals.gripNr][stringNr],
                            Globals.volume, Globals.volume, 1, 0, 1.0f);
                }
            } else {
                // Any failure in either branch, such as an index outside the tables, is caught and
                // printed so the vibration below still runs.
                Globals.mainSoundPool[stringNr].play(Globals.mainSounds[stringNr][soundID], Globals.volume, Globals.volume, 1, 0, 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            }

        // Vibration is on unless the stored setting says otherwise; the 30 ms buzz runs even when
        // no sound played.
        if (Globals.settings.getBoolean("vibration_enable", true)) {
            Globals.vibrator.vibrate(30);
        }
    }

    static void stopMainSound(int stringNr){
        try{
            // autoPause pauses every active stream in that pool, and since each string owns its
            // own pool only this string falls silent.
            Globals.mainSoundPool[stringNr].autoPause();
            if (Globals.isGripInit){
                Globals.gripPool[stringNr].autoPause();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void releaseMainSounds() {
        // Clearing the tag first makes later playSound and stopSound calls log instead of touching
        // pools that are being freed.
        Globals.activityTAG = null;
        Globals.soundsProgress = 0;
        // Left at 1, so until initGrips runs again getLoadingProgress for "main" averages
        // soundsProgress with 1.
        Globals.gripsProgress=1;
        Globals.isGripInit = false;

        try{
            if(Globals.mainSoundPool != null && Globals.mainSounds != null ){
                for (int i = 0; i < Globals.mainSoundPool.length; i++){
                    for(int y = 0; y < Globals.mainSounds[i].length; y++){

                        // Each unload and release has its own catch so one failing sample does not
                        // stop the rest from being freed; the outer catch covers missing rows.
                        try {
                            Globals.mainSoundPool[i].unload(Globals.mainSounds[i][y]);
                        } catch (Exception e){
                                e.printStackTrace();
                        }
                    }


                    try {
                        Globals.mainSoundPool[i].release();
                        Globals.mainSoundPool[i] = null;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
        if(Globals.gripPool != null && Globals.gripSounds != null ){
            // The grip loops go string first because gripPool is indexed by column; each pool is
            // released only after all 24 of its entries are unloaded, including the -1 and 0
            // markers.
            for (int y = 0; y < Globals.gripSounds[0].length; y++){
                for(int i = 0; i < Globals.gripSounds.length; i++){
                    try {
                        Globals.gripPool[y].unload(Globals.gripSounds[i][y]);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                try {
                    Globals.gripPool[y].release();
                    Globals.gripPool[y] = null;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Resetting the grip choice keeps playMainSound from reading gripSounds after it is nulled
        // below.
        Globals.isGripSet = false;

        Globals.gripPool =null;

        Globals.gripSounds = null;

        Globals.mainSoundPool = null;

        Globals.mainSounds = null;
    }

    static void changeVolume(){
        // naglosnienie dzwieku
        AudioManager mgr = (AudioManager)Globals.context.getSystemService(Context.AUDIO_SERVICE);
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Maps the music stream level to 0..1 for SoundPool.play; level 5 of a maximum 15 gives
        // 0.333.
        Globals.volume = streamVolumeCurrent/streamVolumeMax;


    }

    static void playSound(int soundID, int stringNr){
        if (Globals.activityTAG != null){
            // Any tag other than "main", such as "fret", goes to the fret handlers.
            if (Globals.activityTAG.equals("main")){
                playMainSound(soundID, stringNr);
            } else {
                playFretSound(soundID, stringNr);
            }
        } else Log.d("error", "wywolanie playSound dla niewiadomej aktywnosci");
    }

    static void stopSound(int stringNr){
        if (Globals.activityTAG != null){
            if (Globals.activityTAG.equals("main")){
                stopMainSound(stringNr);
            } else {
                stopFretSound(stringNr);
            }
        } else {
            Log.d("error", "wywolanie stopSound dla niewiadomej aktywnosci");
        }
    }

    /**
     * Works from the bounds filled in by a decode with inJustDecodeBounds, so options must come
     * from that pass.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight){

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth){

            // Obliczanie wspó³czynników proporcji obrazka
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Wybór najmniejszej z proporcji dla "inSampleSize" jako wspó³czynnik
            // skalowania. To zachowa ca³¹ wysokoœæ i szerokoœæ obrazkaz proporcjami
            // wiêkszymi lub równymi ¿¹danym.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){
        // Najpierw dekodowanie z "inJustDecodeBounds=true" aby sprawdziæ wymiary obrazka
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass reads only the dimensions into options and allocates no pixels.
        BitmapFactory.decodeResource(res, resId, options);

        // Obliczanie wspó³czynnika "inSampleSize"
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Zwracanie obrazka
        options.inJustDecodeBounds = false;
        // RGB_565 takes two bytes per pixel, half of the default ARGB_8888, and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        //limit 10
        for (int i = 0; i < 10 ; i++){
            // Retried up to ten times; if every attempt returns null the method returns null, so
            // callers must handle that.
            bitmap = BitmapFactory.decodeResource(res, resId, options);
            if (bitmap != null) break;
            else Log.d("error", "nie udana proba nr. " + i + " wykonania \"decodeResource\"");
        }
        return bitmap;
    }

    public static double getLoadingProgress(){
        if (Globals.activityTAG != null && Globals.activityTAG.equals("main")){
       // Both fractions weigh equally: sounds at 1.0 and grips at 0.5 report 0.75.
       return (Globals.soundsProgress + Globals.gripsProgress)/2d;
        } else if (Globals.activityTAG != null && Globals.activityTAG.equals("fret")){
            return Globals.soundsProgress;
        }else {
            // With no activity registered, a fixed midpoint is reported.
            return 0.5;
        }

    }

    public static void initFretSounds(Context context){
        // Six strings by 22 entries, one per fret position; the last entry of each row is the same
        // resource as the first.
        FretActivity.sounds = new int[][]{

        { R.raw.el_e4,R.raw.el_f4,R.raw.el_f_4,R.raw.el_g4,R.raw.el_g_4,R.raw.el_a4,R.raw.el_a_4,R.raw.el_b4,R.raw.el_c5,R.raw.el_c_5,R.raw.el_d5,R.raw.el_d_5,R.raw.el_e5,R.raw.el_f5,R.raw.el_f_5,R.raw.el_g5,R.raw.el_g_5,R.raw.el_a5,R.raw.el_a_5,R.raw.el_b5,R.raw.el_c6,R.raw.el_e4},
        { R.raw.el_b3,R.raw.el_c4,R.raw.el_c_4,R.raw.el_d4,R.raw.el_d_4,R.raw.el_e4,R.raw.el_f4,R.raw.el_f_4,R.raw.el_g4,R.raw.el_g_4,R.raw.el_a4,R.raw.el_a_4,R.raw.el_b4,R.raw.el_c5,R.raw.el_c_5,R.raw.el_d5,R.raw.el_d_5,R.raw.el_e5,R.raw.el_f5,R.raw.el_f_5,R.raw.el_g5,R.raw.el_b3},
        { R.raw.el_g3,R.raw.el_g_3,R.raw.el_a3,R.raw.el_a_3,R.raw.el_b3,R.raw.el_c4,R.raw.el_c_4,R.raw.el_d4,R.raw.el_d_4,R.raw.el_e4,R.raw.el_f4,R.raw.el_f_4,R.raw.el_g4,R.raw.el_g_4,R.raw.el_a4,R.raw.el_a_4,R.raw.el_b4,R.raw.el_c5,R.raw.el_c_5,R.raw.el_d5,R.raw.el_d_5,R.raw.el_g3},
        { R.raw.el_d3,R.raw.el_d_3,R.raw.el_e3,R.raw.el_f3,R.raw.el_f_3,R.raw.el_g3,R.raw.el_g_3,R.raw.el_a3,R.raw.el_a_3,R.raw.el_b3,R.raw.el_c4,R.raw.el_c_4,R.raw.el_d4,R.raw.el_d_4,R.raw.el_e4,R.raw.el_f4,R.raw.el_f_4,R.raw.el_g4,R.raw.el_g_4,R.raw.el_a4,R.raw.el_a_4,R.raw.el_d3},
        { R.raw.el_a2,R.raw.el_a_2,R.raw.el_b2,R.raw.el_c3,R.raw.el_c_3,R.raw.el_d3,R.raw.el_d_3,R.raw.el_e3,R.raw.el_f3,R.raw.el_f_3,R.raw.el_g3,R.raw.el_g_3,R.raw.el_a3,R.raw.el_a_3,R.raw.el_b3,R.raw.el_c4,R.raw.el_c_4,R.raw.el_d4,R.raw.el_d_4,R.raw.el_e4,R.raw.el_f4,R.raw.el_a2},
        { R.raw.el_e2,R.raw.el_f2,R.raw.el_f_2,R.raw.el_g2,R.raw.el_g_2,R.raw.el_a2,R.raw.el_a_2,R.raw.el_b2,R.raw.el_c3,R.raw.el_c_3,R.raw.el_d3,R.raw.el_d_3,R.raw.el_e3,R.raw.el_f3,R.raw.el_f_3,R.raw.el_g3,R.raw.el_g_3,R.raw.el_a3,R.raw.el_a_3,R.raw.el_b3,R.raw.el_c4,R.raw.el_e2}
        };

        Globals.context = context;
        Globals.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        changeVolume();
        // Marks the fret screen as active, so playSound routes here and getLoadingProgress reports
        // soundsProgress alone.
        Globals.activityTAG = "fret";

        int [][] newTab = FretActivity.sounds;
        Globals.fretSoundPool = new SoundPool[newTab.length];
        for (int i = 0; i< newTab.length; i++){
            Globals.fretSoundPool[i] = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

        Globals.fretSounds = new int[newTab.length][newTab[0].length];

        int maxValue = newTab.length*newTab[0].length;
        int sProgress = 0;
        int i;
        for(i = 0; i< newTab.length; i ++){
            for (int y = 0; y< newTab[0].length; y++){
                Globals.fretSounds[i][y] = Globals.fretSoundPool[i].load(Globals.context, newTab[i][y], 1);

                sProgress++;
                // 6 × 22 = 132 loads in total; after 66 this reads 0.5.
                Globals.soundsProgress = (double)sProgress/(double)maxValue;
            }

        }


    } // init

    static void playFretSound (int soundID, int stringNr){

        if(Globals.fretSoundPool != null ){

            // Unlike playMainSound there is no catch here, so a string or fret index outside the
            // table throws to the caller.
            Globals.fretSoundPool[stringNr].play(Globals.fretSounds[stringNr][soundID], Globals.volume, Globals.volume, 1, 0, 1.0f);
        } else {
            // When the pools are gone, the tap loads everything instead of playing, so that tap
            // makes no sound; the context falls back to the activity's own if none is stored.
            if(Globals.context == null) Globals.context = FretActivity.getContext();
            initFretSounds(Globals.context);

        }

        // Also checks the vibrator, since the lazy path above may have run before one was
        // obtained.
        if (Globals.settings.getBoolean("vibration_enable", true) && Globals.vibrator != null){
            Globals.vibrator.vibrate(30);
        }
    }



    static void stopFretSound(int stringNr){
        try{
            Globals.fretSoundPool[stringNr].autoPause();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void releaseFretSounds(){
        Globals.activityTAG = null;
        Globals.soundsProgress = 0;
        // Set to 0, unlike releaseMainSounds, which sets it to 1.
        Globals.gripsProgress=0;

        try{
            // Same per-sample unload and per-pool release as the main release, with each step in
            // its own catch.
            if(Globals.fretSoundPool != null && Globals.fretSounds != null ){
                for (int i = 0; i < Globals.fretSoundPool.length; i++){
                    for(int y = 0; y < Globals.fretSounds[i].length; y++){

                        try {
                            Globals.fretSoundPool[i].unload(Globals.fretSounds[i][y]);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }


                    try {
                        Globals.fretSoundPool[i].release();
                        Globals.fretSoundPool[i] = null;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();}

        // Nulling the array makes the next playFretSound call take its reload path.
        Globals.fretSoundPool = null;
        Globals.fretSounds = null;


    }

    public static void logHeap()
    {

        // 1048576 is the number of bytes in a megabyte, so these values are in MB with fractions
        // kept.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())
                / (new Double(1048576));
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("heap", "debug. =================================");
        Log.d("heap", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // Here the long division by 1048576 runs before wrapping in Double, so values are whole
        // megabytes: 3,500,000 bytes becomes 3 and prints as "3.00".
        Log.d("heap", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");

    }




}
