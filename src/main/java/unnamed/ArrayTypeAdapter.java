/*
 * Converts Java arrays, including primitive and generic ones, to and from JSON arrays. The factory
 * turns down every non-array type and, for arrays, gets an adapter for the component type from
 * Gson and wraps it in a new ArrayTypeAdapter. Each element is read or written through that
 * wrapped element adapter, while the array itself is created and walked with
 * java.lang.reflect.Array.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {

  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson pGson, TypeToken<T> pType) {

      Type vType = pType.getType();

      // Both a generic array type such as T[] and a Class whose isArray is true pass this test;
      // anything else gets null, so this factory makes no adapter for it.
      if (!(vType instanceof GenericArrayType)
          && (!(vType instanceof Class) || !((Class<?>) vType).isArray())) {
        return null;
      }

      Type vContainedType = $Gson$Types.getArrayComponentType(vType);
      TypeAdapter<?> vAdapter = pGson.getAdapter(TypeToken.get(vContainedType));

      // Raw types are needed here because the component type E is only known at run time.
      return (TypeAdapter<T>) new ArrayTypeAdapter(pGson, vAdapter, $Gson$Types.getRawType(vContainedType));
    }
  };
  public final Class<E> componentType;
  public final TypeAdapter<E> elementAdapter;

  public ArrayTypeAdapter(Gson pContext, TypeAdapter<E> pComponentTypeAdapter, Class<E> pComponentType) {

    this.elementAdapter = new TypeAdapterRuntimeTypeWrapper<E>(pContext, pComponentTypeAdapter, pComponentType);
    this.componentType = pComponentType;
  }

  @Override
  public Object read(JsonReader pReader) throws IOException {

    // A JSON null gives a Java null, not an empty array.
    if (pReader.peek() == JsonToken.NULL) {
      pReader.nextNull();
      return null;
    }

    // The length is unknown until endArray, so the elements are gathered in a list first.
    List<E> vList = new ArrayList<E>();
    pReader.beginArray();
    while (pReader.hasNext()) {
      E vInstance = this.elementAdapter.read(pReader);
      vList.add(vInstance);
    }
    pReader.endArray();
    int length = vList.size();
    // Creating the array from componentType lets primitive arrays work: for JSON [1,2,3] with
    // component int, three boxed values are read and Array.set unboxes them into a new int[3].
    Object vArray = Array.newInstance(this.componentType, length);
    for (int i = 0; i < length; ++i) {
      Array.set(vArray, i, vList.get(i));
    }
    return vArray;
  }

  @Override
  @SuppressWarnings("unchecked") // Array.get returns an Object, but we know it's an E[].
  public void write(JsonWriter pWriter, Object pArray) throws IOException {

    if (pArray == null) {
      pWriter.nullValue();
      return;
    }

    pWriter.beginArray();
    // Array.getLength and Array.get also accept primitive arrays, boxing each element before it
    // goes to the element adapter.
    int vArrayLength = Array.getLength(pArray);
    for (int i = 0; i < vArrayLength; ++i) {
      E vInstance = (E) Array.get(pArray, i);
      this.elementAdapter.write(pWriter, vInstance);
    }
    pWriter.endArray();
  }
}
