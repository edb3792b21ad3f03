/*
 * Key-value cache stored in the "content" SharedPreferences file. put and get pick the typed
 * accessor from the runtime type of the value or of the default. Every write (put, remove, clear)
 * ends in EditorCompat.applyOrCommit, which prefers the asynchronous apply and falls back to the
 * blocking commit.
 */
package com.dordenex.xdzjinfu.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 缓存判断
 */
public class ContentPrefs
{
	public static final String PREF_NAME = "content";

	/**
	 * Types other than String, Integer, Boolean, Float and Long are stored as their toString text,
	 * so a Double 3.5 is saved as the String "3.5". A null object matches no branch and throws
	 * NullPointerException at toString.
	 */
	public static void put(Context context, String key, Object object)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if (object instanceof String)
		{
			editor.putString(key, (String) object);
		} else if (object instanceof Integer)
		{
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float)
		{
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long)
		{
			editor.putLong(key, (Long) object);
		} else
		{
			editor.putString(key, object.toString());
		}

		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * The default's type chooses the getter, and the default comes back when the key is absent.
	 * Any other default type, including null, returns null whatever is stored. A value stored
	 * under one type and read with a default of another makes SharedPreferences throw
	 * ClassCastException, so the Double saved as "3.5" must be read with a String default.
	 */
	public static Object get(Context context, String key, Object defaultObject)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);

		if (defaultObject instanceof String)
		{
			return sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Integer)
		{
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean)
		{
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float)
		{
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long)
		{
			return sp.getLong(key, (Long) defaultObject);
		} else
		{
			return null;
		}
	}

	public static void remove(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);

		EditorCompat.applyOrCommit(editor);
	}

	public static void clear(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();

		EditorCompat.applyOrCommit(editor);
	}

	public static boolean contains2(Context context, String key)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	public static Map<String, ?> getAll2(Context context)
	{
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * The apply method is looked up once, when the class is initialised, and is null if this
	 * Editor has no apply.
	 */
	private static class EditorCompat
	{
		private static final Method applyMethod = resolveApplyMethod();

		private static Method resolveApplyMethod()
		{
			try
			{
				Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused)
			{
				// fall through
			}

			return null;
		}

		/**
		 * apply updates memory at once and writes to disk in the background. If apply is absent or
		 * the reflective call throws, the blocking commit runs instead.
		 */
		public static void applyOrCommit(SharedPreferences.Editor editor)
		{
			if (applyMethod != null)
			{
				try
				{
					applyMethod.invoke(editor);
					return;
				} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e)
				{
					
				}
			}
			editor.commit();
		}

	}

}
