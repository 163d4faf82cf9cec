/*
 * Holds the flyer game's shared assets in static fields. These are one texture atlas cut into
 * pixel regions, the sound effects, a letter and digit glyph map, word regions, and a word list
 * that grows with the access level in RunConfig. load must run before any field is read, since
 * every region, sound and map is null until then. reload touches only the texture. The bird,
 * renderer and other flyer classes read these fields directly.
 */
package com.jg.spongeminds.halloweencoloring.flyer;

import com.jg.spongeminds.framework.Sound;
import com.jg.spongeminds.framework.gl.Texture;
import com.jg.spongeminds.framework.gl.TextureRegion;
import com.jg.spongeminds.framework.impl.GLGame;
import com.jg.toolbox.Logg;
import com.jg.toolbox.RunConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class FlyerAssets {
    static final String TAG = "FlyerAssets";

    static Texture texture;
    static TextureRegion tree, home;
    static TextureRegion title, tapToStart;
    static TextureRegion restart;
    static TextureRegion cloud;
    static TextureRegion bird0, bird1, bird2, bird3;
    static TextureRegion birdsick0, birdsick1, birdsick2, birdsick3;
    static TextureRegion appleEaten;
    static TextureRegion appleRotten;
    static TextureRegion squareWhite;
    static TextureRegion squareGrey;
    static TextureRegion wood;
    static TextureRegion bush;
    static TextureRegion woodframe;
    static TextureRegion iconABC, iconWordBird, iconTreeDodge;
    static TextureRegion starburst;
    static TextureRegion diamondAd;
    static TextureRegion moon;

    static TextureRegion clrDarkBrown;
    static TextureRegion clrBlack;
    static TextureRegion clrGrey;
    static TextureRegion clrBlue;


    static Sound sndAppleCrunch;
    static Sound sndWings;
    static Sound sndSickfall;
    static Sound sndCured;
    static Sound sndLevelComplete;
    static Sound sndHitBush;
    static Sound sndCoin;

    static HashMap<Character, TextureRegion> mapLetters;
    static HashMap<String, TextureRegion> mapWords;

    public static HashMap<String, Sound> imgSoundMap;
    public static HashMap<String, TextureRegion> imageMap;
    public static HashMap<Character, Sound> charSoundMap;


    public static void load(GLGame game) {
        Logg.log(TAG, "load");
        // Every region below is cut from this one texture, so a single batch bound to it can draw
        // every sprite.
        texture = new Texture(game, "gl_texture_flyer.png", true);

        tree = new TextureRegion(texture, 0, 1560, 480, 480);
        home = new TextureRegion(texture, 0, 840, 120, 120);
        diamondAd = new TextureRegion(texture, 1440, 480, 600, 600);

        iconABC = new TextureRegion(texture, 960, 1080, 360, 360);
        iconWordBird = new TextureRegion(texture, 1320, 1080, 360, 360);
        iconTreeDodge = new TextureRegion(texture, 1680, 1080, 360, 360);

        title = new TextureRegion(texture, 0, 1200, 960, 120);
        tapToStart = new TextureRegion(texture, 0, 1380, 360, 60);
        cloud = new TextureRegion(texture, 480, 240, 120, 120);
        restart = new TextureRegion(texture, 0, 1440, 360, 60);

        // The four wing frames sit side by side on the top row, 240 px apart, and the sick frames
        // continue on the same row from x 960.
        bird0 = new TextureRegion(texture, 0, 0, 240, 240);
        bird1 = new TextureRegion(texture, 240, 0, 240, 240);
        bird2 = new TextureRegion(texture, 480, 0, 240, 240);
        bird3 = new TextureRegion(texture, 720, 0, 240, 240);

        birdsick0 = new TextureRegion(texture, 960, 0, 240, 240);
        birdsick1 = new TextureRegion(texture, 1200, 0, 240, 240);
        birdsick2 = new TextureRegion(texture, 1440, 0, 240, 240);
        birdsick3 = new TextureRegion(texture, 1680, 0, 240, 240);

        appleEaten = new TextureRegion(texture, 480, 1680, 120, 120);
        appleRotten = new TextureRegion(texture, 600, 1680, 120, 120);

        squareWhite = new TextureRegion(texture, 0, 240, 120, 120);
        squareGrey = new TextureRegion(texture, 120, 240, 120, 120);

        wood = new TextureRegion(texture, 0, 480, 480, 120);
        bush = new TextureRegion(texture, 960, 0, 360, 360);

        woodframe = new TextureRegion(texture, 0, 600, 240, 240);

        starburst = new TextureRegion(texture, 0, 960, 240, 240);

        // These are 2 by 2 colour swatches, which the renderer stretches into solid shapes such as
        // the tree trunk.
        clrGrey = new TextureRegion(texture, 2032, 16, 2, 2);
        clrDarkBrown = new TextureRegion(texture, 2016, 48, 2, 2);
        clrBlack = new TextureRegion(texture, 2032, 4, 2, 2);

        moon = new TextureRegion(texture, 0, 240, 480, 480);

        // The sounds come from the game's audio and are created only here; reload does not
        // recreate them.
        sndAppleCrunch = game.getAudio().newSound("apple_crunch.mp3");
        sndWings = game.getAudio().newSound("whoosh2.ogg");
        sndSickfall = game.getAudio().newSound("snd_wordbird_sickfall.mp3");
        sndCured = game.getAudio().newSound("snd_wordbird_cured.mp3");
        sndLevelComplete = game.getAudio().newSound("level_complete_01.mp3");
        sndHitBush = game.getAudio().newSound("snd_wordbird_hit_bush.wav");
        sndCoin = game.getAudio().newSound("coin.mp3");

        // The list is rebuilt on every load. The STAR words are always included. RUBY adds its 5
        // words, EMERALD adds RUBY's plus its own 21, and DIAMOND adds all three for 76 in total.
        // Any other access level keeps only the 5 STAR words. The tier lists are static
        // initialisers, so they already exist when load runs even though they are declared further
        // down.
        lstWords = new ArrayList<>();
        lstWords.addAll(lstStar);
        if (RunConfig.USER_ACCESS == RunConfig.UserAccess.RUBY) {
            lstWords.addAll(lstRuby);
        } else if (RunConfig.USER_ACCESS == RunConfig.UserAccess.EMERALD) {
            lstWords.addAll(lstRuby);
            lstWords.addAll(lstEmerald);
        } else if (RunConfig.USER_ACCESS == RunConfig.UserAccess.DIAMOND) {
            lstWords.addAll(lstRuby);
            lstWords.addAll(lstEmerald);
            lstWords.addAll(lstDiamond);
        }

        mapLetters = new HashMap<>();
        // Lowercase a to z. The first 13 sit on the row at y 1800 and the rest on
        // y 1920, each 120 px wide from x 480. For example, 'n' (i = 13) lands at (480, 1920).
        for (int i = 0; i < 26; i++) {
            char key = (char) ('a' + i);
            int x = i < 13 ? i * 120 : (i - 13) * 120;
            int y = i < 13 ? 1800 : 1920;
            mapLetters.put(key, new TextureRegion(texture, 480 + x, y, 120, 120));
        }
        // Digits are narrower glyphs, 60 px tall, packed edge to edge on the row at y 1320. Each
        // starts where the previous one ends: '0' is 44 wide, so '1' starts at 44, and '1' is 30
        // wide, so '2' starts at 74. The renderer draws the score counter with these glyphs.
        mapLetters.put('0', new TextureRegion(texture, 0, 1320, 44, 60));
        mapLetters.put('1', new TextureRegion(texture, 44, 1320, 30, 60));
        mapLetters.put('2', new TextureRegion(texture, 74, 1320, 42, 60));
        mapLetters.put('3', new TextureRegion(texture, 116, 1320, 44, 60));
        mapLetters.put('4', new TextureRegion(texture, 160, 1320, 46, 60));
        mapLetters.put('5', new TextureRegion(texture, 206, 1320, 44, 60));
        mapLetters.put('6', new TextureRegion(texture, 250, 1320, 44, 60));
        mapLetters.put('7', new TextureRegion(texture, 294, 1320, 42, 60));
        mapLetters.put('8', new TextureRegion(texture, 336, 1320, 42, 60));
        mapLetters.put('9', new TextureRegion(texture, 378, 1320, 42, 60));

        mapWords = new HashMap<>();
        // Every word entry uses the same 240 px square at (720, 0), the same rectangle as bird3.
        mapWords.put("dog", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("cat", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("car", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("can", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("bat", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("box", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("bee", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("egg", new TextureRegion(texture, 720, 0, 240, 240));
        mapWords.put("cow", new TextureRegion(texture, 720, 0, 240, 240));

        // These three maps start empty, and nothing in load fills them.
        imageMap = new HashMap<>();
        charSoundMap = new HashMap<>();
        imgSoundMap = new HashMap<>();
    }

    public static void reload(GLGame game) {
        Logg.log(TAG, "reload");
        // A new Texture is created only when load has not set one; otherwise the existing object
        // is reloaded.
        if (texture != null) {
            texture.reload();
        } else {
            texture = new Texture(game, "gl_texture_flyer.png", true);
        }
    }

    /**
     * Holds the words available at the current access level. load fills it, and it is null before
     * then.
     */
    static List<String> lstWords;
    /**
     * These base words are available at every access level.
     */
    static List<String> lstStar = Arrays.asList(
            "cow",
            "cat",
            "dog",
            "box",
            "bee"
    );

    static List<String> lstRuby = Arrays.asList(
            "owl",
            "can",
            "pot",
            "pan",
            "elf"
    );

    static List<String> lstEmerald = Arrays.asList(
            "pig",
            "log",
            "ant",
            "hat",
            "pie",
            "fan",
            "car",
            "fox",
            "sun",
            "jar",
            "egg",
            "ice",
            "two",
            "bed",
            "cup",
            "ear",
            "key",
            "bow",
            "map",
            "web",
            "bus"
    );

    static List<String> lstDiamond = Arrays.asList(
            "duck",
            "frog",
            "boat",
            "bear",
            "lion",
            "tree",
            "baby",
            "hand",
            "book",
            "rock",
            "snow",
            "rain",
            "leaf",
            "milk",
            "moon",
            "corn",
            "door",
            "lock",
            "bell",
            "ball",
            "fish",
            "fire",
            "salt",
            "shoe",
            "star",
            "bath",
            "iron",
            "sock",
            "cake",
            "bike",
            "fork",
            "doll",
            "bone",
            "boot",
            "foot",
            "nose",
            "goat",
            "king",
            "sing",
            "rope",
            "coin",
            "ring",
            "deer",
            "nail",
            "kite"
    );

}
