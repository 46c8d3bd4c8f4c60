package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * Model for a hierarchical data organization. DataModel allow nesting via sub
 * models. Values can be organized with a dot-notation. Example: model1.key1
 * (observers can also listen to this)
 * 
 * A DataModel can be given a {@link ConfigSource} which is used for loading and
 * saving the data.
 * 
 * There is a root DataModel which model every DataModel is supposed to nest
 * into somehow.
 * 
 */
public class DataModel
{
	private static DataModel sRootModel;

	private WeakReference<DataModel> _parent;

	public final List<String> _persistentKeys = new ArrayList<>();
	public final Map<String, Object> _values = new java.util.HashMap<>();

	public final Map<String, Class> _types = new java.util.HashMap<>();
	public final Set<String> _valueChanged = new HashSet<>();
	public final Map<String, Set<ModelObserver>> _valueObservers = new java.util.HashMap<>();
	public final List<ModelObserver> _observers = new java.util.ArrayList<>();
	public final Map<String, DataModel> _subModels = new java.util.HashMap<>();
	public String _name;
	private ConfigSource _ioHandler;

	private ModelDeserializer _deserializer = new DefaultDeserializer();

	public DataModel(String name, ConfigSource ioHandler)
	{
		_name = name;
		_ioHandler = ioHandler;
	}

	private void _getObserverListImpl(String fromParentPath, List<ObserverEntry> out)
	{
		//observers of this model
		int subModels = _observers.size();
		for (int i = 0; i < subModels; i++)
		{
			ModelObserver observer = _observers.get(i);
			out.add(new ObserverEntry(fromParentPath, observer));
		}

		//value observers of this model
		for (String key : _valueObservers.keySet())
		{
			String observerPath = fromParentPath;
			if (observerPath == null || observerPath.isEmpty())
				observerPath = key;
			else
				observerPath += "." + key;
			for (ModelObserver observer : _valueObservers.get(key))
			{
				out.add(new ObserverEntry(observerPath, observer));
			}
		}

		//iterate over sub models, recursion
		for (String key : _subModels.keySet())
		{
			DataModel subModel = _subModels.get(key);
			String subModelPath = subModel.getName();
			// Sub model paths use the child's current name, so the list can be replayed with
			// setObserversFromList on a rebuilt tree with the same names.
			if (fromParentPath != null && !fromParentPath.isEmpty())
				subModelPath = fromParentPath + "." + subModelPath;
			subModel._getObserverListImpl(subModelPath, out);
		}
	}

	/**
	 * 
	 * @return the DataModel that is the root of the DataModel hierarchy
	 */
	public static DataModel getRootModel()
	{
		return sRootModel;
	}

	/**
	 * optional method to convert types after loading a json object config file.. Json parses
	 * numbers into double type values..
	 * 
	 * @param aObject the loaded value
	 * @param desiredType Long, Integer or Float lead to a conversion of Double values
	 * @return the converted value, or aObject unchanged
	 */
	public static Object potentiallyConvertFromDoubleToDesiredType(Object aObject, Class desiredType)
	{
		Object obj = aObject;
		if (obj instanceof Double)
		{
			Double d = (Double) obj;
			// Casts truncate toward zero: 3.9 becomes 3, -3.9 becomes -3. Values beyond the target
			// range saturate, e.g. 1e10 as Integer gives Integer.MAX_VALUE. Any other desired
			// type, or a non-Double, is returned unchanged.
			if (desiredType.equals(Long.class))
				obj = (long) (double) d;
			else if (desiredType.equals(Integer.class))
				obj = (int) (double) d;
			else if (desiredType.equals(Float.class))
				obj = (float) (double) d;
		}
		return obj;
	}

	private void setParent(DataModel parent)
	{
		// Held weakly so a child does not keep its parent alive; getUniqueId treats a cleared
		// reference like a root.
		_parent = new WeakReference<DataModel>(parent);
	}

	public static void setRootModel(DataModel rootModel)
	{
		sRootModel = rootModel;
	}

	/**
	 * adds a key with a given class type to the model to avoid adding duplicate keys, initializing
	 * to null and allowing only well known enumerated key constants to be used & set.
	 * 
	 * 
	 * @param key Key must not contain '.'
	 * @param aType
	 */
	public void add(String key, Class aType)
	{
		if (key.contains("."))
			throw new IllegalArgumentException(
					"do not add a model path as model key. There must not be any '.' in the key");
		// Re-adding a key throws even through addPersistent, so the persistent list cannot get
		// duplicate entries from this path.
		if (_values.containsKey(key))
			throw new IllegalArgumentException("Key " + key + " already added");
		_values.put(key, null);
		_types.put(key, aType);
	}

	/**
	 * Models are hierarchically structured in an object tree. Model can be searched by their model
	 * name, or in some situations by their full dot separated name.
	 * 
	 * example key-names list: phone1.isActive; phone2.isActive; contact1.company.department
	 * 
	 * @param model adds this model to this model tree
	 */
	public void addModel(DataModel model)
	{
		// A null model or a model without a name is ignored silently; only a duplicate name
		// throws. The existing child is kept in that case.
		if (model != null)
		{
			String modelName = model.getName();
			if (modelName != null)
			{
				if (_subModels.containsKey(modelName))
					throw new IllegalArgumentException("Model with key <" + modelName + "> already defined.");
				_subModels.put(modelName, model);
				model.setParent(this);
			}
		}
	}

	/**
	 * add an observer to a model object. Use the dot-notation to nest into a submodel's data.
	 * 
	 * example: key-name: phone1.isPlaying
	 * 
	 * 
	 * @param observer
	 * @param keyPath
	 */
	public void addObserver(ModelObserver observer, String keyPath)
	{
		if (observer == null)
		{
			Logger.error("observer is null");
			throw new NullPointerException("observer is null");
		}

		DataModel model = this;
		String key = keyPath;
		// A path whose last segment names a sub model targets that sub model's model-wide
		// observers (key becomes null); otherwise the last segment is a value key of the parent
		// model. A null path means model-wide observers of this model.
		if (key != null)
		{
			model = getParent(key);
			key = getKeyName(key);
			if (model._subModels.containsKey(key))
			{
				model = model._subModels.get(key);
				key = null;
			}
		}

		if (key == null)
		{
			// Model-wide observers are kept in a list, so the contains check is what prevents
			// double registration and double notification.
			if (!model._observers.contains(observer))
				model._observers.add(observer);
		}
		else
		{
			Set<ModelObserver> valueObservers;
			if (model._valueObservers.containsKey(key))
				valueObservers = model._valueObservers.get(key);
			else
				valueObservers = new HashSet<>();
			valueObservers.add(observer);
			// The put is redundant when the set already existed but harmless; value keys are not
			// validated, so observers can be registered for keys not yet added.
			model._valueObservers.put(key, valueObservers);
		}
	}

	/**
	 * adds a key whose value is persistent. Only String, Integer, Long, Boolean and Float are
	 * supported.
	 * 
	 * 
	 * @param key key must not contain a dot
	 * @param aType
	 */
	public void addPersistent(String key, Class aType)
	{
		if (key.contains("."))
			throw new IllegalArgumentException(
					"do not add a model path as model key. There must not be any '.' in the key");
		// Double is not accepted, although JSON numbers arrive as Double; loaded values for
		// Integer, Long and Float keys are converted by potentiallyConvertFromDoubleToDesiredType.
		if (!(aType.equals(String.class) ||
				aType.equals(Integer.class) || aType.equals(Long.class)
				|| aType.equals(Boolean.class) || aType.equals(Float.class)))
			throw new IllegalArgumentException("Unsupported type for persistent Key!");
		add(key, aType);
		if (!_persistentKeys.contains(key))
			_persistentKeys.add(key);
	}

	/**
	 * 
	 * @return a new transaction on this model
	 */
	public ModelTransaction beginTransaction()
	{
		return new ModelTransaction(this);
	}

	/**
	 * if the key does not exist an IllegalArgumentException is thrown.
	 * 
	 * @param key key must not contain a dot
	 */
	public void checkForKey(String key)
	{
		if (!containsKey(key))
		{
			Logger.error("Illegal key " + key + ". Add model values with addValue first.");
			StringBuilder keysFound = new StringBuilder();
			for (Iterator<String> it = _values.keySet().iterator(); it.hasNext();)
			{
				String keyNext = it.next();
				keysFound.append(keyNext + ", ");
			}
			String modelInfo = "ModelName: " + getName() + "; Keys: " + keysFound.toString();
			throw new IllegalArgumentException("Illegal key " + key
					+ ". Add model values with addValue first. " + modelInfo);
		}
	}

	/**
	 * 
	 * @param key key must not contain a dot
	 * @return true if key exists in model
	 */
	public boolean containsKey(String key)
	{
		return _values.containsKey(key);
	}

	/**
	 * 
	 * Simplifies getting a value when it has not been set yet. This is handy when setting default
	 * values for numbers.
	 * 
	 * @param key key must not contain a dot
	 * @param <ValueT> used to help with the cast. Type can and must be inferred at call-site
	 * @param defaultValue returned in the case the value has not been set yet.
	 * @return the value of the given key
	 */
	public <ValueT> ValueT get(String key, ValueT defaultValue)
	{
		Object result = get(key);
		// A stored null and an unset key are the same here; an unknown key still throws from
		// checkForKey.
		if (result == null)
			return defaultValue;
		else
			return (ValueT) result;
	}

	public ModelDeserializer getDeserializer()
	{
		return _deserializer;
	}

	public String getKeyName(String keyPath)
	{
		int dotPos = keyPath.lastIndexOf('.');
		if (dotPos >= 0)
			return keyPath.substring(dotPos + 1);
		else
			return keyPath;
	}

	/**
	 * List if keys that are used for the model
	 * 
	 * @return the Set of String for the defined keys in this DataModel.
	 */
	public Set<String> getKeys()
	{
		return _values.keySet();
	}

	/**
	 * example: gets model db1 from within this model: getModel("db1")
	 * 
	 * example: gets contact2 from within db1: getModel("db1.contact2")
	 * 
	 * 
	 * @param key should be a dot separated key string
	 * @return sub model of a model with the given name
	 */
	public DataModel getModel(String key)
	{
		DataModel parent = getParent(key);
		key = getKeyName(key);
		return parent._subModels.get(key);
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * 
	 * @return a list of all observers sub models and also including all observers of those too.
	 */
	public List<ObserverEntry> getObserverList()
	{
		ArrayList<ObserverEntry> out = new ArrayList<>();
		_getObserverListImpl(null, out);
		return out;
	}

	/**
	 * example: gets the model "model1.model2" as parent of "key name (without model path)
	 * "model1.model2.myKeyString"
	 * 
	 * if there is no parent model or there are submodels but the parent model was not found as sub
	 * model this (root) model is returned.
	 * 
	 * @param keyPath
	 * @return the parent model of the complete key path
	 */
	public DataModel getParent(String keyPath)
	{
		int dotPos = keyPath.indexOf('.');
		// A missing segment does not fail: lookup restarts from this model, so "nosuch.sub.key"
		// resolves as if "sub.key" were asked from here. Only the part before the last dot picks
		// the model; the last segment is left to getKeyName.
		DataModel model = this;
		while (dotPos >= 0)
		{
			model = model.getModel(keyPath.substring(0, dotPos));
			if (model == null)
				model = this;
			keyPath = keyPath.substring(dotPos + 1);
			dotPos = keyPath.indexOf('.');
		}
		return model;
	}

	public List<String> getPersistentKeys()
	{
		return _persistentKeys;
	}

	/**
	 * 
	 * 
	 * @return a map of the sub models indexed by their (simple) name. e.g. "model1.model2" can be
	 *         found at(root.getSubModels()("model1").getSubModels()("model2")).
	 */
	public Map<String, DataModel> getSubModels()
	{
		return _subModels;
	}

	/**
	 * 
	 * example1: get Type of model field root model: getType("someKey")
	 * 
	 * example2: get Type from within sub model: getType("model1.someKey")
	 * 
	 * 
	 * @param keyPath is a dot separated key string that is used to look for the field in sub models
	 * @return the type of a model field specified by it's full key path
	 */
	public Class getType(String keyPath)
	{
		if (keyPath != null)
		{
			DataModel model = getParent(keyPath);

			keyPath = getKeyName(keyPath);
			model.checkForKey(keyPath);
			return model._types.get(keyPath);
		}
		return null;
	}

	/**
	 * 
	 * gives the unique identifier made of the dot separated model names below the root model down
	 * to this model, followed by the given key path. The root is identified by parent == null and
	 * its name is not part of the identifier.
	 * 
	 * @param keyPath may be null
	 * @return the dot separated identifier
	 */
	public String getUniqueId(String keyPath)
	{
		StringBuilder result = new StringBuilder(keyPath == null ? "" : keyPath);
		DataModel model = this;
		while (model != null)
		{
			// The walk stops at the first model without a live parent, so that model's name is
			// left out. A parent collected by the garbage collector therefore yields a shorter id.
			// Example: root > db1 > contact2 with key "name" gives "db1.contact2.name".
			if (model._parent == null || model._parent.get() == null)
				break;
			// The dot is only inserted when something follows, so a null or empty keyPath gives
			// "db1.contact2" with no trailing dot.
			if (result.length() > 0)
				result.insert(0, ".");
			result.insert(0, model.getName());
			model = model._parent.get();
		}
		return result.toString();
	}

	/**
	 * 
	 * @return true if there is a deserializer set OR there are no sub models. In the case of no sub
	 *         models there is the generic serializer used.
	 */
	public boolean hasDeserializer()
	{
		// Since a default deserializer is created in the field initializer, this stays true unless
		// it is cleared.
		return _deserializer != null || _subModels.isEmpty();
	}

	/**
	 * 
	 * @param observer must not be null
	 * @param keyPath can be null
	 * @return true if the observer is registered for the given key path
	 */
	public boolean hasObserver(ModelObserver observer, String keyPath)
	{
		if (observer == null)
		{
			Logger.error("observer is null");
			throw new NullPointerException("observer is null");
		}

		DataModel model = this;
		String key = keyPath;
		if (key != null)
		{
			model = getParent(key);
			key = getKeyName(key);
			if (model._subModels.containsKey(key))
			{
				model = model._subModels.get(key);
				key = null;
			}
		}

		if (key == null)
		{
			return model._observers.contains(observer);
		}
		else
		{
			if (model._valueObservers.containsKey(key))
				return model._valueObservers.get(key).contains(observer);
			else
				return false;
		}
	}

	/**
	 * initializes the model values from a parsed json object, using the deserializer if one is set
	 * 
	 * @param jsonObj
	 * @param checkComplete if true, every key of the model must have an entry
	 */
	public void initFromJson(Hashtable jsonObj, boolean checkComplete)
	{
		ModelDeserializer serializer = _deserializer;
		if (serializer != null)
		{
			serializer.onConfigRead(this, jsonObj, checkComplete);
		}
		else
		{
			//model has to be initialized from json object using default deserialization method
			for (Iterator<String> it = _values.keySet().iterator(); it.hasNext();)
			{
				String key = it.next();
				if (jsonObj.containsKey(key))
				{
					Object val = jsonObj.get(key);
					// Nested objects or arrays cannot be mapped onto a plain key; the whole load
					// aborts, and keys already set before the failure keep their new values.
					if (val instanceof Hashtable || val instanceof Vector)
					{
						throw new IllegalArgumentException(
								"generic deserialization failed: no simple entry for '" + key
										+ "' found (Hashtable or Vector found instead)");
					}
					set(key, potentiallyConvertFromDoubleToDesiredType(val, getType(key)));
				}
				else if (checkComplete)
					throw new IllegalArgumentException("generic deserialization failed strict check: no entry for '" + key
							+ "' found");
			}
		}
		// Each sub model takes the table under its own name.
		for (String key : _subModels.keySet())
		{
			if (jsonObj.get(key) instanceof Hashtable)
				_subModels.get(key).initFromJson((Hashtable) jsonObj.get(key), checkComplete);
		}
	}

	/**
	 * 
	 * @param keyPath
	 * @return true if the value of the given key is null
	 */
	public boolean isValueNull(String keyPath)
	{
		return get(keyPath) == null;
	}

	/**
	 * Fill all values of the model tree from the configured ConfigSource.
	 */
	public void load()
	{
		// This model is loaded before its children, so a parent's source sees its sub models still
		// holding old values.
		if (_ioHandler != null)
			_ioHandler.load(this);

		//use of recursion
		for (String key : _subModels.keySet())
		{
			DataModel model = _subModels.get(key);
			model.load();
		}
	}

	/**
	 * notify all model observers that relevant values did update
	 * 
	 * 
	 */
	public void notifyObservers()
	{
		Set<ModelObserver> observers;
		Set<String> changedValues;
		//use a local temp set and/or copy
		synchronized (_valueChanged)
		{
			observers = new java.util.HashSet<>();
			// Only keys that still exist in _values are considered, and the model-wide observers
			// are added only if at least one of them changed; a changed set holding only unknown
			// keys notifies nobody. Each observer is called once, even if it watches several
			// changed keys.
			for (String key : _values.keySet())
			{
				if (_valueChanged.contains(key))
				{
					if (_valueObservers.containsKey(key))
					{
						Set<ModelObserver> keyObservers = _valueObservers.get(key);
						observers.addAll(keyObservers);
					}
					observers.addAll(_observers);
				}
			}
			changedValues = new HashSet<String>(_valueChanged);
			_valueChanged.clear();
		}

		for (ModelObserver observer : observers)
		{
			observer.onModelChanged(this, changedValues);
		}
	}

	/**
	 * removes an observer from the model
	 * 
	 * keyPaths may have dot separated model paths, example phone1.numbers.first keyPath may be null
	 * then the observer is independent of a value update and is uses to observe model changes.
	 * 
	 * @param observer
	 * @param keyPath can be null
	 */
	public void removeObserver(ModelObserver observer, String keyPath)
	{
		if (observer == null)
		{
			Logger.error("observer is null");
			throw new NullPointerException("observer is null");
		}

		DataModel model = this;
		String key = keyPath;
		if (key != null)
		{
			model = getParent(key);
			key = getKeyName(key);
			if (model._subModels.containsKey(key))
			{
				model = model._subModels.get(key);
				key = null;
			}
		}

		if (key == null)
		{
			// Removing an unregistered observer or an unknown key does nothing; empty sets stay in
			// the map.
			model._observers.remove(observer);
		}
		else
		{
			if (model._valueObservers.containsKey(key))
			{
				Set<ModelObserver> valueObservers = model._valueObservers.get(key);
				valueObservers.remove(observer);
				model._valueObservers.put(key, valueObservers);
			}
		}
	}

	/**
	 * Saves all values of the model tree with the configured ConfigSource.
	 */
	public void save()
	{
		if (_ioHandler != null)
			_ioHandler.save(this);

		//use of recursion
		for (String key : _subModels.keySet())
		{
			DataModel model = _subModels.get(key);
			model.save();
		}
	}

	/**
	 * 
	 * @param key key must not contain a dot
	 * @param value
	 */
	public void set(String key, Object value)
	{
		// Any model path is stripped, so set always writes to this model's own key:
		// set("model1.someKey", v) on the root sets the root's "someKey", not model1's.
		key = getKeyName(key);
		checkForKey(key);
		Class type = _types.get(key);

		//potential conversion
		if (value != null && Long.class.equals(type) && Integer.class.equals(value.getClass()))
			value = (long) ((int) (Integer) value);

		// Only a type check: throws ClassCastException for a mismatching value before anything is
		// stored. A null value passes, and a key added with a null type throws
		// NullPointerException here.
		type.cast(value);

		_values.put(key, value);

		// The changed-key set is guarded by its own monitor so notifyObservers can copy and clear
		// it atomically; _values itself is written without that lock.
		synchronized (_valueChanged)
		{
			_valueChanged.add(key);
		}
	}

	public void setDeserializer(DefaultDeserializer deserializer)
	{
		_deserializer = deserializer;
	}

	/**
	 * Upon setting the root model, use this method for this root model to add all such observers at
	 * once.
	 * 
	 * @param list
	 */
	public void setObserversFromList(List<ObserverEntry> list)
	{
		int i = 0;
		while (i < list.size())
		{
			ObserverEntry entry = list.get(i);
			addObserver(entry.observer, entry.modelPath);
			i++;
		}
	}

	/**
	 * 
	 * example1: get value of model field root model: get("someKey")
	 * 
	 * example2: get value from within sub model: get("model1.someKey")
	 * 
	 * 
	 * @param <ValueT> used to help with the cast. Type can and must be inferred at call-site
	 * @param keyPath (can be dot separated)
	 * @return the value from a model field specified by it's full key path
	 */
	public <ValueT> ValueT get(String keyPath)
	{
		if (keyPath != null)
		{
			DataModel model = getParent(keyPath);
			keyPath = getKeyName(keyPath);
			model.checkForKey(keyPath);
			return (ValueT) model._values.get(keyPath);
		}
		else
			return null;
	}

	/**
	 * simple POJO class for observer + keyPath pairs
	 * 
	 */
	public static class ObserverEntry
	{
		public String modelPath;
		public ModelObserver observer;

		public ObserverEntry(String modelPath, ModelObserver observer)
		{
			super();
			this.modelPath = modelPath;
			this.observer = observer;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			if (obj instanceof ObserverEntry)
			{
				ObserverEntry objEntry = (ObserverEntry) obj;

				boolean resultModelPath = modelPath != null ? modelPath.equals(objEntry.modelPath)
						: objEntry.modelPath == null;
				if (resultModelPath)
				{
					return this.observer != null ? this.observer.equals(objEntry.observer) : objEntry.observer == null;
				}
				else
					return false;
			}
			else
				return false;
		}

		@Override
		public int hashCode()
		{
			// Same 31-multiplier combination as equals' field order, so entries equal by path and
			// observer share a hash.
			int result = modelPath != null ? modelPath.hashCode() : 0;
			int result1 = 31 * result;
			result = observer != null ? observer.hashCode() : 0;
			return result1 + result;
		}

		@Override
		public String toString()
		{
			return "ObserverEntry [modelPath=" + modelPath + ", observer=" + observer + "]";
		}

	};
}
