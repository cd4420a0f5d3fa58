package com.aaa.bbb;

import android.util.Log;

import org.json.JSONObject;

import harry.videofx.selficamera.utility.DeviceUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the chosen effect's json (DeviceUtils.effectJsonPath): an object giving the float uniforms of
 * the effect's shader by name, e.g. {"brightness": 0.0}. onInit() makes them the values CameraView
 * draws with.
 */
public class GLJsonReader {
    /** The values CameraView gives the effect's shader. */
    public static volatile Map<String, Float> uniforms = new HashMap<String, Float>();
    private Map<String, Float> values = new HashMap<String, Float>();

    public void readJsonFile() {
        Map<String, Float> read = new HashMap<String, Float>();
        try {
            File file = new File(DeviceUtils.effectJsonPath);
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(data);
            in.close();
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            Iterator<String> names = json.keys();
            while (names.hasNext()) {
                String name = names.next();
                read.put(name, (float) json.getDouble(name));
            }
        } catch (Exception e) {
            Log.e("GLJsonReader", "cannot read " + DeviceUtils.effectJsonPath, e);
        }
        values = read;
    }

    public void onInit() {
        uniforms = values;
    }
}
