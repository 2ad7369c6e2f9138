package com.selvalin.qiyirong.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Wrapper around the "share_data" preferences file. Values are stored by the type of the value
 * (put) or of the default (get); whole beans are stored Java-serialized as Base64 text, so a bean
 * must be Serializable to be saved.
 */
public class SPUtils {

	private static final String FILE_NAME = "share_data";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	/**
	 * The default picks the type that is read, so it must be of the type the value was put with.
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = getPreferences(context);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	public static void saveObject(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			getPreferences(context).edit()
					.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null when nothing was saved under the key or the saved copy cannot be read back.
	 */
	public static Object readObject(Context context, String key) {
		String data = getPreferences(context).getString(key, null);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data,
					Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void setHand_password(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getHand_password(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}
}
