package com.effect.videofx;

import java.util.ArrayList;

/**
 * The file names of the playing template's frames, in the order they play.
 */
public class EffectFrameList {
    public static ArrayList<String> frameNames = new ArrayList<String>();
}
