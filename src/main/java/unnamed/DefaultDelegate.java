package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;

/** 
 * A {@link ConfigSource} that stores the persistent values of a model in {@link Prefs}
 * as Base64 encoded serialized objects.
 */
public class DefaultDelegate implements ConfigSource
{
	/** A weak reference to the context. */

	public WeakReference<Context> contextRef;
	/**
	 * Constructor.
	 *
	 * @param context the context
	 */
	public DefaultDelegate(Context context)
	{
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * The given model is read and the values are set in the model.
	 * The "device" model gets the screen values, all other models are read
	 * from the preferences under prefixed keys.
	 * @param model the model to read into.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void load(DataModel model)
	{
		// The "device" model is never read from the preferences; its values are taken from
		// ScreenMetrics on each restore. The context is held weakly, so get() returns null once it
		// has been collected.
		if ("device".equals(model.getName()))
		{
			ScreenMetrics settings = new ScreenMetrics(contextRef.get());
			model.set("width", settings.width);
			model.set("height", settings.height);
			model.set("dpi", (int) settings.dpi);
		}
		else
		{
			List<String> persistentKeys = model.getPersistentKeys();
			int size = persistentKeys.size();
			for (int i = 0; i < size; i++)
			{
				String key = persistentKeys.get(i);
				// Example: model "user" and key "coins" give "user_coins". This must match the key
				// that save writes.
				String fkey = prefixedKey(model, key);

				if (Prefs.hasPreference(fkey))
				{
	
					String value = Prefs.getStringPreference(fkey, null);
					if (value != null)
					{
						// A value that cannot be read is logged and skipped. The model keeps
						// whatever it held for that key.
						try
						{
							// decode BASE64
							byte[] data = Base64.decode(value, Base64.DEFAULT);
							// decode object
							ObjectInputStream oi = new ObjectInputStream(new ByteArrayInputStream(data));
							model.set(key, oi.readObject());
							// close
							oi.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (ClassNotFoundException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Stores the persistent values of the given model, removing the keys of null values.
	 * @param model the model to save.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	@Override
	public void save(DataModel model)
	{
		List<String> persistentKeys = model.getPersistentKeys();

		int size = persistentKeys.size();
		for(int i=0;i<size;i++)
		{
			String key = persistentKeys.get(i);
			Object value = model.get(key);
			
			// A null value removes the stored entry, so a later restore does not bring back an
			// older value.
			if(value != null)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try
				{
					// The value must be serializable. Otherwise the IOException is logged and the
					// previous stored entry stays as it was.
					ObjectOutputStream oos = new ObjectOutputStream(out);
					oos.writeObject(value);
					oos.close();
			
					String str = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
					
					// store in prefs
					String fkey = prefixedKey(model, key);
					Prefs.putStringPreference(fkey, str);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				Prefs.removePreference(prefixedKey(model, key));
			}
		}
	}

	/**
	 * Returns the prefixed key given by the datamodel and the local key.
	 * @param m the data model.
	 * @param localKey the local key.
	 * @return the prefixed key used in storage.
	 */
	public String prefixedKey(DataModel m, String localKey)
	{
		return m.getName() + "_" + localKey;
	}
}
