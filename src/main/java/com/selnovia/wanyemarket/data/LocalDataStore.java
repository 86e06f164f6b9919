/*
 * Caches the category list as one Java-serialized file, types.dat, in the app's files directory.
 * save writes the file, load reads it back or returns an empty list, and clear deletes it so the
 * next load returns empty.
 */
package com.selnovia.wanyemarket.data;

import android.content.Context;

import com.selnovia.wanyemarket.bean.Type;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的商品分类
 */
public class LocalDataStore {
    private static final String TYPES_FILE = "types.dat";

    public static void clear(Context context) {
        new File(context.getFilesDir(), TYPES_FILE).delete();
    }

    public static void save(Context context, List<Type> types) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), TYPES_FILE)));
            // The list is copied into an ArrayList, so the object written is Serializable whatever
            // list type the caller passed; each Type and its Class_ children are written with it.
            out.writeObject(new ArrayList<Type>(types));
        } catch (IOException e) {
            // A failed write is only printed, so the caller gets no sign that the cache was not
            // saved.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 读出缓存的分类，没有时为空列表
     */
    @SuppressWarnings("unchecked")
    public static List<Type> load(Context context) {
        File file = new File(context.getFilesDir(), TYPES_FILE);
        if (!file.exists())
            return new ArrayList<Type>();
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A missing class or a file from an incompatible Type version goes to the catch and
            // returns an empty list, the same result as a missing file.
            return (List<Type>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return new ArrayList<Type>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
