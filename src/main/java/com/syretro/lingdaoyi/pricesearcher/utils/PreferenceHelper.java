/*
 * Stores and reads app settings in one private SharedPreferences file named by PREFS_NAME, through
 * a lazily created single instance. Every method reads the static context, so setContext must run
 * before any call, including the static clearAll. putValue and getValue handle String and boxed
 * primitive values. putObject and getObject store a Serializable object as a Base64 string of its
 * Java-serialized bytes. putValue, removeValue and clearAll write through EditorCompat, while
 * putObject commits directly so it can return the write result.
 */
package com.syretro.lingdaoyi.pricesearcher.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings("all")
public class PreferenceHelper {

    public static final String PREFS_NAME = "SCEALS";
    private static PreferenceHelper instance;
    /**
     * Held in a static field, so whatever Context is passed stays referenced until setContext is
     * called again.
     */
    private static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    /**
     * The unsynchronized null test skips locking once the instance exists. The second test inside
     * the lock stops a thread that waited on the lock from building another instance after one was
     * already made.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null)
                    instance = new PreferenceHelper();
            }
        }
        return instance;
    }

    protected PreferenceHelper() {
    }

    /**
     * 向SharedPreferences中写入值
     *
     * @param key 写入值的键
     * @param obj 要写入的值
     */
    public boolean putValue(String key, Object obj) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The runtime type of obj chooses the typed setter. Anything else falls to toString: a
        // Double 0.5 is saved as the string "0.5", so it can be read back only with a String
        // default in getValue. A null obj reaches that branch and its toString call throws
        // NullPointerException.
        if (obj instanceof String) {
            String s = (String) obj;
            editor.putString(key, s);
        } else if (obj instanceof Integer) {
            int i = (Integer) obj;
            editor.putInt(key, i);
        } else if (obj instanceof Boolean) {
            boolean b = (Boolean) obj;
            editor.putBoolean(key, b);
        } else if (obj instanceof Float) {
            float f = (Float) obj;
            editor.putFloat(key, f);
        } else if (obj instanceof Long) {
            long l = (Long) obj;
            editor.putLong(key, l);
        } else {
            editor.putString(key, obj.toString());
        }
        // Returns true without checking the outcome, because apply reports nothing and the commit
        // fallback's result is ignored.
        EditorCompat.applyEditor(editor);
        return true;
    }

    /**
     * 从SharedPreferences中读取值
     * 如果def不是支持的类型，返回null
     *
     * @param key 读取值的键
     * @param def 如果没有读到值的默认返回值
     * @return 返回读到的值
     */
    public Object getValue(String key, Object def) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The type of def picks the getter, so it must match the stored type. getValue("count", 0)
        // calls getInt and returns an Integer. getValue("rate", 0.5) matches no branch, since 0.5
        // is a Double, and returns null without reading; a null def does the same.
        if (def instanceof String) {
            String s = sharedPreferences.getString(key, (String) def);
            return s;
        } else if (def instanceof Integer) {
            int i = sharedPreferences.getInt(key, (Integer) def);
            return i;
        } else if (def instanceof Boolean) {
            boolean b = sharedPreferences.getBoolean(key, (Boolean) def);
            return b;
        } else if (def instanceof Float) {
            float f = sharedPreferences.getFloat(key, (Float) def);
            return f;
        } else if (def instanceof Long) {
            long l = sharedPreferences.getLong(key, (Long) def);
            return l;
        }
        return null;
    }

    /**
     * 删除SharedPreferences文件中的key值
     */
    public void removeValue(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        EditorCompat.applyEditor(editor);
    }

    /**
     * 删除所有SharedPreferences中的文件值
     */
    public static void clearAll() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        EditorCompat.applyEditor(editor);
    }

    /**
     * 查询某个key是否存在
     */
    public boolean contains2(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public Map<String, ?> getAll2() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getAll();
    }

    //----------------存储对象------对象序列化后经Base64编码存为字符串------------
    /**
     * 保存对象
     *
     * @param key   键
     * @param value 对象值
     */
    public boolean putObject(String key, Object value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        //获取操作文件的输出流
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;
        // value and everything it references must be Serializable. Otherwise writeObject throws
        // NotSerializableException, an IOException, which is logged, and the method returns false.
        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(value);
            //类对象转换成二进制(序列化)，然后通过Base64转换为字符串型
            String objStr = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            //获取SharedPreferences.Editor对象
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(key, objStr);
            // commit writes synchronously and its boolean is returned, unlike putValue, which
            // always reports true.
            return editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteArrayOutputStream != null)
                    byteArrayOutputStream.close();
                if (objectOutputStream != null)
                    objectOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //----------------取出对象------Base64解码后反序列化----------------
    /**
     * 取出对象
     *
     * @param key   键
     * @param clazz 指定class类型
     * @param <T>   泛型
     * @return 取不到值时返回null
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        // Stays null both when the key is absent and when decoding fails, so the caller cannot
        // tell the two apart.
        T object = null;
        //获取操作文件的输入流
        SharedPreferences mSharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (mSharedPreferences.contains(key)) {
            //获取String对象，然后通过Base64转换为二进制
            byte[] base64 = Base64.decode(mSharedPreferences.getString(key, null), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(base64);
            ObjectInputStream objectInputStream = null;
            try {
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                // The cast to T is unchecked and clazz is never read. An object of another class
                // passes here and fails only where the caller assigns the result.
                object = (T) objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (byteArrayInputStream != null)
                        byteArrayInputStream.close();
                    if (objectInputStream != null)
                        objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }


    /**
     * Looks up Editor.apply once by reflection when this class loads. A successful invoke applies
     * asynchronously; a missing method or a failed invoke falls back to a synchronous commit.
     */
    private static class EditorCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        /**
         * The return after a successful invoke keeps commit from also running. Each caught failure
         * drops through to commit, so the edit is still written.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {

            } catch (IllegalAccessException e) {

            } catch (InvocationTargetException e) {

            }
            editor.commit();
        }
    }
}
